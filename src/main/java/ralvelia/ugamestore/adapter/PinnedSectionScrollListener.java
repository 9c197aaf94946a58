/*
 * Scroll listener for PinnedSectionListView. It first forwards each event to the list's delegate
 * listener, then decides from the first visible row which section header, if any, stays pinned at
 * the top. It does this by asking the list to create or drop the pinned shadow.
 */
package ralvelia.ugamestore.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

class PinnedSectionScrollListener implements AbsListView.OnScrollListener {
 
	final PinnedSectionListView listView;
	
    PinnedSectionScrollListener(PinnedSectionListView listView)
    {
    	super();
    	this.listView = listView;
    }
    
    
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int _totalItemCount)
	{
		// The delegate gets every scroll event, even when there is no adapter or no visible row.
		if (listView.delegateOnScrollListener != null) listView.delegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, _totalItemCount);
		
		ListAdapter adapter = listView.getAdapter();		
		if (adapter == null || visibleItemCount == 0) return; // nothing to do
		
		// The view type of the first visible row tells whether that row is itself a section
		// header.
		final boolean isFirstVisibleItemSection = PinnedSectionListView.isItemViewTypePinned(adapter, adapter.getItemViewType(firstVisibleItem));
		
		if (isFirstVisibleItemSection) {
			View sectionView = listView.getChildAt(0);
			// A section whose top sits exactly at the top padding is fully shown and needs no
			// shadow; once it starts scrolling off, it is pinned as the shadow.
			if (sectionView.getTop() == listView.getPaddingTop()) {
				// section view fully visible
				listView.destroyPinnedShadow();
			} else {
				listView.ensureShadowForPosition(firstVisibleItem, firstVisibleItem, visibleItemCount);
			}
		} else {
			int sectionPosition = listView.findCurrentSectionPosition(firstVisibleItem);
			// A result of -1 means no section comes before the first visible row, so the shadow is
			// removed.
			if (sectionPosition > -1) {
				listView.ensureShadowForPosition(sectionPosition, firstVisibleItem, visibleItemCount);
			} else {
				listView.destroyPinnedShadow();
			}
		}

		
	}
	
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (listView.delegateOnScrollListener != null) listView.delegateOnScrollListener.onScrollStateChanged(view, scrollState);
	}
}
