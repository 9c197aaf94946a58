/*
 * Second-tab click handler that moves MyLipinActivity's pager to page 1 when the pager exists.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class LipinSecondTabClickListener implements View.OnClickListener {
	
	final MyLipinActivity activity;

	@Override
	public void onClick(View v) {
		if (activity.viewPager != null) {
			activity.viewPager.setCurrentItem(1);
		}
	}

	LipinSecondTabClickListener(MyLipinActivity act) {
		activity = act;
	}

}
