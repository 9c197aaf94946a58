/*
 * Click handler for the upper delete button, the same as the lower one: it dismisses the dialog,
 * then calls the dialog's onConfirm action.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class DeleteUpListener implements View.OnClickListener {

	final ItemActionDialog dialog;

	DeleteUpListener(ItemActionDialog itemactiondialog) {
		super();
		dialog = itemactiondialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		dialog.onConfirm();
	}
}
