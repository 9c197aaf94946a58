package ralvelia.ugamestore.adapterhome;

import android.view.View;

/**
 * Implemented by the adapter handed to PinnedHeaderListView, whose setAdapter casts to this type.
 * PinnedHeaderListView always passes 0 as alpha.
 */
public interface PinnedHeaderAdapter {
    /**
     * Computes the desired state of the pinned header for the given
     * position of the first visible list item: 0 when the header is not
     * visible, 1 when it is visible, 2 when it is being pushed up.
	 */
    int getPinnedState(int section);

    /**
     * Configures the pinned header view to match the first visible list item.
	 *
	 * @param header pinned header view.
	 * @param position position of the first visible list item.
	 * @param alpha fading of the header view.
	 */
    void bindHeader(View header, int position, int alpha);
}
