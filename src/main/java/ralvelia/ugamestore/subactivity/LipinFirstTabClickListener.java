/*
 * First-tab click handler that switches MyLipinActivity's pager to page 0, and does nothing if the
 * pager is not yet set.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class LipinFirstTabClickListener implements View.OnClickListener {
	
	final MyLipinActivity activity;

	@Override
	public void onClick(View v) {
		if (activity.viewPager != null) {
			activity.viewPager.setCurrentItem(0);
		}
	}

	LipinFirstTabClickListener(MyLipinActivity act) {
		activity = act;
	}

}
