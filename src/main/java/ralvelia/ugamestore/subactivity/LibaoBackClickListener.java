/*
 * Back button click handler that finishes MyLibaoActivity, closing the screen.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class LibaoBackClickListener implements View.OnClickListener {
	
	final MyLibaoActivity activity;

	@Override
	public void onClick(View arg0) {
		// back
		activity.finish();
	}

	LibaoBackClickListener(MyLibaoActivity act) {
		activity = act;
	}
}
