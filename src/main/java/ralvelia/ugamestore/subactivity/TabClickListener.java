/*
 * Switches the rankings pager to the tab index fixed at construction, doing nothing while the
 * pager is null.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class TabClickListener implements View.OnClickListener {    

	final private RankingsActivity activity;
	private final int tabIndex;
	
	TabClickListener(RankingsActivity activity, int tabIndex)
	{
		this.activity = activity;
		this.tabIndex = tabIndex;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.viewPager != null)
		{
			activity.viewPager.setCurrentItem(tabIndex);
		}
	}
	
}
