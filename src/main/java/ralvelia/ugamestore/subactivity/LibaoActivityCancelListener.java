/*
 * Cancel handler that asks MyLibaoActivity to hide its progress indicator whenever the dialog it
 * is set on is cancelled.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;

class LibaoActivityCancelListener implements DialogInterface.OnCancelListener {
	
	final MyLibaoActivity activity;

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.hideProgress();
	}

	LibaoActivityCancelListener(MyLibaoActivity act) {
		activity = act;
	}

}
