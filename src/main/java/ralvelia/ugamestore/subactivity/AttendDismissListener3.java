/*
 * Whenever the dialog goes away, clears AttendActivity's stored prize name and extra, resets the
 * scratch card, and then invalidates the card so it is redrawn.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;

// 窗口消失监听
class AttendDismissListener3 implements DialogInterface.OnDismissListener {
    final AttendActivity activity;

    AttendDismissListener3(AttendActivity act) {
        activity = act;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.prizeName = "";
        activity.prizeExtra = "";
        activity.guaGuaKa.resetScratch("");
        activity.guaGuaKa.invalidate();
    }
}
