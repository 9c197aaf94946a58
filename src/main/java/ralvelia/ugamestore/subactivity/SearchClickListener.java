/*
 * Click handler that opens the search screen, SerachActivity, from the game list without passing
 * any extras.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;

class SearchClickListener implements View.OnClickListener {

	final GameListActivity activity;
    
    SearchClickListener(GameListActivity gameListActivity) {
		super();
		this.activity = gameListActivity;
	}

	public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity.context, SerachActivity.class));
    }
}
