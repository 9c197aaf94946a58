/*
 * Opens the game detail screen for the game the review belongs to, sending the activity's gameId,
 * position 0 and the tag REVIEWDL.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;

class ReviewDetailGameClickListener
    implements android.view.View.OnClickListener
{

    final ReviewDetailActivity reviewActivity;

    ReviewDetailGameClickListener(ReviewDetailActivity reviewdetailactivity)
    {
        super();
        reviewActivity = reviewdetailactivity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(reviewActivity.context, GameDetailActivity.class);
        intent.putExtra("GameID", reviewActivity.gameId);
        // No list row is involved here, so the position extra is always 0.
        intent.putExtra("Position", 0);
        intent.putExtra("type", "REVIEWDL");
        reviewActivity.startActivity(intent);
    }
}
