/*
 * Switches the home pager to its second page when the second tab is clicked, if the pager exists.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class HomeSecondTabClickListener implements View.OnClickListener
{
	final HomeActivity activity;
	
	HomeSecondTabClickListener(HomeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		if(activity.viewPager != null)
		{
			activity.viewPager.setCurrentItem(1);
		}
	}
}
