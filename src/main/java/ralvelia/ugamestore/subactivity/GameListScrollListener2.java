/*
 * Pages the game list as the user scrolls and removes the footer once the fragment has no more
 * data.
 */
package ralvelia.ugamestore.subactivity;

import android.widget.AbsListView;

class GameListScrollListener2 implements AbsListView.OnScrollListener {

	final GameListFragment2 fragment;
	
	GameListScrollListener2(GameListFragment2 tagClassActivity) {
		this.fragment = tagClassActivity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		int lastposition = firstVisibleItem+visibleItemCount-1;
		
		if(fragment.noMoreData){
			if(fragment.footerView != null&&fragment.listView.getFooterViewsCount() != 0){
					fragment.listView.removeFooterView(fragment.footerView);
			}
		}else{
			// load the next page once the last item is visible and no request is running
			if((lastposition == (totalItemCount-1)) && fragment.loadState == 1){
				
				// Example: with no headers, 10 games and the footer at index 10, reaching the
				// footer gives lastposition 10 and requests offset 10, the start of the next page.
				int page = lastposition - fragment.listView.getHeaderViewsCount();

				fragment.requestGames(page);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		fragment.scrollState = scrollState;
	}
}
