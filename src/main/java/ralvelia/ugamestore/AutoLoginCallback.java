/*
 * Handles the server reply to an automatic login. It can show a progress dialog and hides it when
 * a reply or error comes back. On ret 0 it stores the user id, device id and device level in
 * preferences. It then refreshes the user views and moves on to the version check.
 */
package ralvelia.ugamestore;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.network.UserPrefs;
import ralvelia.ugamestore.network.VolleyCallback;

class AutoLoginCallback implements VolleyCallback {
	final UgameStoreMainActivity activity;
	private final boolean showProgress;
	
	AutoLoginCallback(final UgameStoreMainActivity activity, final boolean showProgress){
		this.activity = activity;
		this.showProgress = showProgress;
	}
	
	@Override
	public void onComplete() {
		// The dialog is only shown or dismissed when the callback was built with showProgress, so
		// showing and hiding stay paired.
		if (showProgress) {
			activity.showProgress(activity.getString(R.string.default_name) + activity.getString(R.string.login_ing));
		}
	}

	@Override
	public void onError(VolleyError error) {
		// With a null context the error is dropped without a toast.
		if (activity.context != null) {
			if (showProgress) {
				activity.dismissProgress();
			}
			GenericMethod.showShortToast(activity.context, activity.context.getString(R.string.login_fail));
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		if (activity.context != null) {
			if (showProgress) {
				activity.dismissProgress();
			}
			int retVal;
			try {
				retVal = response.getInt("ret");
			} catch (JSONException e) {
				e.printStackTrace();
				// A missing or non-integer ret becomes -1001, which no case matches, so the reply
				// is ignored.
				retVal = -1001;
			}
			switch (retVal) {
			case 0:
				int userId = 0, deviceLevel = 0;
				String deviceId = "";
				// If a field fails to parse, the fields read before it keep their values and the
				// rest stay at 0 or "". All three are still saved.
				try {
					userId = response.getInt("user_id");
					deviceId = response.getString("device_id");
					deviceLevel = response.getInt("level");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UserPrefs.saveUserId(userId, activity.userInfoPrefs);
				UserPrefs.saveDeviceId(deviceId, activity.userInfoPrefs);
				UserPrefs.saveDeviceLevel(deviceLevel, activity.userInfoPrefs);
				// The view updates need userIdView, but the version check below runs either way.
				if (activity.userIdView != null) {
					activity.userIdView.setText(activity.getString(R.string.id_name) + UserPrefs.userId);
					activity.updateUserInfoView(UserPrefs.userId, false);
				}
				activity.checkVersionName();
				break;
			default:
				break;
			}
		}
	}
}
