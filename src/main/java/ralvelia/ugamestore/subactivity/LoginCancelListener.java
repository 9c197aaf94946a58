/*
 * Hides LoginActivity's progress display when the dialog this listener is registered on is
 * cancelled, for example with the back key.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {

	final LoginActivity activity;

	LoginCancelListener(LoginActivity loginactivity) {
		super();
		activity = loginactivity;
	}

	@Override
	public void onCancel(DialogInterface dialoginterface) {
		activity.hideProgress();
	}
}
