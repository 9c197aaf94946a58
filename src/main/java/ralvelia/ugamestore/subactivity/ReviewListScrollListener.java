/*
 * Drives paging of the review list from scroll events. Once isLoading is set, it strips the
 * footer. Otherwise, reaching the last row while currentSort is 1 requests the next page.
 */
package ralvelia.ugamestore.subactivity;

import android.widget.AbsListView;

class ReviewListScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    final ReviewListActivity reviewListActivity;

    ReviewListScrollListener(ReviewListActivity reviewlistactivity)
    {
        super();
        reviewListActivity = reviewlistactivity;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        // index of the last visible item
        int l = (i + j) - 1;
        if (reviewListActivity.isLoading)
        {
            if (reviewListActivity.footerView != null && reviewListActivity.listView.getFooterViewsCount() != 0)
                reviewListActivity.listView.removeFooterView(reviewListActivity.footerView);
        } else
        if (l == k - 1 && reviewListActivity.currentSort == 1)
        {
            // Header rows are subtracted, so the offset counts list rows only. For example, first
            // visible 5, 6 visible, 11 in total and one header gives l = 10 and loadReviews(9).
            int i1 = l - reviewListActivity.listView.getHeaderViewsCount();
            reviewListActivity.loadReviews(i1);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
        reviewListActivity.pageNumber = i;
    }
}
