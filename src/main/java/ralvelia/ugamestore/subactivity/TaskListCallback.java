/*
 * Fetches and applies the JFTaskActivity task list. The showProgress flag decides whether a
 * progress dialog is shown in onComplete and dismissed in the other callbacks. On error it shows a
 * toast, clears shareFlag and, when the list has an empty view, turns that view into an error
 * state with a refresh button. On ret 0 the "task_list" array is handed to loadTaskList.
 */
package ralvelia.ugamestore.subactivity;

import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.VolleyCallback;

class TaskListCallback implements VolleyCallback {
	final  JFTaskActivity activity;
	private final boolean showProgress;

	TaskListCallback(JFTaskActivity jftaskactivity, boolean flag) {
		activity = jftaskactivity;
		showProgress = flag;
	}

	@Override
	public void onComplete() {
		// When showProgress is false, no dialog is shown here or dismissed later.
		if (showProgress)
			activity.showProgress(activity.getString(R.string.loading_str));
	}

	@Override
	public void onError(VolleyError volleyerror) {
		Log.w("JFTaskActivity", volleyerror.toString());
		if (activity.context != null) {
			if (showProgress)
				activity.dismissProgress();
			GenericMethod.showShortToast(activity.context,
					activity.getString(R.string.get_game_data_error));
			// Clearing shareFlag lets RefreshClickListener3 start another refresh after a failure.
			activity.shareFlag = false;
			// The empty view's text, button and animation are switched only when the list has an
			// empty view. updateEmptyView runs either way.
			if (activity.listView.getEmptyView() != null) {
				activity.emptyText.setText(activity
						.getString(R.string.get_game_data_error));
				activity.refreshButton.setVisibility(View.VISIBLE);
				activity.loadingIcon.setVisibility(View.GONE);
				activity.loadingAnimation.stop();
			}
			activity.updateEmptyView();
		}
		return;
	}

	@Override
	public void onSuccess(JSONObject jsonobject) {
		if (activity.context == null) {
			return;
		} else {
			if (showProgress)
				activity.dismissProgress();
			int i = 0;
			try {
				i = jsonobject.getInt("ret");
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
				i = -1001;
			}

			// A non-zero ret, or a missing "task_list", leaves the current list as it is, with no
			// message.
			if (i == 0) {
				JSONArray jsonarray = null;
				try {
					jsonarray = jsonobject.getJSONArray("task_list");
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				activity.loadTaskList(jsonarray);
			}
		}
	}

}
