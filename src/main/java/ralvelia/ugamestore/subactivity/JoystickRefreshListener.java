/*
 * Handles the refresh button on the joystick list. Without a network it only shows a toast.
 * Otherwise it shows the refreshing state, reloads page 0 and calls reloadPostersIfEmpty for the
 * current listType.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;

class JoystickRefreshListener implements android.view.View.OnClickListener {
	final  JoystickActivity activity;

	JoystickRefreshListener(JoystickActivity joystickactivity) {
		activity = joystickactivity;
	}

	@Override
	public void onClick(View view) {
		if (!GenericMethod.isNetworkConnected(activity.context)) {
			GenericMethod.showShortToast(activity.context,
					activity.getString(R.string.network_error_short_info));
		} else {
			GenericMethod.showShortToast(activity.context,
					activity.getString(R.string.refreshing_str));
			// pendingRefresh makes repeated taps start only one reload. Those later taps still
			// show the "refreshing" toast.
			if (!activity.pendingRefresh) {
				activity.pendingRefresh = true;
				activity.emptyMessageView.setText(activity
						.getString(R.string.refreshing_str));
				activity.refreshButton.setVisibility(View.GONE);
				activity.loadingImageView.setVisibility(View.VISIBLE);
				activity.loadingAnimation.start();
				activity.loadPage(0);
				activity.reloadPostersIfEmpty(activity.listType);
			}
		}
	}
}
