/*
 * When the progress dialog is cancelled, for example with the back key, the activity's progress
 * state is torn down through dismissProgress.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;

class GiftDialogCancelListener implements DialogInterface.OnCancelListener
{
	final GiftActivity activity;
	
	GiftDialogCancelListener(GiftActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
    public void onCancel(DialogInterface dialog)
    {
	    activity.dismissProgress();
    }
}
