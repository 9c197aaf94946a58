/*
 * A dialog button that closes its dialog and then opens the points-task screen for a logged-in
 * user. It opens the login screen when UserPrefs.userId is zero or negative.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;
import android.content.Intent;

import ralvelia.ugamestore.network.UserPrefs;

class GiftJfTaskClickListener implements DialogInterface.OnClickListener
{
	final GiftActivity activity;
	
	GiftJfTaskClickListener(GiftActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		// A positive UserPrefs.userId is the only login test used here.
		if(UserPrefs.userId > 0)
		{
			Intent intent = new Intent(activity.context, JFTaskActivity.class);
			activity.startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(activity.context, LoginActivity.class);
			activity.startActivity(intent);
		}
	}
}
