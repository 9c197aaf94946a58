/*
 * Click handler that opens FeedbackActivity for the current game once the detail data has loaded,
 * passing its name under APPNAME along with its id; earlier clicks are ignored.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;

class FeedbackClickListener implements View.OnClickListener {

	final GameDetailActivity activity;

    FeedbackClickListener(GameDetailActivity gameDetailActivity) {
		super();
		this.activity = gameDetailActivity;
	}

    public void onClick(View v) {
        if (this.activity.downloadTask != null && this.activity.dataLoaded) {
            Intent gotoFeedback = new Intent(this.activity.context, FeedbackActivity.class);
            gotoFeedback.putExtra("APPNAME", this.activity.downloadTask.gameName);
            gotoFeedback.putExtra("gameid", this.activity.downloadTask.gameId);
            // typeflag is fixed at 1 for feedback sent from this screen.
            gotoFeedback.putExtra("typeflag", 1);
            this.activity.startActivity(gotoFeedback);
        }
    }
}
