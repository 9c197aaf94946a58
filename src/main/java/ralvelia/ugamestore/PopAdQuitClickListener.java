/*
 * Quit button handler that only dismisses the dialog, which also recycles its bitmap.
 */
package ralvelia.ugamestore;

import android.view.View;

class PopAdQuitClickListener implements View.OnClickListener {
	final PopAdDialog dialog;
	
	PopAdQuitClickListener(PopAdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
