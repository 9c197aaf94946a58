/*
 * Button handler for a GiftFragment dialog that only dismisses the dialog when pressed.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;

class GiftCodeOkListener implements DialogInterface.OnClickListener {
	
	final GiftFragment page;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	GiftCodeOkListener(GiftFragment g) {
		page = g;
	}

}
