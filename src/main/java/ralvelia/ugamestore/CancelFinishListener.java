/*
 * Cancelling the dialog dismisses the main activity's progress dialog, then finishes the activity
 * held in its context.
 */
package ralvelia.ugamestore;

import android.app.Activity;
import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnCancelListener {
	final UgameStoreMainActivity activity;
	CancelFinishListener(final UgameStoreMainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.dismissProgress();
		((Activity) activity.context).finish();
	}

}
