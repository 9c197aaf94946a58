/*
 * Volley callback for review list pages, sharing state with ReviewListActivity through
 * currentSort, hasMore, isLoading and the list views. currentSort works as a gate read by
 * ReviewListScrollListener: onComplete sets it to 0, and the error path and most success paths set
 * it back to 1 so another page may be requested. A successful page is handed to parseReviews. A
 * short or malformed page sets isLoading, which removes the footer and stops further paging.
 */
package ralvelia.ugamestore.subactivity;

import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.GenericMethod;

class ReviewListResponseListener
    implements ralvelia.ugamestore.network.VolleyCallback
{

    final ReviewListActivity reviewListActivity;

    ReviewListResponseListener(ReviewListActivity reviewlistactivity)
    {
        super();
        reviewListActivity = reviewlistactivity;
    }

    @Override
    public void onComplete()
    {
        reviewListActivity.currentSort = 0;
    }

    @Override
    public void onError(VolleyError volleyerror)
    {
        Log.w("ReviewListActivity", volleyerror.toString());
        // With a null context all UI work is skipped and no state changes.
        if (reviewListActivity.context != null)
        {
            GenericMethod.showShortToast(reviewListActivity.context, reviewListActivity.getString(R.string.get_game_data_error));
            reviewListActivity.currentSort = 1;
            // Clearing hasMore lets the refresh button start a fresh load from offset 0.
            reviewListActivity.hasMore = false;
            // The empty view switches to the error text with a retry button only when the list has
            // one attached.
            if (reviewListActivity.listView.getEmptyView() != null)
            {
                reviewListActivity.emptyText.setText(reviewListActivity.getString(R.string.get_game_data_error));
                reviewListActivity.retryButton.setVisibility(View.VISIBLE);
                reviewListActivity.loadingImage.setVisibility(View.GONE);
                reviewListActivity.loadingAnimation.stop();
            }
            reviewListActivity.showEmptyView();
        }
    }

    @Override
    public void onSuccess(JSONObject jsonobject)
    {
        if (reviewListActivity.context != null)
        {
            int i;
            try
            {
                i = jsonobject.getInt("ret");
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
                // A missing or non-integer ret becomes -1001, which falls to default and only
                // reopens paging through currentSort.
                i = -1001;
            }
            switch (i)
            {
            case 0:
                JSONArray jsonarray;
                try
                {
                    jsonarray = jsonobject.getJSONArray("review_list");
                }
                catch (JSONException jsonexception1)
                {
                    jsonexception1.printStackTrace();
                    reviewListActivity.isLoading = true;
                    break;
                }
                reviewListActivity.parseReviews(jsonarray);
                // a page with fewer than 10 reviews is the last one
                if (jsonarray.length() < 10)
                    reviewListActivity.isLoading = true;
                // On the last page the method returns here and leaves currentSort unchanged.
                if (reviewListActivity.isLoading)
                {
                    if (reviewListActivity.footerView != null && reviewListActivity.listView.getFooterViewsCount() != 0)
                        reviewListActivity.listView.removeFooterView(reviewListActivity.footerView);
                    return;
                }
                break;
            default:
                break;
            }
            reviewListActivity.currentSort = 1;
        }
    }
}
