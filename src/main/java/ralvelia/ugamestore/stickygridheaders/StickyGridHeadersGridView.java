/*
 * setAdapter wraps the caller's adapter in SectionedAdapter, whose cells list maps each grid
 * position to a kind and a wrapped position. It also installs click listeners on the base GridView
 * that translate positions through that list. The cell layout depends on the column count, so
 * onMeasure rebuilds it when the count changes. Data changes in the wrapped adapter rebuild it
 * through observer, which is registered on construction and while the grid is attached.
 */
package ralvelia.ugamestore.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid whose adapter is a SectionHeaderProvider: each section starts on a new row with its
 * header in the first cell and empty cells after it, and the section's last row is filled up
 * with empty cells. Clicks on items reach the item listener with the adapter's own positions and
 * ids; clicks on headers reach the header listeners with the header id.
 */
public class StickyGridHeadersGridView extends GridView {

	/**
	 * Cell kinds, also used as the wrapper's view types, so they must stay within 0 to
	 * getViewTypeCount() minus 1.
	 */
	private static final int ITEM = 0;
	private static final int HEADER = 1;
	private static final int FILLER = 2;

	private OnHeaderClickListener headerClickListener;
	private OnHeaderLongClickListener headerLongClickListener;
	/**
	 * The caller's item listener; the base class's slot holds the translating listener set in
	 * setAdapter.
	 */
	private OnItemClickListener itemClickListener;
	private SectionedAdapter sectionedAdapter;

	public StickyGridHeadersGridView(Context context) {
		super(context);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Detaches the previous wrapper's observer so the old adapter stops rebuilding a discarded
		// wrapper.
		if (sectionedAdapter != null && sectionedAdapter.registered) {
			sectionedAdapter.adapter.unregisterDataSetObserver(sectionedAdapter.observer);
		}
		// The adapter must be non-null and implement SectionHeaderProvider, because the wrapper
		// casts it and registers an observer on it.
		sectionedAdapter = new SectionedAdapter(adapter);
		super.setAdapter(sectionedAdapter);
		// Set on super, because this class's setOnItemClickListener only stores the caller's
		// listener.
		super.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				int[] cell = sectionedAdapter.cells.get(position);
				if (cell[0] == HEADER && headerClickListener != null) {
					headerClickListener.onHeaderClick(parent, view, id);
				} else if (cell[0] == ITEM && itemClickListener != null) {
					// The item listener gets the wrapped adapter's position, so a cell at grid
					// position 5 that holds item 2 reports 2; filler cells are disabled and never
					// clicked.
					itemClickListener.onItemClick(parent, view, cell[1], id);
				}
			}
		});
		super.setOnItemLongClickListener(new OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
				int[] cell = sectionedAdapter.cells.get(position);
				// Only headers handle long presses; items and fillers report the press as not
				// handled.
				return cell[0] == HEADER && headerLongClickListener != null
						&& headerLongClickListener.onHeaderLongClick(parent, view, id);
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// getNumColumns can be below 1 before the grid has resolved it, hence the floor of 1; when
		// the column count changes the fillers no longer line up, so the cells are rebuilt.
		if (sectionedAdapter != null && sectionedAdapter.columns != Math.max(1, getNumColumns())) {
			sectionedAdapter.layoutCells();
			sectionedAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		// Re-registers after a detach and rebuilds the cells, since the data may have changed
		// while no observer was registered.
		if (sectionedAdapter != null && !sectionedAdapter.registered) {
			sectionedAdapter.adapter.registerDataSetObserver(sectionedAdapter.observer);
			sectionedAdapter.registered = true;
			sectionedAdapter.layoutCells();
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (sectionedAdapter != null && sectionedAdapter.registered) {
			sectionedAdapter.adapter.unregisterDataSetObserver(sectionedAdapter.observer);
			sectionedAdapter.registered = false;
		}
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnHeaderClickListener(OnHeaderClickListener listener) {
		headerClickListener = listener;
	}

	public void setOnHeaderLongClickListener(OnHeaderLongClickListener listener) {
		headerLongClickListener = listener;
	}

	/** Lays the wrapped adapter's items out in cells: {kind, position in the wrapped adapter}. */
	private class SectionedAdapter extends BaseAdapter {
		final ListAdapter adapter;
		final SectionHeaderProvider headers;
		final List<int[]> cells = new ArrayList<int[]>();
		int columns;
		DataSetObserver observer;
		/**
		 * Starts true because the constructor registers the observer right away.
		 */
		boolean registered = true;

		SectionedAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			this.headers = (SectionHeaderProvider) adapter;
			adapter.registerDataSetObserver(observer = new DataSetObserver() {
				@Override
				public void onChanged() {
					layoutCells();
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					layoutCells();
					notifyDataSetInvalidated();
				}
			});
			layoutCells();
		}

		/**
		 * Example with 3 columns and header ids A, A, B for items 0 to 2: header A at 0, fillers
		 * at 1 and 2, items 0 and 1 at 3 and 4, filler at 5, header B at 6, fillers at 7 and 8,
		 * item 2 at 9, fillers at 10 and 11, so 12 cells.
		 */
		void layoutCells() {
			cells.clear();
			columns = Math.max(1, getNumColumns());
			for (int i = 0; i < adapter.getCount(); i++) {
				// A section starts wherever the header id differs from the previous item's, so
				// equal ids that are not adjacent form separate sections.
				if (i == 0 || headers.getHeaderId(i) != headers.getHeaderId(i - 1)) {
					fillRow(columns);
					cells.add(new int[] {HEADER, i});
					fillRow(columns);
				}
				cells.add(new int[] {ITEM, i});
			}
			fillRow(columns);
		}

		private void fillRow(int columns) {
			// Pads with fillers up to the next multiple of columns; adds nothing when the current
			// row is already full.
			while (cells.size() % columns != 0) {
				cells.add(new int[] {FILLER, -1});
			}
		}

		public int getCount() {
			return cells.size();
		}

		public Object getItem(int position) {
			int[] cell = cells.get(position);
			return cell[0] == ITEM ? adapter.getItem(cell[1]) : null;
		}

		public long getItemId(int position) {
			int[] cell = cells.get(position);
			if (cell[0] == HEADER) {
				return headers.getHeaderId(cell[1]);
			}
			// Header cells use the header id as their id, which the header listeners then receive;
			// fillers report -1.
			return cell[0] == ITEM ? adapter.getItemId(cell[1]) : -1;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			return cells.get(position)[0];
		}

		@Override
		public boolean isEnabled(int position) {
			return cells.get(position)[0] != FILLER;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// False because filler cells are disabled, so the grid must check isEnabled for each
			// cell.
			return false;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			int[] cell = cells.get(position);
			if (cell[0] == HEADER) {
				return headers.getHeaderView(cell[1], convertView, parent);
			}
			if (cell[0] == ITEM) {
				return adapter.getView(cell[1], convertView, parent);
			}
			// Fillers are blank views, reusing convertView when the grid offers one.
			return convertView != null ? convertView : new View(parent.getContext());
		}
	}
}
