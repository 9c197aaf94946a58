/*
 * Click handler for the lower detail button: it dismisses the dialog, then runs the onDetail
 * action that the subclass defines.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class DetailDownListener implements View.OnClickListener {
	
	final ItemActionDialog dialog;
	
	DetailDownListener(ItemActionDialog itemactiondialog) {
		super();
		dialog = itemactiondialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		dialog.onDetail();
	}
}
