/*
 * Opens the detail page of a tapped game. It looks the game up in gameList by the row id rather
 * than the position, then passes that id as Position and the fragment's listArg as type.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ralvelia.ugamestore.adapterhome.GameItem;

class GameItemClickListener implements AdapterView.OnItemClickListener {
	
	final HomeFeaturedFragment fragment;
	
	GameItemClickListener(final HomeFeaturedFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> adapterview, final View view, final int position, final long id) {
		
		// Negative ids, such as those of header or footer rows, are ignored.
		if (id < 0) {
			return;
		}
		final int gameId = ((GameItem) fragment.gameList.get((int) id)).getGameId();
		final Intent intent = new Intent(fragment.context, GameDetailActivity.class);
		intent.putExtra("GameID", gameId);
		intent.putExtra("Position", (int) id);
		intent.putExtra("type", fragment.listArg);
		fragment.startActivity(intent);
	}
	
}
