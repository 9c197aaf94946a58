/*
 * Logs the clicked view's tag and forwards it as an Integer position to
 * GameListAdapter2.onItemAction.
 */
package ralvelia.ugamestore.adapter;

import android.util.Log;
import android.view.View;

class GameItemClickListener implements View.OnClickListener {

    final GameListAdapter2 adapter;

    GameItemClickListener(GameListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Log.w("GameAdapter", "position=" + v.getTag());
        // A null tag throws on unboxing.
        adapter.onItemAction((Integer)v.getTag());
    }
}
