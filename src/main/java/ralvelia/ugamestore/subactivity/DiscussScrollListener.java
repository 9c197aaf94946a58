/*
 * Requests the next discussion page when the last row is visible, the end of the list has not been
 * reached, and pageStep allows another request.
 */
package ralvelia.ugamestore.subactivity;

import android.widget.AbsListView;

class DiscussScrollListener implements AbsListView.OnScrollListener {
    final DiscussActivity activity;

    DiscussScrollListener(DiscussActivity activity) { this.activity = activity; }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        int lastVisibleItemPosition = i + i1 - 1;
        if( !activity.loading
            && lastVisibleItemPosition == i2-1
            && activity.pageStep == 1) {
            // Header rows are subtracted so the value counts data rows only; for example, last row
            // 16 with one header gives 15.
            activity.loadDiscussPage(lastVisibleItemPosition - activity.discussList.getHeaderViewsCount());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        activity.currentPage = i;
    }
}
