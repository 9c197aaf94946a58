/*
 * Image click handler: closes the dialog, which recycles its bitmap, then runs the subclass's
 * onAdClick.
 */
package ralvelia.ugamestore;

import android.view.View;

class PopAdImageClickListener implements View.OnClickListener {
	final PopAdDialog dialog;
	
	PopAdImageClickListener(PopAdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		dialog.onAdClick();
	}
}
