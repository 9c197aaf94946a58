/*
 * Cancel handler that hides the activity's progress indicator when its dialog is cancelled rather
 * than closed by a button.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;

class LibaoCancelListener implements DialogInterface.OnCancelListener {
    final LibaoActivity activity;

    LibaoCancelListener(LibaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.hideProgress();
    }
}
