/*
 * Click handler that finishes the game list activity, returning the user to the previous screen.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class BackClickListener implements View.OnClickListener {


	final GameListActivity activity;

    BackClickListener(GameListActivity gameListActivity) {
		super();
		this.activity = gameListActivity;
	}

	@Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
