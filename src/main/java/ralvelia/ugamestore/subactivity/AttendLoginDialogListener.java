/*
 * Button handler for an AttendActivity dialog that closes the dialog and restores the scratch area
 * to its starting look. It then opens the user's gift page, or the login screen when no one is
 * logged in.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import ralvelia.ugamestore.network.UserPrefs;

class AttendLoginDialogListener implements DialogInterface.OnClickListener {
    final AttendActivity activity;

    AttendLoginDialogListener(AttendActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.scratchUpLayout.setVisibility(View.VISIBLE);
        activity.scratchWaitLayout.setVisibility(View.GONE);
        activity.guaGuaKa.setVisibility(View.GONE);
        // A userId above zero counts as logged in; zero or a negative value sends the user to
        // LoginActivity.
        if (UserPrefs.userId > 0) {
            Intent intent = new Intent(activity.mContext, MyLipinActivity.class);
            activity.startActivity(intent);
        }
        else {
            Intent intent = new Intent(activity.mContext, LoginActivity.class);
            activity.startActivity(intent);
        }
    }
}
