/*
 * rebuild turns every adapter item into a child view at once, with no recycling. onMeasure gives
 * each child its natural width and at most the list's height, and onLayout places the children
 * edge to edge, shifted left by scrollOffset. The touch handler changes scrollOffset and requests
 * a new layout. Every touch is consumed by this view, since onInterceptTouchEvent always returns
 * true.
 */
package ralvelia.ugamestore.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's views out from left to right and scrolls sideways by dragging.
 * A tap on an item is an item click. The views are built again when the adapter's data changes.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * Pixels the content is shifted left, kept between 0 and the content width minus the view
	 * width; reset to 0 on each rebuild.
	 */
	private int scrollOffset = 0;
	/**
	 * downX is where the touch started and is checked against the drag threshold; lastX is the
	 * previous move's x and gives the per-move delta.
	 */
	private float downX;
	private float lastX;
	private boolean dragging;
	/**
	 * Distance in pixels a finger must move from downX before the gesture counts as a drag rather
	 * than a tap.
	 */
	private final int touchSlop;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		rebuild();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void rebuild() {
		// All children are discarded and recreated from the adapter, so any data change also
		// returns the list to its start.
		removeAllViewsInLayout();
		scrollOffset = 0;
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				// Views without layout params get wrap-content width and match-parent height.
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				// Index -1 appends at the end; addViewInLayout avoids a layout request per child,
				// and a single requestLayout follows the loop.
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// The width is unconstrained so each child reports its natural width; the height is
			// capped at the list's height.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = -scrollOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children are placed relative to this view's top-left corner, ignoring padding.
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	private int contentWidth() {
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			width += getChildAt(i).getMeasuredWidth();
		}
		return width;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true sends the whole gesture to onTouchEvent, so children never receive
		// touches; taps become item clicks there instead.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			dragging = false;
			// Stops scrolling parents from taking over the gesture while the finger is down.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				int max = Math.max(0, contentWidth() - getWidth());
				// Dragging left lowers x and raises the offset. Example: content 900, width 300,
				// offset 550, finger 80 px left gives min(600, 630) = 600.
				scrollOffset = Math.max(0, Math.min(max, scrollOffset + (int) (lastX - ev.getX())));
				requestLayout();
			}
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
			getParent().requestDisallowInterceptTouchEvent(false);
			// A gesture that never passed touchSlop is a tap; the child under the finger is
			// clicked by its index, which matches its adapter position because every item has a
			// child.
			if (!dragging) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (ev.getX() >= child.getLeft() && ev.getX() < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						break;
					}
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
