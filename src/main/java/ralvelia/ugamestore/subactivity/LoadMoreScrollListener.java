/*
 * Keeps the pinned header of HomeFeaturedFragment's list in step while scrolling and asks for the
 * next page when the last row comes into view. Once hasLoaded is set, paging stops and the footer
 * view is removed.
 */
package ralvelia.ugamestore.subactivity;

import android.widget.AbsListView;

import ralvelia.ugamestore.adapterhome.PinnedHeaderListView;

class LoadMoreScrollListener implements android.widget.AbsListView.OnScrollListener {
	
	final HomeFeaturedFragment fragment;
	
	LoadMoreScrollListener(final HomeFeaturedFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void onScroll(final AbsListView paramAbsListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
		
		if (paramAbsListView instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) paramAbsListView).updateHeader(firstVisibleItem
					- fragment.listView.getHeaderViewsCount());
		}
		final int lastVisibleItem = (firstVisibleItem + visibleItemCount) - 1;
		if (fragment.hasLoaded) {
			if ((fragment.footerView != null) && (fragment.listView.getFooterViewsCount() != 0)) {
				fragment.listView.removeFooterView(fragment.footerView);
			}
		} else if ((lastVisibleItem == totalItemCount - 1) && (fragment.pageNumber == 1)) {
			fragment.loadPage((lastVisibleItem - fragment.listView.getHeaderViewsCount()
					- fragment.featuredCount - fragment.latestCount));
		}
	}
	
	@Override
	public void onScrollStateChanged(final AbsListView paramAbsListView, final int scrollState) {
		
		fragment.spareCount = scrollState;
	}
}
