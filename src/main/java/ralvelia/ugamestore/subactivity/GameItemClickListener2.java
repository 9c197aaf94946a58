/*
 * Opens GameDetailActivity for a tapped game-list row. The row id serves as the index into
 * gameItems, and the intent carries the game id, that index as Position, and a type tag taken from
 * gameListArg.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ralvelia.ugamestore.adapter.GameInfo;

class GameItemClickListener2 implements AdapterView.OnItemClickListener {

	final GameListActivity activity;

    GameItemClickListener2(GameListActivity gameListActivity) {
		super();
		this.activity = gameListActivity;
	}

    public void onItemClick(AdapterView<?> parent, View view, int gotoPostion, long id) {
        // Rows with a negative id are ignored, so no gameItems lookup or navigation happens for
        // them.
        if (id >= 0) {
            int gameid = ((GameInfo) this.activity.gameItems.get((int) id)).getGameId();
            Intent gotoGameDetail = new Intent(this.activity.context, GameDetailActivity.class);
            gotoGameDetail.putExtra("GameID", gameid);
            gotoGameDetail.putExtra("Position", (int) id);
            if (this.activity.gameListArg.equals("collGameList")) {
                // Collection lists append collId, so gameListArg "collGameList" with a collId of 7
                // yields the type "collGameList7".
                gotoGameDetail.putExtra("type", new StringBuilder(String.valueOf(this.activity.gameListArg)).append(this.activity.collId).toString());
            } else {
                gotoGameDetail.putExtra("type", this.activity.gameListArg);
            }
            this.activity.startActivity(gotoGameDetail);
        }
    }
}
