/*
 * Closes the dialog when one of its buttons is pressed; the stored activity is kept but not used.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;

class GiftDialogDismissListener implements DialogInterface.OnClickListener 
{
	final GiftActivity activity;
	
	GiftDialogDismissListener(GiftActivity activity) 
	{
		this.activity = activity;
	}

	@Override
    public void onClick(DialogInterface dialog, int which)
    {
		dialog.dismiss();
	}
}
