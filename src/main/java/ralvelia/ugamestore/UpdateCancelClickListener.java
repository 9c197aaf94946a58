/*
 * The cancel button of the update dialog only dismisses it; no UpdateManager status changes.
 */
package ralvelia.ugamestore;

import android.content.DialogInterface;

class UpdateCancelClickListener implements DialogInterface.OnClickListener{
	
    final UpdateManager owner;
	
	UpdateCancelClickListener(UpdateManager x){
		owner = x;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
	}
}
