package ralvelia.ugamestore.adapter;

import android.widget.ListAdapter;

/**
 * List adapter that tells which positions are pinned sections.
 */
public interface PinnedSectionAdapter extends ListAdapter
{
    /** Return true if the item at <code>position</code> is pinned.*/
    boolean isItemPinned(int position);
}
