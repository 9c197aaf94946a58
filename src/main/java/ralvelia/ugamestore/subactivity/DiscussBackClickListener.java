/*
 * Back button for DiscussActivity. From the reply view it returns to the thread list; otherwise it
 * finishes the activity.
 */
package ralvelia.ugamestore.subactivity;

import android.app.Activity;
import android.view.View;

class DiscussBackClickListener implements View.OnClickListener {
    final DiscussActivity activity;

    DiscussBackClickListener(DiscussActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        if(activity.showingReplies) {
            activity.showingReplies = false;
            activity.discussList.setVisibility(View.VISIBLE);
            activity.subDiscussList.setVisibility(View.GONE);
        } else {
            // When changed is 0 no result is set, so the caller receives the default
            // RESULT_CANCELED.
            if(activity.changed > 0) {
                activity.setResult(Activity.RESULT_OK, null);
            }
            activity.finish();
        }
    }
}
