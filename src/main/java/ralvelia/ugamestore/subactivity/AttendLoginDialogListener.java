package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import ralvelia.ugamestore.network.UserPrefs;

/**
 * Resets the scratch area the same way as AttendOkDialogListener, then routes by login state.
 */
class AttendLoginDialogListener implements DialogInterface.OnClickListener {
    final AttendActivity activity;

    AttendLoginDialogListener(AttendActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.ggkUpLayout.setVisibility(View.VISIBLE);
        activity.ggkWaitLayout.setVisibility(View.GONE);
        activity.scratchCard.setVisibility(View.GONE);
        // A positive userId opens MyLipinActivity; any other value opens LoginActivity.
        if (UserPrefs.userId > 0) {
            Intent intent = new Intent(activity.activityContext, MyLipinActivity.class);
            activity.startActivity(intent);
        }
        else {
            Intent intent = new Intent(activity.activityContext, LoginActivity.class);
            activity.startActivity(intent);
        }
    }
}
