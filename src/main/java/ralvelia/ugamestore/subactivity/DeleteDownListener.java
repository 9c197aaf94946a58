/*
 * Click handler for the lower delete button: it closes the dialog first, then runs the onConfirm
 * action that the subclass defines.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class DeleteDownListener implements View.OnClickListener {
	
	final ItemActionDialog dialog;
	
	DeleteDownListener(ItemActionDialog itemactiondialog) {
		super();
		dialog = itemactiondialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		dialog.onConfirm();
	}
}
