/*
 * Closes the dialog on any button press; which button it was is ignored.
 */
package ralvelia.ugamestore;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener{
			
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
