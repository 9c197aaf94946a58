/*
 * Adapts a list of arbitrary objects into item cells and section headers for a sectioned grid.
 * Items and headers each inflate their own layout on first use, then reuse recycled views through
 * a holder stored as the view's tag. Labels and header ids come from CategoryItem fields; any
 * other object gets empty text and header id 0.
 */
package ralvelia.ugamestore.stickygridheaders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ralvelia.ugamestore.subactivity.CategoryItem;

public class SectionedTextAdapter extends BaseAdapter implements SectionHeaderProvider {

	protected static final String TAG = SectionedTextAdapter.class.getSimpleName();
	private List<?> items;
	private LayoutInflater inflater;
	private int headerLayout;
	private int itemLayout;

	public SectionedTextAdapter(Context context, List<?> items, int headerLayout, int itemLayout) {
		init(context, items, headerLayout, itemLayout);
	}

	private void init(Context context, List<?> items, int headerLayout, int itemLayout) {
		this.items = items;
		this.headerLayout = headerLayout;
		this.itemLayout = itemLayout;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the list ask isEnabled per position, which this class leaves at
		// the BaseAdapter default.
		return false;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids do not stay with an item if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			convertView =
					inflater.inflate(itemLayout, parent, false);
			holder = new ItemHolder(this);
			// The item layout must contain a TextView with id android.R.id.text1, or label stays
			// null and setText fails.
			holder.label = (TextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(holder);
		} else {
			// A recycled view must be one inflated here, since its tag is cast to ItemHolder.
			holder = (ItemHolder) convertView.getTag();
		}

		Object objects = getItem(position);
		if(objects instanceof CategoryItem) {
			holder.label.setText(((CategoryItem) objects).code);
		}else {
			// Clearing the text stops a recycled view from keeping the previous item's label.
			holder.label.setText("");
		}

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		Object object = getItem(position);
		// A CategoryItem with id 7 gives header id 7; any other object gives 0.
		return object instanceof CategoryItem? ((CategoryItem)object).id : 0;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(headerLayout, parent, false);
			holder = new HeaderHolder(this);
			// The header layout needs its own android.R.id.text1 TextView.
			holder.label = (TextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}

		Object objects = getItem(position);

		String headerTitle = "";
		if(objects instanceof CategoryItem) {
			headerTitle = ((CategoryItem) objects).name;
		}

		holder.label.setText(headerTitle);

		return convertView;
	}
}
