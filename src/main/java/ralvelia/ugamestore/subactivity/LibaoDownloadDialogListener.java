/*
 * Dialog button handler that closes the dialog and opens the game detail screen for the activity's
 * gameId. It tags the launch with the "LibaoDLGame" type and the list position given at
 * construction.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;
import android.content.Intent;

class LibaoDownloadDialogListener implements DialogInterface.OnClickListener {
    final LibaoActivity activity;
    private final int position;

    LibaoDownloadDialogListener(LibaoActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        Intent intent = new Intent(activity.context, GameDetailActivity.class);
        // gameId is read from the activity when the button is pressed, not when the listener is
        // built.
        intent.putExtra("GameID", activity.gameId);
        intent.putExtra("Position", position);
        intent.putExtra("type", "LibaoDLGame");
        activity.startActivity(intent);
    }
}
