/*
 * Drives paging of the game list. When the last row becomes visible and currentPage is 1, it asks
 * GameListActivity for more games; once loading is set, it only removes the footer view.
 */
package ralvelia.ugamestore.subactivity;

import android.widget.AbsListView;

class GameListScrollListener implements AbsListView.OnScrollListener {

	final GameListActivity activity;

    GameListScrollListener(GameListActivity gameListActivity) {
		super();
		this.activity = gameListActivity;
	}

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastItem = (firstVisibleItem + visibleItemCount) - 1;
        if (this.activity.loading) {
            if (this.activity.footerView != null && this.activity.gameListView.getFooterViewsCount() != 0) {
                this.activity.gameListView.removeFooterView(this.activity.footerView);
                return;
            }
            return;
        } else if (lastItem == totalItemCount - 1 && this.activity.currentPage == 1) {
            // The index passed excludes header rows: with first 5, 6 visible and 11 in total,
            // lastItem 10 minus 1 header gives requestGameList(9).
            this.activity.requestGameList(lastItem - this.activity.gameListView.getHeaderViewsCount());
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The scroll state is only stored; nothing in this listener reads it back.
        this.activity.unusedCounter = scrollState;
    }
}
