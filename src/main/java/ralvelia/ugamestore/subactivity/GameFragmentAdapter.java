/*
 * Binds the game list through GameListAdapter2 and forwards each row's action tap, by position, to
 * GameListFragment2.handleItemAction, which chooses what to do from that row's state.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Context;

import java.util.List;

import ralvelia.ugamestore.adapter.GameListAdapter2;

class GameFragmentAdapter extends GameListAdapter2 {
	final GameListFragment2 fragment;

	GameFragmentAdapter(GameListFragment2 fragment, Context context,
			List gameList, int screenWidth, int screenHeight, int densityDpi) {
		super(context, gameList, screenWidth, screenHeight, densityDpi);
		this.fragment = fragment;
	}

	@Override
	public void onItemAction(int pos) {
		fragment.handleItemAction(pos);
	}
}
