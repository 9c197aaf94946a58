/*
 * On click, shows a spinner that a touch outside cannot close and asks UpdateManager for a forced
 * update check. The dialog and manager go to UpdateCheckCallback, which closes the spinner on
 * reply or error. A cancel is handled by UpdateCancelListener.
 */
package ralvelia.ugamestore;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;

class UpdateClickListener implements View.OnClickListener {
	final UgameStoreMainActivity activity;
	UpdateClickListener(final UgameStoreMainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Log.w("UgameStoreMainActivity", "--------update item -----");
		ProgressDialog dialog = new ProgressDialog(activity.context);
		dialog.setMessage(activity.getString(R.string.check_new_ver_str));
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new UpdateCancelListener(this, dialog));
		// The dialog is shown before the request starts, so the callback always has a showing
		// dialog to dismiss.
		dialog.show();
		
		UpdateManager updater = UpdateManager.getInstance(activity.context);
		updater.requestForcedUpdate(new UpdateCheckCallback(this, updater, dialog));
	}

}
