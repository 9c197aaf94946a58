/*
 * When the dialog is cancelled, for example with the back key, puts AttendActivity's scratch area
 * back to its starting look: the upper layout shown, and the waiting layout and scratch card
 * hidden.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;
import android.view.View;

// 返回键监听
class AttendCancelListener implements DialogInterface.OnCancelListener {
    final AttendActivity activity;

    AttendCancelListener(AttendActivity act) {
        this.activity = act;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.scratchUpLayout.setVisibility(View.VISIBLE);
        activity.scratchWaitLayout.setVisibility(View.GONE);
        activity.guaGuaKa.setVisibility(View.GONE);
    }
}
