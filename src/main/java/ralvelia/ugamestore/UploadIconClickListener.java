/*
 * On click, sends a logged-out user to the login screen. A logged-in user gets a dialog listing
 * the upload_icon_array options, and the chosen item goes to an UploadIconOptionListener built
 * with this listener.
 */
package ralvelia.ugamestore;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import ralvelia.ugamestore.subactivity.LoginActivity;

class UploadIconClickListener implements View.OnClickListener {
	final UgameStoreMainActivity activity;
	UploadIconClickListener(final UgameStoreMainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (!GenericMethod.isUserLoggedIn()) {
			Intent it = new Intent(activity.context, LoginActivity.class);
			activity.startActivity(it);
		} else {
			UploadIconOptionListener listener = new UploadIconOptionListener(this);
			new AlertDialog.Builder(activity.context)  
	        .setTitle(R.string.upload_icon_title)  
	        .setItems(R.array.upload_icon_array, listener)  
	        .create()  
	        .show();
		}
	}

}
