/*
 * Click handler that passes the detail screen's download task to shareGame; clicks before the data
 * has loaded, or while no task exists, do nothing.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	final GameDetailActivity activity;

    ActionClickListener(GameDetailActivity gameDetailActivity) {
		super();
		this.activity = gameDetailActivity;
	}

    public void onClick(View v) {
        if (this.activity.downloadTask != null && this.activity.dataLoaded) {
            this.activity.shareGame(this.activity.downloadTask);
        }
    }
}
