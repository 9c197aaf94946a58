/*
 * Click handler in AttendActivity that opens WinnersInfoActivity, using the activity's mContext
 * for the intent and the activity itself to start it.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;

class AttendWinnersClickListener implements View.OnClickListener {
    final AttendActivity activity;

    AttendWinnersClickListener(AttendActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.mContext, WinnersInfoActivity.class);
        activity.startActivity(intent);
    }
}
