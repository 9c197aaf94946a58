/*
 * Each constructor installs a PinnedSectionScrollListener on the base ListView, and the data
 * observer and the restore-state updater are also handed this view. The work ends in
 * recreatePinnedShadow or ensureShadowForPosition, which build the pinned row's view once per
 * section and compute shadowOffset. dispatchDraw then paints that view over the children. The
 * adapter, bare or wrapped in a HeaderViewListAdapter, must implement PinnedSectionAdapter.
 */
package ralvelia.ugamestore.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose adapter is a PinnedSectionAdapter: the title row of the section under the top
 * edge stays drawn at the top (the pinned shadow) while the list scrolls, and the next title row
 * pushes it up as it arrives.
 */
public class PinnedSectionListView extends ListView {

	/**
	 * Holds the listener a caller passes to setOnScrollListener, because the base ListView's own
	 * slot stays with the PinnedSectionScrollListener.
	 */
	AbsListView.OnScrollListener delegateOnScrollListener;
	private final PinnedSectionDataObserver dataObserver = new PinnedSectionDataObserver(this);
	/**
	 * Null when no row is pinned; otherwise the measured view of the title row at
	 * pinnedShadow.position, drawn over the list.
	 */
	private PinnedChildInfo pinnedShadow;
	/**
	 * Zero or negative: the number of pixels the pinned row is shifted up while the next title row
	 * pushes it off.
	 */
	private int shadowOffset;

	public PinnedSectionListView(Context context) {
		super(context);
		// Calls super directly, because this class's setOnScrollListener only stores a delegate.
		super.setOnScrollListener(new PinnedSectionScrollListener(this));
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(new PinnedSectionScrollListener(this));
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(new PinnedSectionScrollListener(this));
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		delegateOnScrollListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		ListAdapter old = getAdapter();
		if (old != null) {
			// Unregistering keeps the replaced adapter from triggering shadow updates on this
			// view.
			old.unregisterDataSetObserver(dataObserver);
		}
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// The old shadow shows a row of the old adapter, so it is dropped before the new adapter
		// takes effect.
		destroyPinnedShadow();
		super.setAdapter(adapter);
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
		// Deferred with post, so the shadow is rebuilt on a later pass of the UI thread, after the
		// restore call has returned.
		post(new PinnedSectionUpdater(this));
	}

	/**
	 * The adapter underneath must implement PinnedSectionAdapter, or the cast throws
	 * ClassCastException.
	 */
	static boolean isItemViewTypePinned(ListAdapter adapter, int viewType) {
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return ((PinnedSectionAdapter) adapter).isItemPinned(viewType);
	}

	/** The position of the title row at or above fromPosition, or -1 when there is none. */
	int findCurrentSectionPosition(int fromPosition) {
		ListAdapter adapter = getAdapter();
		// Starts at fromPosition clamped to the last index and walks upward; for an empty adapter
		// the start is -1 and the loop does not run. Example: count 10, fromPosition 12, title
		// rows at 0 and 4 gives a start of 9 and a result of 4.
		for (int position = Math.min(fromPosition, adapter.getCount() - 1); position >= 0; position--) {
			if (isItemViewTypePinned(adapter, adapter.getItemViewType(position))) {
				return position;
			}
		}
		return -1;
	}

	void destroyPinnedShadow() {
		if (pinnedShadow != null) {
			pinnedShadow = null;
			// Redraws so that dispatchDraw stops painting the old row.
			invalidate();
		}
	}

	void recreatePinnedShadow() {
		destroyPinnedShadow();
		ListAdapter adapter = getAdapter();
		if (adapter != null && adapter.getCount() > 0) {
			int first = getFirstVisiblePosition();
			int section = findCurrentSectionPosition(first);
			if (section > -1) {
				// The visible count is last minus first plus one; for example, positions 3 to 7
				// give 5.
				ensureShadowForPosition(section, first, getLastVisiblePosition() - first + 1);
			}
		}
	}

	void ensureShadowForPosition(int sectionPosition, int firstVisibleItem, int visibleItemCount) {
		// A shadow built for another section is discarded and rebuilt; a shadow for the same
		// section is reused and only its offset is recomputed.
		if (pinnedShadow != null && pinnedShadow.position != sectionPosition) {
			pinnedShadow = null;
		}
		if (pinnedShadow == null) {
			// A fresh view is built with no convertView, so the pinned row never shares a recycled
			// list child.
			View view = getAdapter().getView(sectionPosition, null, this);
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			// The width is forced to the list's inner width, clamped at zero before the first
			// layout; the height is left unspecified so the row takes its natural height.
			view.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			pinnedShadow = new PinnedChildInfo();
			pinnedShadow.view = view;
			pinnedShadow.position = sectionPosition;
			pinnedShadow.itemId = getAdapter().getItemId(sectionPosition);
		}
		// The next title row in sight pushes the pinned one up once it reaches it.
		shadowOffset = 0;
		int height = pinnedShadow.view.getHeight();
		// Child 0 is the row at firstVisibleItem, under the pinned row itself, so the search
		// starts at 1; only the first title row after sectionPosition matters, hence the break.
		for (int i = 1; i < visibleItemCount && i < getChildCount(); i++) {
			int position = firstVisibleItem + i;
			if (position > sectionPosition
					&& isItemViewTypePinned(getAdapter(), getAdapter().getItemViewType(position))) {
				int top = getChildAt(i).getTop() - getPaddingTop();
				// Example: with a pinned row 40 px tall and the next title row 25 px below the top
				// padding, shadowOffset is -15 and the pinned row moves up 15 px; at 40 px or more
				// it stays 0.
				if (top < height) {
					shadowOffset = top - height;
				}
				break;
			}
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedShadow != null) {
			canvas.save();
			// Drawn after the children so it covers them, inside the padding and moved up by
			// shadowOffset.
			canvas.translate(getPaddingLeft(), getPaddingTop() + shadowOffset);
			pinnedShadow.view.draw(canvas);
			canvas.restore();
		}
	}
}
