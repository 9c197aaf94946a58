/*
 * Opens GameDetailActivity for a tapped game row, passing the game id, the list position and the
 * fragment's gameArg as extras.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ralvelia.ugamestore.adapter.GameInfo;

class GameItemClickListener4 implements AdapterView.OnItemClickListener {
	
	final GameListFragment2 fragment;

	GameItemClickListener4(GameListFragment2 tagClassActivity) {
		this.fragment = tagClassActivity;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
    	// A ListView that wraps a footer reports id -1 for the footer row, so footer taps are
    	// skipped; id is then used as the index into gameList.
    	if(id >= 0){ 		
			int gameId = ((GameInfo)fragment.gameList
					.get((int) id)).getGameId();
			final Intent intent = new Intent(fragment.context, GameDetailActivity.class);
			intent.putExtra("GameID",gameId);
			intent.putExtra("Position",(int)id);/** list position */
			intent.putExtra("type", fragment.gameArg);
			
			fragment.startActivity(intent);
    	}
	}
}
