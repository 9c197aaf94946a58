/*
 * A retry button on a failure dialog. It closes the dialog and calls exchangeGift again for the
 * same gift position captured when the dialog was built.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;

class GiftRetryClickListener implements DialogInterface.OnClickListener
{
	final GiftActivity activity;
	
	private final int position;
	
	GiftRetryClickListener(GiftActivity activity, int position)
	{
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.exchangeGift(position);
	}
}
