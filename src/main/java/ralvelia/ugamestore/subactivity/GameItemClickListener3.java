/*
 * Opens the detail screen for a tapped game row, passing its game id, its index and the fragment's
 * category as the type.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ralvelia.ugamestore.adapter.GameInfo;

class GameItemClickListener3 implements AdapterView.OnItemClickListener {

	final private GameListFragment fragment;
	
	GameItemClickListener3(GameListFragment f)
	{
		this.fragment = f;
	}
	
	@Override
	public void onItemClick(AdapterView view, View v, int position, long id) {
		// Negative ids are ignored. The id is used directly as the index into gameList, so the
		// adapter's item ids must equal list indexes.
		if(id >= 0)
		{
			int mgid = ((GameInfo) fragment.gameList.get((int) id)).getGameId();
			Intent intent = new Intent(fragment.context, GameDetailActivity.class);
			intent.putExtra("GameID", mgid);
			intent.putExtra("Position", (int) id);
			intent.putExtra("type",fragment.category);
			fragment.startActivity(intent);
		}
	}

}
