/*
 * When the dialog is cancelled, for example with the back key, calls WinnersInfoActivity's
 * dismissProgress.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;

// 返回键监听
class WinnersCancelListener implements DialogInterface.OnCancelListener {
    final WinnersInfoActivity activity;

    WinnersCancelListener(WinnersInfoActivity act) {
        activity = act;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.dismissProgress();
    }
}
