/*
 * Dialog button handler for a gift fragment's dialog; pressing the button just dismisses the
 * dialog.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;

class GiftCodeDismissListener implements DialogInterface.OnClickListener{
	
	final GiftFragment page;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
	GiftCodeDismissListener(GiftFragment gf) {
		page = gf;
	}

}
