/*
 * Broadcast receiver that turns download, unpack and install replies into numeric status codes for
 * games on the joystick screen. Most actions carry a game id extra. The receiver asks the activity
 * to set that game's status, and the activity returns the game's list index or -1. A found index
 * then refreshes that game's button with the same code. The config-finished reply instead passes a
 * text extra to the activity by game id. The progress and error actions fall into empty branches,
 * so they cause no update.
 */
package ralvelia.ugamestore.subactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class JoystickDownloadReceiver extends BroadcastReceiver {
    final JoystickActivity activity;

    JoystickDownloadReceiver(JoystickActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent){
        // Actions are compared as exact strings, and any action not listed below passes every
        // branch and is ignored.
        String action = intent.getAction();

        if (action.equals("reply_one_game_uninstall")) {
            // The uninstall reply resets the game to code 1 through updateGameStatus rather than
            // setGameStatusAndNotify. A missing id extra becomes -1 and is passed on unchanged to
            // the activity's lookup.
            int index = activity.updateGameStatus(intent.getIntExtra("download_game_id", -1), 1);
            if (index != -1) {
                activity.updateDownloadButton(index, 1);
            }
        } else if (action.equals("reply_game_dling")) {
            int index = activity.setGameStatusAndNotify(intent.getIntExtra("download_game_id", -1), 2);
            if (index != -1) {
                activity.updateDownloadButton(index, 2);
            }
        } else if (action.equals("reply_wait_dl")) {
            int index = activity.setGameStatusAndNotify(intent.getIntExtra("download_game_id", -1), 4);
            if (index != -1) {
                activity.updateDownloadButton(index, 4);
            }
        } else if (action.equals("reply_game_pause")) {
            int index = activity.setGameStatusAndNotify(intent.getIntExtra("download_game_id", -1), 3);
            if (index != -1) {
                activity.updateDownloadButton(index, 3);
            }
        } else if (action.equals("reply_game_quit_dl")) {
            int index = activity.setGameStatusAndNotify(intent.getIntExtra("download_game_id", -1), 1);
            if (index != -1) {
                // Unlike the other branches, the button is refreshed from the item's state read
                // after the status write, not from the fixed code 1.
                activity.updateDownloadButton(index, activity.gameItems.get(index).getState());
            }
        } else if ((action.equals("reply_game_dl_error")) || (action.equals("reply_game_progress"))) {
        }else if (action.equals("reply_wait_unzip_dl")) {
            int index = activity.setGameStatusAndNotify(intent.getIntExtra("download_game_id", -1), 6);
            if (index != -1) {
                activity.updateDownloadButton(index, 6);
            }
        }else if (action.equals("reply_game_unzip_ing")) {
            int index = activity.setGameStatusAndNotify(intent.getIntExtra("download_game_id", -1), 7);
            if (index != -1) {
                activity.updateDownloadButton(index, 7);
            }
        } else if (action.equals("reply_game_unzip_queuing")) {
            int index = activity.setGameStatusAndNotify(intent.getIntExtra("download_game_id", -1), 8);
            if (index != -1) {
                activity.updateDownloadButton(index, 8);
            }
        } else if (action.equals("reply_game_unzip_quit")) {
            // Quitting the unpack step puts the game back to code 6, the same code the wait-unzip
            // reply sets.
            int index = activity.setGameStatusAndNotify(intent.getIntExtra("download_game_id", -1), 6);
            if (index != -1) {
                activity.updateDownloadButton(index, 6);
            }
        } else if (action.equals("reply_game_unzip_quit_quening")) {
            // Quitting while the unpack is still queued also returns the game to code 6.
            int index = activity.setGameStatusAndNotify(intent.getIntExtra("download_game_id", -1), 6);
            if (index != -1) {
                activity.updateDownloadButton(index, 6);
            }
        } else if (action.equals("reply_game_unzip_progress")) {
        } else if (action.equals("reply_game_unzip_finish")) {
            // The unzip-finished and wait-install replies both set code 9 through setGameStatus
            // instead of setGameStatusAndNotify.
            int index = activity.setGameStatus(intent.getIntExtra("download_game_id", -1), 9);
            if (index != -1) {
                activity.updateDownloadButton(index, 9);
            }
        } else if (action.equals("reply_wait_install_dl")) {
            int index = activity.setGameStatus(intent.getIntExtra("download_game_id", -1), 9);
            if (index != -1) {
                activity.updateDownloadButton(index, 9);
            }
        } else if (action.equals("reply_new_game_install")) {
            int index = activity.setGameStatusAndNotify(intent.getIntExtra("download_game_id", -1), 10);
            if (index != -1) {
                activity.updateDownloadButton(index, 10);
            }
        } else if (action.equals("reply_game_dlcfg_finish")){
            // This is the one branch with no index check. The id, -1 when missing, and the path
            // string, null when missing, go straight to setGameTextById.
            int gameId = intent.getIntExtra("download_game_id", -1);
            String text = intent.getStringExtra("download_cfg_pkgrespath");
            activity.setGameTextById(gameId, text);
        }
    }
}
