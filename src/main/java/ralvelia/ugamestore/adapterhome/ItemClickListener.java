/*
 * Holds a position fixed when the row was bound, and forwards a header tap to the adapter's
 * onItemClick with it.
 */
package ralvelia.ugamestore.adapterhome;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final HomeGameAdapter adapter;
    private final int position;

    ItemClickListener(HomeGameAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClick(position);
    }
}
