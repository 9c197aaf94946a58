/*
 * Cancel listener for the feedback progress dialog; it keeps the FeedbackCallback that created it
 * but takes no action on cancel.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	
	final FeedbackCallback feedbackCallback;
	
	DialogCancelListener(final FeedbackCallback feedbackCallback) {
		
		this.feedbackCallback = feedbackCallback;
	}
	
	@Override
	public void onCancel(final DialogInterface dialog) {
		
	}
}
