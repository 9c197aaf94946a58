/*
 * Drives the progress dialog and user messages for a feedback submission from FeedbackActivity.
 * onComplete sets up and shows a spinner dialog with the submitting message. onSuccess and onError
 * dismiss the dialog if it is showing and toast the result, and only a "ret" of 0 finishes the
 * activity. Both result handlers do nothing when the activity's context is null.
 */
package ralvelia.ugamestore.subactivity;

import android.app.ProgressDialog;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.VolleyCallback;

class FeedbackCallback implements VolleyCallback {
	
	private final ProgressDialog progressDialog;
	
	final FeedbackActivity activity;
	
	FeedbackCallback(final FeedbackActivity activity, final ProgressDialog progressDialog) {
		
		this.activity = activity;
		this.progressDialog = progressDialog;
		
	}
	
	@Override
	public void onSuccess(final JSONObject paramJSONObject) {
		
		if (activity.context == null) {
			return;
		}
		if ((progressDialog != null) && (progressDialog.isShowing())) {
			progressDialog.dismiss();
		}
		
		try {
			switch (paramJSONObject.getInt("ret")) {
			case 0:
				GenericMethod.showShortToast(activity.context, activity.context.getString(R.string.feedback_ok));
				activity.finish();
				break;
			default:
				GenericMethod.showShortToast(activity.context, activity.context.getString(R.string.feedback_fail));
				break;
			}
		} catch (final JSONException e) {
			e.printStackTrace();
			GenericMethod.showShortToast(activity.context, activity.context.getString(R.string.parse_json_error));
		}
	}
	
	@Override
	public void onError(final VolleyError volleyerror) {
		
		if (activity.context == null) {
			return;
		}
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		GenericMethod.showShortToast(activity.context, activity.context.getString(R.string.feedback_fail));
	}
	
	@Override
	public void onComplete() {
		
		if (progressDialog != null) {
			progressDialog.setMessage(activity.context.getString(R.string.submit_ing));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Touches outside the dialog are ignored, but the back key can still cancel it, and
			// that cancel reaches DialogCancelListener.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new DialogCancelListener(this));
			progressDialog.show();
		}
	}
}
