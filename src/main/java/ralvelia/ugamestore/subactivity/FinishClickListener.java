/*
 * Click listener that finishes the FeedbackActivity it was built with, leaving without submitting
 * anything.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final FeedbackActivity activity;

	FinishClickListener(final FeedbackActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(final View paramView) {

		activity.finish();
	}
}
