/*
 * Cancels any running UnzipThread, clears the activity's reference to it and closes UnzipActivity.
 * Because cancel only sets a state value, extraction stops at its next check.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class UnzipCancelClickListener implements View.OnClickListener {
    final UnzipActivity activity;

    UnzipCancelClickListener(UnzipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.unzipThread != null) {
            activity.unzipThread.cancel();
            activity.unzipThread = null;
        }
        activity.finish();
    }
}
