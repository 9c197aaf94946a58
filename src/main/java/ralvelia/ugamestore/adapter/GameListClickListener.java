/*
 * Relays a game row's action-button click to GameListAdapter.onItemClick, using the Integer
 * position that getView stored in the button's tag.
 */
package ralvelia.ugamestore.adapter;

import android.util.Log;
import android.view.View;

class GameListClickListener implements View.OnClickListener {

    final GameListAdapter adapter;

    GameListClickListener(GameListAdapter adatper){
        this.adapter = adatper;
    }

    @Override
    public void onClick(View v) {

        Log.w("GameAdapter", "position="+v.getTag());

        // The tag must be the Integer that getView set, or the cast fails.
        adapter.onItemClick((Integer)v.getTag());
    }
}
