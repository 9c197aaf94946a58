/*
 * Switches the home pager to its first page when the first tab is clicked, if the pager exists.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class HomeFirstTabClickListener implements View.OnClickListener
{
	final HomeActivity activity;
	
	HomeFirstTabClickListener(HomeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		if(activity.viewPager != null)
		{
			activity.viewPager.setCurrentItem(0);
		}
	}
	
}
