/*
 * Collects FeedbackActivity's three text fields on a click and passes them to submit as one
 * URL-encoded string. An empty content field is refused with a toast.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;

class SubmitFeedbackListener implements View.OnClickListener {
	final FeedbackActivity activity;
	
	SubmitFeedbackListener(final FeedbackActivity activty) {
		
		this.activity = activty;
	}
	
	@Override
	public void onClick(final View paramView) {
		
		final String content = activity.contentEditText.getText().toString();
		if ((content != null) && (!content.equals(""))) {
			// Fields are joined with newlines in the order content, email, other; for example
			// "hi", "a" and "" become "hi\na\n", which encodes to "hi%0Aa%0A".
			String summary = content + "\n" + activity.emailEditText.getText().toString();
			summary = summary + "\n" + activity.otherEditText.getText().toString();
			String encodedSummary = null;
			try {
				encodedSummary = URLEncoder.encode(summary, "UTF-8");
				activity.submit(encodedSummary);
			} catch (final UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			GenericMethod.showShortToast(activity.context, activity.getString(R.string.submit_str_is_empty));
		}
	}
}
