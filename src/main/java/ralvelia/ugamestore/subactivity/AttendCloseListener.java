/*
 * Finishes the owning AttendActivity whenever the view it listens on is clicked, so a tap simply
 * closes that screen.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class AttendCloseListener implements View.OnClickListener {
    final AttendActivity activity;

    AttendCloseListener(AttendActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
