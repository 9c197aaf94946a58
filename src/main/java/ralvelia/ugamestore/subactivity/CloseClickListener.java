/*
 * Click handler that finishes the game detail activity, closing the screen and returning to the
 * previous one.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final GameDetailActivity activity;

    CloseClickListener(GameDetailActivity gameDetailActivity) {
		super();
		this.activity = gameDetailActivity;
	}

    public void onClick(View v) {
        this.activity.finish();
    }
}
