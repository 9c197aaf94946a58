/*
 * Calls UpdateListActivity.dismissProgress when the dialog this listener is attached to is
 * cancelled, for example with the back key.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;

class UpdateListCancelListener implements DialogInterface.OnCancelListener {
    final UpdateListActivity activity;

    UpdateListCancelListener(UpdateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.dismissProgress();
    }
}
