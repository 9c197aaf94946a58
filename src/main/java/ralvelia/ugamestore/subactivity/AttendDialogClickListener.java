/*
 * Handles a dialog button press for AttendActivity: it closes the dialog, hides the scratch-up
 * layout and the scratch card view, shows the waiting layout, then calls startScratch on the
 * activity.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;
import android.view.View;

class AttendDialogClickListener implements DialogInterface.OnClickListener {
    final AttendActivity activity;

    AttendDialogClickListener(AttendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.scratchUpLayout.setVisibility(View.GONE);
        activity.scratchWaitLayout.setVisibility(View.VISIBLE);
        activity.guaGuaKa.setVisibility(View.GONE);
        activity.startScratch();
    }
}
