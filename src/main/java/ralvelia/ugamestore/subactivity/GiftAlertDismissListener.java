/*
 * Closes the alert dialog whose button was pressed; the stored activity is not used by the click.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;

//Used for dismissing alert dialog.
class GiftAlertDismissListener implements DialogInterface.OnClickListener
{
	final GiftActivity activity;
	
	GiftAlertDismissListener(GiftActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
