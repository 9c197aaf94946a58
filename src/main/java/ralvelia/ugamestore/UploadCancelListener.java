/*
 * The cancel listener set on the icon upload dialog. It takes no action, so a cancel just closes
 * the dialog.
 */
package ralvelia.ugamestore;

import android.content.DialogInterface;

class UploadCancelListener implements DialogInterface.OnCancelListener {
	final UploadIconCallback parent;
	UploadCancelListener(final UploadIconCallback parent){
		this.parent = parent;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// do nothing
		
	}

}
