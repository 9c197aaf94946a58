/*
 * Button handler for MyLibaoActivity dialogs; any press simply dismisses the dialog and changes no
 * activity state.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;

class LibaoActivityDismissListener implements DialogInterface.OnClickListener {
	
	final MyLibaoActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	LibaoActivityDismissListener(MyLibaoActivity act) {
		activity = act;
	}

}
