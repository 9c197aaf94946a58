/*
 * Retry button for the empty game list. With a network connection it shows a refreshing toast,
 * switches the empty view to its loading state and requests the list from index 0; without one it
 * only shows a network error toast.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.GenericMethod;

class RefreshClickListener2 implements View.OnClickListener {

	final GameListActivity activity;

    RefreshClickListener2(GameListActivity gameListActivity) {
		super();
		this.activity = gameListActivity;
	}

    public void onClick(View v) {
        if (GenericMethod.isNetworkConnected(this.activity.context)) {
            GenericMethod.showShortToast(this.activity.context, this.activity.getString(R.string.refreshing_str));
            // requesting keeps repeated taps from sending duplicate requests, and
            // GameListResponseCallback clears it when a request fails.
            if (!this.activity.requesting) {
                this.activity.requesting = true;
                this.activity.emptyText.setText(this.activity.getString(R.string.refreshing_str));
                this.activity.refreshButton.setVisibility(View.GONE);
                this.activity.loadingImage.setVisibility(View.VISIBLE);
                this.activity.loadingAnimation.start();
                this.activity.requestGameList(0);
                return;
            }
            return;
        }
        GenericMethod.showShortToast(this.activity.context, this.activity.getString(R.string.network_error_short_info));
    }
}
