/*
 * Retry button handler for CollectionActivity. With no network it only shows a toast. Otherwise it
 * shows a toast and, if hasMore is false as CollectionCallback.onError leaves it, puts the empty
 * view into its waiting state and reloads from page 0.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;

class CollectionRefreshClickListener implements View.OnClickListener {
    final CollectionActivity activity;

    CollectionRefreshClickListener(CollectionActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        if(!GenericMethod.isNetworkConnected(activity.context)) {
            GenericMethod.showShortToast(activity.context, activity.getString(R.string.network_error_short_info));
        } else {
            GenericMethod.showShortToast(activity.context, activity.getString(R.string.refreshing_str));
            // Setting hasMore first means a second tap skips the request while hasMore stays true.
            if(!activity.hasMore) {
                activity.hasMore = true;
                activity.errorText.setText(activity.getString(R.string.refreshing_str));
                activity.refreshButton.setVisibility(View.GONE);
                activity.waitImage.setVisibility(View.VISIBLE);
                activity.waitAnimation.start();
                activity.requestPage(0);
            }
        }
    }
}
