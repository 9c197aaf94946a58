/*
 * Dialog button handler that closes the dialog and puts AttendActivity's scratch area back to its
 * starting state: the upper layout shown, and both the waiting layout and the scratch card hidden.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;
import android.view.View;

class AttendOkDialogListener implements DialogInterface.OnClickListener {
    final AttendActivity activity;

    AttendOkDialogListener(AttendActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.scratchUpLayout.setVisibility(View.VISIBLE);
        activity.scratchWaitLayout.setVisibility(View.GONE);
        activity.guaGuaKa.setVisibility(View.GONE);
    }
}
