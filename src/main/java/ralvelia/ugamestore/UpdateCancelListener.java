/*
 * When the update-check spinner is cancelled, this dismisses the dialog it was built with if that
 * dialog is still showing.
 */
package ralvelia.ugamestore;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnCancelListener {
	final UpdateClickListener parent;
	private final ProgressDialog dialog;
	UpdateCancelListener(final UpdateClickListener parent, final ProgressDialog dialog){
		this.parent = parent;
		this.dialog = dialog;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		if (this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
		
	}

}
