/*
 * Dialog button handler that closes the dialog whose button was pressed, whichever button it was,
 * and does nothing else.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;

class AttendDismissListener implements DialogInterface.OnClickListener {
    final AttendActivity activity;

    AttendDismissListener(AttendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
