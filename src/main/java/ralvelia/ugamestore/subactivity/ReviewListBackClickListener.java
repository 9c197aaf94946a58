/*
 * Closes the review list activity when the view this listener is attached to is clicked.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class ReviewListBackClickListener
    implements android.view.View.OnClickListener
{

    final ReviewListActivity reviewListActivity;

    ReviewListBackClickListener(ReviewListActivity reviewlistactivity)
    {
        super();
        reviewListActivity = reviewlistactivity;
    }

    @Override
    public void onClick(View view)
    {
        reviewListActivity.finish();
    }
}
