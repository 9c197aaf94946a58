/*
 * Drives endless scrolling for CollectionActivity. When the last row becomes visible during a
 * scroll it asks for more, and once loading is set it removes the footer view.
 */
package ralvelia.ugamestore.subactivity;

import android.widget.AbsListView;

class CollectionScrollListener implements AbsListView.OnScrollListener {
    final CollectionActivity activity;

    CollectionScrollListener(CollectionActivity activity) { this.activity = activity; }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // With first visible row 20 and 5 rows showing, the last visible row is 24, so a request
        // fires only if the total count is 25.
        int lastVisibleItemPosition = i + i1 - 1;
        if(activity.loading) {
            if(activity.footerView != null
                && activity.listView.getFooterViewsCount() != 0) {
                activity.listView.removeFooterView(activity.footerView);
            }
        } else if( activity.pageIndex != SCROLL_STATE_IDLE
                && lastVisibleItemPosition == i2-1
                && activity.nextPage == 1) {
            // pageIndex holds the last scroll state, so a request needs a scroll in progress and
            // nextPage at 1.
            activity.requestPage(lastVisibleItemPosition);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        activity.pageIndex = i;
    }
}
