/*
 * Opens the login screen on click. When a user is already logged in, the intent also carries
 * loginStatus set to 1. Otherwise no extra is added.
 */
package ralvelia.ugamestore;

import android.content.Intent;
import android.view.View;

import ralvelia.ugamestore.subactivity.LoginActivity;

class LoginClickListener implements View.OnClickListener {
	final UgameStoreMainActivity activity;
	LoginClickListener(final UgameStoreMainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (!GenericMethod.isUserLoggedIn()) {
			Intent it = new Intent(activity.context, LoginActivity.class);
			activity.startActivity(it);
		} else {
			Intent it = new Intent(activity.context, LoginActivity.class);
			it.putExtra("loginStatus", 1);
			activity.startActivity(it);
		}
	}

}
