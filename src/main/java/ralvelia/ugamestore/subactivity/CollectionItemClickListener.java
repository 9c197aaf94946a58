/*
 * Opens GameListActivity in its collection mode for the tapped collection, passing its id, its
 * name as the title, and its icon URL.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CollectionItemClickListener implements AdapterView.OnItemClickListener {
    final CollectionActivity activity;

    CollectionItemClickListener(CollectionActivity activity) { this.activity = activity; }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // Rows with a negative id, such as list headers or footers, are ignored; otherwise the
        // adapter position i is used directly as the index into items.
        if(l < 0) {
            return;
        }
        int id = activity.items.get(i).getId();
        String title = activity.items.get(i).getName();
        String url = activity.items.get(i).getIconUrl();
        Intent intent = new Intent(activity.context, GameListActivity.class);
        intent.putExtra("GameListArg", "collGameList");
        intent.putExtra("TitleArg", title);
        intent.putExtra("CollID", id);
        intent.putExtra("CollURL", url);
        activity.startActivity(intent);
    }
}
