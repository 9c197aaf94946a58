/*
 * Loads the next page when the list's last row is visible and drops the footer once the fragment
 * reports no more data.
 */
package ralvelia.ugamestore.subactivity;

import android.widget.AbsListView;

class GameScrollListener implements AbsListView.OnScrollListener {

	final private GameListFragment fragment;
	
	GameScrollListener(GameListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
						 int totalItems) {

		// For example, first row 5 with 8 rows visible gives last row 12.
		int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		if(fragment.noMoreData)
		{
			if(fragment.footerView != null && fragment.listView.getFooterViewsCount() != 0)
			{
				fragment.listView.removeFooterView(fragment.footerView);
			}
		}
		else if(lastVisibleItem == totalItems - 1)
		{
			// 1 means idle, no page load running
			if(fragment.loadState == 1)
			{
				// The offset skips header rows. With 2 headers, 10 games and the footer,
				// totalItems is 13 and the last row is 12, so the next page starts at 12 - 2 = 10,
				// the number of games loaded.
				fragment.loadGames(lastVisibleItem - fragment.listView.getHeaderViewsCount());
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		fragment.scrollState = scrollState;
	}
}
