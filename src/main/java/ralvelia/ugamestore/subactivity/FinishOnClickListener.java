/*
 * Closes the AboutXUActivity it was built with whenever the view it is attached to is clicked.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {

	final AboutXUActivity activity;

	FinishOnClickListener(AboutXUActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}

}
