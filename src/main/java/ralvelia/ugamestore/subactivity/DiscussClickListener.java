/*
 * Click handler that, once the detail data has loaded, opens DiscussActivity for the current game
 * and passes its name and id; clicks before then are ignored.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;

class DiscussClickListener implements View.OnClickListener {

	final GameDetailActivity activity;

    DiscussClickListener(GameDetailActivity gameDetailActivity) {
		super();
		this.activity = gameDetailActivity;
	}

    public void onClick(View v) {
        if (this.activity.downloadTask != null && this.activity.dataLoaded) {
            Intent gotoDiscuss = new Intent(this.activity.context, DiscussActivity.class);
            gotoDiscuss.putExtra("GAMENAME", this.activity.downloadTask.gameName);
            gotoDiscuss.putExtra("gameid", this.activity.downloadTask.gameId);
            // The activity is started for a result with request code 0, so the discussion screen's
            // result comes back to GameDetailActivity.
            this.activity.startActivityForResult(gotoDiscuss, 0);
        }
    }
}
