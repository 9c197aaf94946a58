/*
 * Click handler for the back control that finishes MyLipinActivity, closing the screen.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class LipinBackClickListener implements View.OnClickListener {
	
	final MyLipinActivity activity;

	@Override
	public void onClick(View v) {
		activity.finish();
	}

	LipinBackClickListener(MyLipinActivity act) {
		activity = act;
	}
}
