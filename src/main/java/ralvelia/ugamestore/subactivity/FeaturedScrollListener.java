/*
 * Drives paging of the featured list as it scrolls, and records the last scroll state on the
 * activity.
 */
package ralvelia.ugamestore.subactivity;

import android.widget.AbsListView;

class FeaturedScrollListener
implements AbsListView.OnScrollListener
{
    final FeaturedActivity activity;

    FeaturedScrollListener(FeaturedActivity featuredactivity)
    {
        super();
        activity = featuredactivity;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        // j becomes the adapter index of the last visible row. For example, first 5 with 6 visible
        // gives 10.
        j = i + j - 1;
        if (activity.isLoading)
        {
            // Once paging has ended, the loading footer is removed. The footer count check keeps
            // this to a single removal.
            if (null != activity.footerView && activity.listView.getFooterViewsCount() != 0)
            {
                activity.listView.removeFooterView(activity.footerView);
                return;
            }
        } else
        {
            // The next page loads only when the last row is visible and no request is in flight
            // (pageNo is 1). For example, j = 10 with 11 rows and 1 header loads from offset 9,
            // since the header count is subtracted from the offset.
            if (j == k - 1 && activity.pageNo == 1)
            {
                activity.loadGameList(j - activity.listView.getHeaderViewsCount());
                return;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
        activity.scrollState = i;
    }
}
