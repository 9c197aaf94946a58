/*
 * List adapter that reuses the shared libao list adapter and sends each item click, by position,
 * to the owning activity's onLibaoClick.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Context;

import java.util.List;

class LibaoActivityListAdapter extends ralvelia.ugamestore.adapter.LibaoListAdapter {
    final LibaoActivity activity;

    LibaoActivityListAdapter(LibaoActivity activity, Context context, List<LibaoItem> libaos, int textSize, int marginSize, int scale) {
        super(context, libaos, textSize, marginSize, scale);
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        activity.onLibaoClick(position);
    }
}
