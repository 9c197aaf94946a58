/*
 * Closes the notice dialog when a button is pressed; the kept activity reference plays no part in
 * the click.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;

//The traditional dismiss dialog click listener.
class GiftNoticeDismissListener implements DialogInterface.OnClickListener 
{
	final GiftActivity activity;
	
	GiftNoticeDismissListener(GiftActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();
	}
}
