/*
 * Closes the prompt dialog when its button is pressed; the activity passed in is stored but
 * unused.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;

class GiftPromptDismissListener implements DialogInterface.OnClickListener
{
	final GiftActivity activity;
	
	GiftPromptDismissListener(GiftActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
