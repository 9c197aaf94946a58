/*
 * Refresh button handler for CategoriesZHActivity. Without a network it only shows a toast.
 * Otherwise it shows a refreshing toast and, unless a request is already running, switches the
 * error panel into its waiting state and calls requestCategories.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;

class CategoriesRefreshClickListener2 implements View.OnClickListener {
    final CategoriesZHActivity activity;

    CategoriesRefreshClickListener2(CategoriesZHActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        if(!GenericMethod.isNetworkConnected(activity.context)) {
            GenericMethod.showShortToast(activity.context, activity.getString(R.string.network_error_short_info));
        } else {
            GenericMethod.showShortToast(activity.context, activity.getString(R.string.refreshing_str));
            // The loading flag stops repeated taps from sending duplicate requests;
            // CategoriesCallback2.onError resets it.
            if(!activity.loading) {
                activity.loading = true;
                activity.errorText.setText(activity.getString(R.string.refreshing_str));
                activity.refreshButton.setVisibility(View.GONE);
                activity.waitImage.setVisibility(View.VISIBLE);
                activity.waitAnimation.start();
                activity.requestCategories();
            }
        }
    }
}
