/*
 * Switches the activity's ViewPager to the first page on click; if the pager does not exist yet,
 * the click does nothing.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class TabOneClickListener implements View.OnClickListener {
	
	final MainCategoriesActivity activity;

	TabOneClickListener(MainCategoriesActivity mainactivity) {
		super();
		activity = mainactivity;
	}

	@Override
	public void onClick(View view) {
		if(activity.viewPager != null) {
			activity.viewPager.setCurrentItem(0);
		}
	}
}
