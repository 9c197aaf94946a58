/*
 * Handles the server reply to a registration request started from LoginAuthenticatedClickListener.
 * On success it stores the new account in UserPrefs, shows the awarded points and calls
 * onRegisterSuccess; on failure it shows a toast. onComplete shows the progress display, and both
 * error and success hide it.
 */
package ralvelia.ugamestore.subactivity;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.network.UserPrefs;
import ralvelia.ugamestore.network.VolleyCallback;

class RegisterCallback implements VolleyCallback {
	final LoginAuthenticatedClickListener parent;

	RegisterCallback(LoginAuthenticatedClickListener loginauthenticatedclicklistener) {
		super();
		parent = loginauthenticatedclicklistener;
	}

	@Override
	public void onComplete() {
		parent.activity.showProgress(parent.activity.getString(R.string.connect_ing));
	}

	@Override
	public void onError(VolleyError volleyerror) {
		// Once the activity's context is null, nothing is shown.
		if(parent.activity.context != null) {
			parent.activity.hideProgress();
			GenericMethod.showShortToast(parent.activity.context, parent.activity.getString(R.string.get_game_data_error));
		}
	}

	@Override
	public void onSuccess(JSONObject jsonobject) {
		if(parent.activity.context != null) {
			parent.activity.hideProgress();
			if(jsonobject.has("ret")) {
				try {
					switch(jsonobject.getInt("ret")) {
						case 0:
							// Both ints are read before UserPrefs is touched. A reply with ret 0
							// but no userid or points therefore changes nothing and ends in the
							// parse-error toast after the catch.
							int i = jsonobject.getInt("userid");
							int j = jsonobject.getInt("points");
							UserPrefs.userName = parent.activity.username;
							UserPrefs.password = parent.activity.passwordConfirm;
							UserPrefs.userId = i;
							// points is formatted into reg_ok; for example, 100 puts 100 in place
							// of the string's format specifier.
							GenericMethod.showLongToast(parent.activity.context, String.format(parent.activity.context.getString(R.string.reg_ok), new Object[] {
								Integer.valueOf(j)
							}));
							parent.activity.onRegisterSuccess();
							return;
						default:
							GenericMethod.showShortToast(parent.activity.context, parent.activity.context.getString(R.string.reg_error));
							return;
					}
				} catch(JSONException jsonexception) {
					jsonexception.printStackTrace();
				}
				GenericMethod.showShortToast(parent.activity.context, parent.activity.context.getString(R.string.parse_json_error));
			} else {
				GenericMethod.showShortToast(parent.activity.context, parent.activity.context.getString(R.string.parse_json_error));
			}
		}
	}
}
