/*
 * Broadcast receiver for AttendActivity that reacts to a login or registration success action. It
 * shows the loading view, hides the sign-in layout, sets the signed state and streak count to
 * zero, and reloads the event data.
 */
package ralvelia.ugamestore.subactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

// 接收登录成功的通知
class LoginSuccessReceiver extends BroadcastReceiver {
    final AttendActivity activity;

    LoginSuccessReceiver(AttendActivity act) {
        activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with any other action are ignored.
        if (action.equals("login_successful")
                || action.equals("reg_successful")) {
            activity.loadingProgress.setVisibility(View.VISIBLE);
            activity.attendLayout.setVisibility(View.GONE);
            activity.signedState = 0;
            activity.continuousDays = 0;
            activity.loadActivityInfo();
        }
    }
}
