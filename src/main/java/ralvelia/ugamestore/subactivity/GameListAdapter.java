/*
 * GameListAdapter2 subclass that passes its construction arguments straight to the parent and
 * forwards each onItemAction call, with its row position, to GameListActivity.onItemAction.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Context;

import java.util.List;

import ralvelia.ugamestore.adapter.GameListAdapter2;

class GameListAdapter extends GameListAdapter2 {
	
	final GameListActivity activity;

	
	
    GameListAdapter(GameListActivity gameListActivity,Context context2, List list, int width, int scaleUnit2,
			int scaleUnit3) {
		super(context2, list, width, scaleUnit2, scaleUnit3);
		this.activity = gameListActivity;
	}

	@Override
    public void onItemAction(int position) {
        this.activity.onItemAction(position);
    }
}
