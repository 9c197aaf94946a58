package ralvelia.ugamestore.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;

/**
 * An adapter for StickyGridHeadersGridView: items with the same header id form one section, shown
 * under the header view of its first item.
 */
public interface SectionHeaderProvider {
	long getHeaderId(int position);

	View getHeaderView(int position, View convertView, ViewGroup parent);
}
