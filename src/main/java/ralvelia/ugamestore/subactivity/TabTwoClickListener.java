/*
 * Switches the activity's ViewPager to the second page on click; if the pager does not exist yet,
 * the click does nothing.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class TabTwoClickListener implements View.OnClickListener {

	final MainCategoriesActivity activity;

	TabTwoClickListener(MainCategoriesActivity mainactivity) {
		super();
		activity = mainactivity;
	}

	@Override
	public void onClick(View view) {
		if(activity.viewPager != null) {
			activity.viewPager.setCurrentItem(1);
		}
	}
}
