/*
 * Handles the reply to a login with the stored user name. On ret 0 it saves the returned user id,
 * refreshes the name and id views, shows a success toast and starts the version check. Failures
 * show a toast, drop stored user data and call checkUserInfo with the same showProgress flag.
 */
package ralvelia.ugamestore;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.network.UserPrefs;
import ralvelia.ugamestore.network.VolleyCallback;

class LoginCallback implements VolleyCallback {
	final UgameStoreMainActivity activity;
	private final boolean showProgress;
	
	LoginCallback(final UgameStoreMainActivity activity, final boolean showProgress){
		this.activity = activity;
		this.showProgress = showProgress;
	}

	@Override
	public void onComplete() {
		if (showProgress) {
			// The progress text is the stored user name followed by the login_ing string.
			activity.showProgress(UserPrefs.userName + activity.getString(R.string.login_ing));
		}
	}

	@Override
	public void onError(VolleyError error) {
		if (activity.context != null) {
			if (showProgress) {
				activity.dismissProgress();
			}
			GenericMethod.showShortToast(activity.context, activity.context.getString(R.string.login_fail));
			// A network error removes only the stored user id. The reply-level failures below
			// clear all stored user data.
			UserPrefs.removeUserId(activity.userInfoPrefs);
			activity.checkUserInfo(showProgress);
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		if (activity.context != null) {
			if (showProgress) {
				activity.dismissProgress();
			}
			int retVal;
			// Checking has() first sends a reply without ret straight to the parse-error path.
			if (response.has("ret")) {
				try {
					retVal = response.getInt("ret");
					switch (retVal) {
					case 0:
						int userId = response.getInt("userid");
						// The id is written only when it differs from the stored one. A repeat
						// login by the same user skips the save.
						if (userId != UserPrefs.userId) {
							UserPrefs.saveUserId(userId, activity.userInfoPrefs);
						}
						if (activity.userNameView != null) {
							activity.userNameView.setText(UserPrefs.userName);
						}
						if (activity.userIdView != null) {
							activity.userIdView.setText(activity.getString(R.string.id_name) + UserPrefs.userId);
						}
						// The true flag here differs from the automatic login, which passes false.
						activity.updateUserInfoView(userId, true);
						GenericMethod.showShortToast(activity.context, activity.context.getString(R.string.login_ok));
						activity.checkVersionName();
						break;
					default:
						GenericMethod.showShortToast(activity.context, activity.context.getString(R.string.login_error));
						UserPrefs.clearAll(activity.userInfoPrefs);
						activity.checkUserInfo(showProgress);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					GenericMethod.showShortToast(activity.context, activity.context.getString(R.string.parse_json_error));
					UserPrefs.clearAll(activity.userInfoPrefs);
					activity.checkUserInfo(showProgress);
				}
			} else {
				GenericMethod.showShortToast(activity.context, activity.context.getString(R.string.parse_json_error));
				UserPrefs.clearAll(activity.userInfoPrefs);
				activity.checkUserInfo(showProgress);
			}
		}
	}

}
