/*
 * Retry button for the featured list. It needs a network connection and acts only after a load
 * error has cleared autoScrollEnabled.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;

class FeaturedRefreshClickListener implements View.OnClickListener
{
    final FeaturedActivity activity;

    FeaturedRefreshClickListener(FeaturedActivity featuredactivity)
    {
        super();
        activity = featuredactivity;
    }

    @Override
    public void onClick(View view)
    {
        // With no network, only a toast is shown and nothing is reloaded.
        if (!GenericMethod.isNetworkConnected(activity.context))
        {
            GenericMethod.showShortToast(activity.context, activity.getString(R.string.network_error_short_info));
            return;
        }
        GenericMethod.showShortToast(activity.context, activity.getString(R.string.refreshing_str));
        // autoScrollEnabled is set back to true before loading, so repeated taps start no more
        // loads until FeaturedDataCallback.onError clears it again.
        if (!activity.autoScrollEnabled)
        {
            activity.autoScrollEnabled = true;
            activity.errorText.setText(activity.getString(R.string.refreshing_str));
            activity.refreshButton.setVisibility(View.GONE);
            activity.loadingIcon.setVisibility(View.VISIBLE);
            activity.loadingAnimation.start();
            // The list reloads from offset 0, and posters are requested again through
            // reloadPostersIfEmpty.
            activity.loadGameList(0);
            activity.reloadPostersIfEmpty(activity.gameListType);
        }
    }
}
