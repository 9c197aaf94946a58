/*
 * Opens the review detail screen for a tapped review. It passes the review's game id, title and
 * URL from the activity's reviews list as the GameID, REVIEWTITLE and REVIEWURL extras.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ralvelia.ugamestore.adapter.ReviewItem;

class ReviewItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final ReviewListActivity reviewListActivity;

    ReviewItemClickListener(ReviewListActivity reviewlistactivity)
    {
        super();
        reviewListActivity = reviewlistactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The row id l, not the position i, is the index into reviews. Negative ids are skipped,
        // so get() is never called with a negative index.
        if (l >= 0L)
        {
            String s;
            String s1;
            int j = ((ReviewItem)reviewListActivity.reviews.get((int)l)).getGameId();
            s = ((ReviewItem)reviewListActivity.reviews.get((int)l)).getReviewUrl();
            s1 = ((ReviewItem)reviewListActivity.reviews.get((int)l)).getTitle();
            Intent intent = new Intent(reviewListActivity.context, ReviewDetailActivity.class);
            intent.putExtra("GameID", j);
            intent.putExtra("REVIEWTITLE", s1);
            intent.putExtra("REVIEWURL", s);
            reviewListActivity.startActivity(intent);
        }
    }
}
