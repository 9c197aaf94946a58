/*
 * Opens GameDetailActivity for a tapped update row, passing the game's id, the row index and the
 * activity's updateAppKey as the type extra.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class UpdateListItemClickListener implements AdapterView.OnItemClickListener {
    final UpdateListActivity activity;

    UpdateListItemClickListener(UpdateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Indexes updateItems by the row id rather than by position. A negative id, such as the -1
        // that header and footer rows get, is ignored.
        if (id >= 0) {
            int realId = activity.updateItems.get((int)id).getGameId();
            Intent intent = new Intent(activity.context, GameDetailActivity.class);
            intent.putExtra("GameID", realId);
            intent.putExtra("Position", (int)id);
            intent.putExtra("type", activity.updateAppKey);
            activity.startActivity(intent);
        }
    }
}
