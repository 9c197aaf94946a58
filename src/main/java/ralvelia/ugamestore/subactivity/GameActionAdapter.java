/*
 * Adapts the shared game list adapter so that a row's action control hands its position to
 * GameListFragment.onGameAction, which then acts on that game's download state.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Context;

import java.util.List;

class GameActionAdapter extends ralvelia.ugamestore.adapter.GameListAdapter2 {

	final private GameListFragment fragment;
	
	GameActionAdapter(final GameListFragment fragment, Context context, List list,
			int screenWidth, int screenHeight, int densityDpi) {
		super(context, list, screenWidth, screenHeight, densityDpi);
		this.fragment = fragment;
	}
	
	@Override
	public void onItemAction(int position)
	{
		fragment.onGameAction(position);
	}
}
