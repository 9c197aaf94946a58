/*
 * Connects UpdateListAdapter to UpdateListActivity so that a row's update button passes its
 * position to handleItemAction, which decides what the click does for that item.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Context;

import java.util.List;

class UpdateListActivityAdapter extends ralvelia.ugamestore.adapter.UpdateListAdapter {
    final UpdateListActivity activity;

    UpdateListActivityAdapter(UpdateListActivity activity, Context context, List gamelist,
                      int width, int height, int density) {
        super(context, gamelist, width, height, density);
        this.activity = activity;
    }

    @Override
    public void onUpdateClick(int position) {
        activity.handleItemAction(position);
    }
}
