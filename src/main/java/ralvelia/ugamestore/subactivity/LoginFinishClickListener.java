/*
 * Click handler that closes the login screen by finishing its activity whenever the attached view
 * is clicked.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class LoginFinishClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginFinishClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
