/*
 * Handles the server reply after a share to Weibo or WeChat has been reported for JFTaskActivity.
 * On ret 0 it stores total_points in UserPrefs.userType and notifies the coin update when points
 * were gained. It then shows a colored success toast, marks the matching task row's status as 1
 * and refreshes the adapter. Non-zero ret values are ignored.
 */
package ralvelia.ugamestore.subactivity;

import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.adapter.GameListItem;
import ralvelia.ugamestore.network.UserPrefs;
import ralvelia.ugamestore.network.VolleyCallback;

class SharePointsCallback implements VolleyCallback {
	final  JFTaskActivity activity;
	private final String shareType;

	SharePointsCallback(JFTaskActivity jftaskactivity, String s) {
		activity = jftaskactivity;
		shareType = s;
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onError(VolleyError volleyerror) {
		Log.w("JFTaskActivity", volleyerror.toString());
		if (activity.context != null)
			GenericMethod.showShortToast(activity.context,
					activity.getString(R.string.get_game_data_error));
	}

	@Override
	public void onSuccess(JSONObject jsonobject) {
		if (activity.context != null) {
			int i = 0;
			try {
				i = jsonobject.getInt("ret");
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
				// Any ret other than 0, including this -1001 fallback, skips the whole update with
				// no message.
				i = -1001;
			}
			switch (i) {
			case 0:
				int jf_get = 0;
				int jf_total = 0;
				try {
					jf_get = jsonobject.getInt("get_points");
					jf_total = jsonobject.getInt("total_points");
					UserPrefs.userType = jf_total;
				} catch (JSONException jsonexception1) {
					jsonexception1.printStackTrace();
					// If either "get_points" or "total_points" is missing, no toast is shown, no
					// row changes and the adapter is not refreshed.
					break;
				}

				// The success toast is shown even when get_points is 0, but the coin update is
				// only sent for a positive gain.
				if (jf_get > 0) {
					activity.notifyCoinUpdate();
				}
				// The rows are fixed by index: "weibo" marks taskList row 2 and "weixin" marks row
				// 1. Both rows must exist, or get throws.
				if (shareType.equals("weibo")) {
					String msg = activity.getString(R.string.wb_share_ok);
					String jf = activity.getString(R.string.add_jf) + jf_get;
					GenericMethod.showSpannableToast(activity.context,
							activity.buildColoredText(msg, jf));
					((GameListItem) activity.taskList.get(2)).status = 1;
				} else if (shareType.equals("weixin")) {
					String msg = activity.getString(R.string.wx_share_ok);
					String jf = activity.getString(R.string.add_jf) + jf_get;
					GenericMethod.showSpannableToast(activity.context,
							activity.buildColoredText(msg, jf));
					((GameListItem) activity.taskList.get(1)).status = 1;
				}
				// Only the success path refreshes the adapter. It runs even for an unknown
				// shareType, when no row was changed.
				activity.adapter.notifyDataSetChanged();
				break;
			}
		}
	}
}
