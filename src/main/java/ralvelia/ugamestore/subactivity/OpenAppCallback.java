/*
 * Handles the server reply for an open-app task in JFTaskActivity. On ret 0 it stores total_points
 * in UserPrefs.userType. When points_get is positive, it notifies the coin update, shows a colored
 * toast with the points gained and marks the task row's status as 1. Non-zero ret values are
 * ignored without any message.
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

class OpenAppCallback implements VolleyCallback {
	final  JFTaskActivity activity;
	/**
	 * This is the index into taskList of the row whose status is set when points are earned.
	 */
	private final int itemIndex;

	OpenAppCallback(JFTaskActivity jftaskactivity, int i) {
		activity = jftaskactivity;
		itemIndex = i;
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
				i = -1001;
			}
			switch (i) {
			case 0:
				int get_points = 0;
				int total_points = 0;
				try {
					get_points = jsonobject.getInt("points_get");
					total_points = jsonobject.getInt("total_points");
					UserPrefs.userType = total_points;
				} catch (JSONException jsonexception1) {
					jsonexception1.printStackTrace();
					// If either points field cannot be read, nothing more is done. A failure on
					// total_points leaves UserPrefs.userType unchanged even though points_get was
					// already read.
					break;
				}
				// Zero points gained means no toast, no coin update and no status change.
				if (get_points > 0) {
					activity.notifyCoinUpdate();
					String str0 = activity.getString(R.string.open_app_ok);
					String str1 = activity.getString(R.string.add_jf)
							+ get_points;
					GenericMethod.showSpannableToast(activity.context, activity
							.buildColoredText(str0, str1));
					((GameListItem) activity.taskList.get(itemIndex)).status = 1;
				}
				break;
			}
		}
	}
}
