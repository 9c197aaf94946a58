/*
 * Dialog button handler that only closes the dialog it belongs to, whichever button was pressed.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;

class AttendDismissListener2 implements DialogInterface.OnClickListener {
	
	final AttendActivity activity;

	AttendDismissListener2(AttendActivity act) {
		activity = act;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
