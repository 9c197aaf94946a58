/*
 * Click handler that registers the typed username and password for the current user id. It refuses
 * to start when UserPrefs.userId is zero or below. Otherwise it stores the field text on the
 * activity and stops if either check fails. It then hashes the password with md5 into
 * passwordConfirm and sends the register request with a RegisterCallback built from this listener.
 */
package ralvelia.ugamestore.subactivity;

import android.util.Log;
import android.view.View;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.network.XiaouApi;
import ralvelia.ugamestore.network.UserPrefs;

class LoginAuthenticatedClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginAuthenticatedClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (UserPrefs.userId <= 0) {
            GenericMethod.showLongToast(activity.context, "User id error!");
            return;
        }

        activity.username = activity.usernameEdit.getText().toString();
        activity.password = activity.passwordEdit.getText().toString();

        if (!activity.checkUsername(activity.username) || !activity.checkPassword(activity.password))
            return;

        // passwordConfirm holds the md5 hash, and that hash, not the typed password, is what the
        // request sends.
        activity.passwordConfirm = GenericMethod.md5(activity.password);

        Log.w("UgameStoreMainActivity", "name = " + activity.username);

        XiaouApi.register(UserPrefs.userId,
                UserPrefs.deviceId,
                activity.username,
                activity.passwordConfirm,
                new ralvelia.ugamestore.subactivity.RegisterCallback(this));
    }
}
