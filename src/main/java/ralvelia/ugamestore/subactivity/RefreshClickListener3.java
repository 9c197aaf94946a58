/*
 * Handles the refresh button on the JFTaskActivity list. Without a network it only shows a toast.
 * Otherwise it shows the loading icon and animation and calls refreshTasks(false).
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;

class RefreshClickListener3 implements android.view.View.OnClickListener {
	final  JFTaskActivity activity;

	RefreshClickListener3(JFTaskActivity jftaskactivity) {
		activity = jftaskactivity;
	}

	@Override
	public void onClick(View view) {
		if (!GenericMethod.isNetworkConnected(activity.context))
			GenericMethod.showShortToast(activity.context, activity
					.getString(R.string.network_error_short_info));
		else {
			GenericMethod.showShortToast(activity.context, activity
					.getString(R.string.refreshing_str));
			// shareFlag blocks a second refresh while one is running. TaskListCallback.onError
			// sets it back to false.
			if (!activity.shareFlag) {
				activity.shareFlag = true;
				activity.emptyText.setText(activity
						.getString(R.string.refreshing_str));
				activity.refreshButton.setVisibility(View.GONE);
				activity.loadingIcon.setVisibility(View.VISIBLE);
				activity.loadingAnimation.start();
				activity.refreshTasks(false);
			}
		}
	}
}
