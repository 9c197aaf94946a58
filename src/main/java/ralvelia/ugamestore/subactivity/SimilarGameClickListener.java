/*
 * Opens GameDetailActivity for the stored game id, tagged with type "SIMILARGAME", and finishes
 * the current detail page so it is not left on the back stack.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;

class SimilarGameClickListener implements View.OnClickListener {
	
	final GameDetailActivity activity;
	
	private final int gameId;
	
	SimilarGameClickListener(final GameDetailActivity activity, final int gameId) {
		
		this.activity = activity;
		this.gameId = gameId;
	}
	
	@Override
	public void onClick(final View v) {
		
		final Intent intent = new Intent(activity.context, GameDetailActivity.class);
		intent.putExtra("GameID", gameId);
		intent.putExtra("type", "SIMILARGAME");
		activity.startActivity(intent);
		activity.finish();
	}
}
