/*
 * Finishes the manual update check started by a click. It dismisses the spinner and hands the
 * outcome to UpdateManager. A network error sets update status 4. A ret of 0 sets status 5 when
 * the prompt status is 2, and otherwise passes the reply to checkUpdate with 2.
 */
package ralvelia.ugamestore;

import android.app.ProgressDialog;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.network.VolleyCallback;

class UpdateCheckCallback implements VolleyCallback {
	final UpdateClickListener parent;
	private final UpdateManager updater;
	private final ProgressDialog dialog;
	UpdateCheckCallback(final UpdateClickListener parent, final UpdateManager updater, final ProgressDialog dialog){
		this.parent = parent;
		this.updater = updater;
		this.dialog = dialog;
	}
	@Override
	public void onComplete() {
		
	}

	@Override
	public void onError(VolleyError error) {
		// With a null context the status is not changed and the spinner is not dismissed.
		if (parent.activity.context != null) {
			updater.setUpdateStatus(4);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		if (parent.activity.context != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			int retVal;
			try {
				retVal = response.getInt("ret");
			} catch (JSONException e) {
				e.printStackTrace();
				retVal = -1001;
			}
			// A non-zero or unreadable ret (-1001) only closes the dialog and leaves the update
			// status alone.
			if (retVal == 0) {
				if (2 == updater.getPromptStatus()) {
					updater.setUpdateStatus(5);
				} else {
					updater.checkUpdate(response, 2);
				}
			}
		}
	}

}
