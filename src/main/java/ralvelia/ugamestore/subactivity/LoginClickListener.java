/*
 * Click handler for login that copies the username and password fields onto the activity and stops
 * if either check fails. It then hashes the password with md5 and sends the name and hash in a
 * login request. The reply goes to a LoginCallback that reads the activity's username and
 * passwordConfirm, so both must be set before the request, as done here.
 */
package ralvelia.ugamestore.subactivity;

import android.util.Log;
import android.view.View;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.network.XiaouApi;

class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;
    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.username = activity.usernameEdit.getText().toString();
        activity.password = activity.passwordEdit.getText().toString();

        if (!activity.checkUsername(activity.username) || !activity.checkPassword(activity.password))
            return;

        activity.passwordConfirm = GenericMethod.md5(activity.password);

        Log.w("UgameStoreMainActivity", "name = " + activity.username);

        XiaouApi.login(activity.username,
                activity.passwordConfirm,
                new LoginCallback(this));
    }
}
