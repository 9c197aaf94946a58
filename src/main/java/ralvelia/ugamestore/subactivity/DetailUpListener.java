/*
 * Click handler for the upper detail button, the same as the lower one: it dismisses the dialog,
 * then calls onDetail on it.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class DetailUpListener implements View.OnClickListener {

	final ItemActionDialog dialog;

	DetailUpListener(ItemActionDialog itemactiondialog) {
		super();
		dialog = itemactiondialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		dialog.onDetail();
	}
}
