/*
 * Cancel-button handler for the fragment's pack code dialog; pressing it only dismisses the
 * dialog.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;

class LibaoFragmentDismissListener implements DialogInterface.OnClickListener {
	
	final LibaoFragment fragment;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// cancel
		dialog.dismiss();
	}

	LibaoFragmentDismissListener(LibaoFragment lf) {
		fragment = lf;
	}

}
