/*
 * Handles the server reply that supplies share content for a JFTaskActivity task. On ret 0 it
 * reads the description, icon URL and download URL, then calls sendShareMessage with code 3 for
 * "weibo" or code 4 for "weixin". TaskMessageHandler handles those two codes by loading the share
 * image.
 */
package ralvelia.ugamestore.subactivity;

import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.VolleyCallback;

class ShareGameCallback implements VolleyCallback {
	final  JFTaskActivity activity;
	private final String shareType;

	ShareGameCallback(JFTaskActivity jftaskactivity, String s) {
		activity = jftaskactivity;
		shareType = s;
	}

	@Override
	public void onComplete() {
		// In this callback, onComplete shows the loading progress. onError and onSuccess are the
		// calls that dismiss it.
		activity.showProgress(activity.getString(R.string.loading_str));
	}

	@Override
	public void onError(VolleyError volleyerror) {
		Log.w("JFTaskActivity", volleyerror.toString());
		if (activity.context != null) {
			activity.dismissProgress();
			GenericMethod.showShortToast(activity.context,
					activity.getString(R.string.get_game_data_error));
		}

	}

	@Override
	public void onSuccess(JSONObject jsonobject) {
		if (activity.context != null) {
			activity.dismissProgress();
			int i = 0;
			try {
				i = jsonobject.getInt("ret");
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
				// A missing or bad ret becomes -1001. Only ret 0 leads on to sharing, so any other
				// value just ends with the progress dismissed.
				i = -1001;
			}
			switch (i) {
			case 0:
				String s = null;
				String s1 = null;
				String s2 = null;
				try {
					s = jsonobject.getString("desc");
					s1 = jsonobject.getString("icon_url");
					s2 = jsonobject.getString("download_url");
				} catch (JSONException e) {
					e.printStackTrace();
					// All three fields must be read. If any one is missing, nothing is shared.
					break;
				}
				// A shareType other than "weibo" or "weixin" sends nothing.
				if (shareType.equals("weibo"))
					activity.sendShareMessage(3, s, s1, s2);
				else if (shareType.equals("weixin"))
					activity.sendShareMessage(4, s, s1, s2);
				break;
			}
		}
	}
}
