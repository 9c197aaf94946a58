/*
 * Retry handler for TagsFragment. Without a network it only shows a toast. Otherwise it shows a
 * toast and, unless a load is already running, puts the empty view into its waiting state and
 * calls loadTags.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;

class FragmentRefreshClickListener implements View.OnClickListener {
    final TagsFragment fragment;

    FragmentRefreshClickListener(TagsFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View view) {
        if(!GenericMethod.isNetworkConnected(fragment.context)) {
            GenericMethod.showShortToast(fragment.context, fragment.getString(R.string.network_error_short_info));
        } else {
            GenericMethod.showShortToast(fragment.context, fragment.getString(R.string.refreshing_str));
            // The refreshing flag blocks repeat loads until CategoriesTagCallback.onError clears
            // it.
            if(!fragment.refreshing) {
                fragment.refreshing = true;
                fragment.emptyText.setText(fragment.getString(R.string.refreshing_str));
                fragment.refreshButton.setVisibility(View.GONE);
                fragment.waitImage.setVisibility(View.VISIBLE);
                fragment.waitAnimation.start();
                fragment.loadTags();
            }
        }
    }
}
