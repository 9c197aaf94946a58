/*
 * Closes the dialog on any button, then opens the task screen for a signed-in user and the login
 * screen otherwise.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;
import android.content.Intent;

import ralvelia.ugamestore.network.UserPrefs;

class AttendDialogListener implements DialogInterface.OnClickListener {

	final private AttendActivity activity;
	
	AttendDialogListener(AttendActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Any userId of 0 or below counts as not signed in, so it leads to the login screen.
		if(UserPrefs.userId  > 0)
		{
			Intent intent = new Intent(activity.mContext, JFTaskActivity.class);
			activity.startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(activity.mContext, LoginActivity.class);
			activity.startActivity(intent);
		}	
	}

}
