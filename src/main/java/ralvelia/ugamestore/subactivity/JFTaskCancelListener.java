/*
 * Calls JFTaskActivity.dismissProgress whenever the dialog it is set on is cancelled, so
 * cancelling goes through the activity's own dismiss handling.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;

class JFTaskCancelListener implements android.content.DialogInterface.OnCancelListener {
	final  JFTaskActivity activity;

	JFTaskCancelListener(JFTaskActivity jftaskactivity) {
		activity = jftaskactivity;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		activity.dismissProgress();
	}
}
