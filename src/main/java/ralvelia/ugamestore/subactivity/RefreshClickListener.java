/*
 * Retries loading GameDetailActivity's data: with a network connection it switches the wait layout
 * to its loading look and starts both loadGameDetail calls.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;

class RefreshClickListener implements View.OnClickListener {
	final GameDetailActivity activity;
	
	RefreshClickListener(final GameDetailActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View paramView) {
		
		// Without a network nothing is reset, so the refresh button stays visible.
		if (!GenericMethod.isNetworkConnected(activity.context)) {
			GenericMethod.showShortToast(activity.context, activity.getString(R.string.network_error_short_info));
			return;
		}
		GenericMethod.showShortToast(activity.context, activity.getString(R.string.refreshing_str));
		// The refreshing toast shows on every tap, but a load already in progress is not started
		// again; GameDetailCallback clears the flag on error.
		if (activity.refreshing == true) {
			return;
		}
		activity.refreshing = true;
		activity.titleView.setText(activity.getString(R.string.loading_str));
		activity.waitText.setText(activity.getString(R.string.refreshing_str));
		activity.refreshButton.setVisibility(View.GONE);
		activity.waitIcon.setVisibility(View.VISIBLE);
		activity.waitAnimation.start();
		activity.loadGameDetail();
		activity.loadGameDetail(activity.gameId, 1, 0);
	}
}
