/*
 * Cancel handler for the detail screen's dialog that hides the progress indicator, so a cancelled
 * load leaves no progress shown.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;

class LibaoDetailCancelListener implements DialogInterface.OnCancelListener {
    final LibaoDetailActivity activity;

    LibaoDetailCancelListener(LibaoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.hideProgress();
    }
}
