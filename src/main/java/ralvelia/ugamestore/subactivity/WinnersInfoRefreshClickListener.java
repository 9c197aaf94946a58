/*
 * Handles the refresh button on WinnersInfoActivity. Without a network it only shows a short error
 * toast. Otherwise it shows a refreshing toast and, when dataLoaded is false, switches the screen
 * to its loading state and calls requestWinners(false).
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;

class WinnersInfoRefreshClickListener implements View.OnClickListener {
    final WinnersInfoActivity activity;

    WinnersInfoRefreshClickListener(WinnersInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!GenericMethod.isNetworkConnected(activity.context)) {
            GenericMethod.showShortToast(activity.context, activity.getString(R.string.network_error_short_info));
        }
        else {
            GenericMethod.showShortToast(activity.context, activity.getString(R.string.refreshing_str));
            // dataLoaded is set before the request starts, so repeated taps only show the toast,
            // and no further request starts until something sets the flag back to false.
            if(!activity.dataLoaded) {
                activity.dataLoaded = true;
                activity.messageTextView.setText(activity.getString(R.string.refreshing_str));
                activity.refreshButton.setVisibility(View.GONE);
                activity.loadingImage.setVisibility(View.VISIBLE);
                activity.loadingAnimation.start();
                activity.requestWinners(false);
            }
        }
    }
}
