/*
 * Handles the review list's refresh button. Without a network connection it only shows a short
 * error toast. Otherwise it shows a refreshing toast and, when hasMore is false, resets the empty
 * view to its loading look and reloads reviews from offset 0.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.GenericMethod;

class ReviewListRefreshClickListener
    implements android.view.View.OnClickListener
{

    final ReviewListActivity reviewListActivity;

    ReviewListRefreshClickListener(ReviewListActivity reviewlistactivity)
    {
        super();
        reviewListActivity = reviewlistactivity;
    }

    @Override
    public void onClick(View view)
    {
        if (!GenericMethod.isNetworkConnected(reviewListActivity.context))
            GenericMethod.showShortToast(reviewListActivity.context, reviewListActivity.getString(R.string.network_error_short_info));
        else
        {
            GenericMethod.showShortToast(reviewListActivity.context, reviewListActivity.getString(R.string.refreshing_str));
            // When hasMore is already true, nothing beyond the toast happens. Setting it to true
            // here also means a second click cannot start another load until something clears it
            // again.
            if (!reviewListActivity.hasMore)
            {
                reviewListActivity.hasMore = true;
                reviewListActivity.emptyText.setText(reviewListActivity.getString(R.string.refreshing_str));
                reviewListActivity.retryButton.setVisibility(View.GONE);
                reviewListActivity.loadingImage.setVisibility(View.VISIBLE);
                reviewListActivity.loadingAnimation.start();
                reviewListActivity.loadReviews(0);
                return;
            }
        }
    }
}
