/*
 * Maps download, unzip and install status broadcasts to numeric states on TagClassActivity,
 * reading the game id from the download_game_id extra, or -1 when it is absent. Most actions call
 * updateDownloadState. The unzip-finished and wait-install actions also pass the package name
 * through updateDownloadStateWithPath, and a finished config download goes to updateItemName
 * instead. The download-error, download-progress and unzip-progress actions are matched but do
 * nothing.
 */
package ralvelia.ugamestore.subactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TagClassDownloadReceiver extends BroadcastReceiver {
    final TagClassActivity activity;

    TagClassDownloadReceiver(TagClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Several actions share a state. The uninstall and quit-download replies both give 1, and
        // the wait-unzip, unzip-quit and queued-unzip-quit replies all give 6, so the activity
        // cannot tell them apart afterwards.
        if(action.equals("reply_one_game_uninstall")) {
            activity.updateDownloadState(intent.getIntExtra("download_game_id", -1), 1);
        }
        else if(action.equals("reply_game_dling")) {
            activity.updateDownloadState(intent.getIntExtra("download_game_id", -1), 2);
        }
        else if(action.equals("reply_wait_dl")) {
            activity.updateDownloadState(intent.getIntExtra("download_game_id", -1), 4);
        }
        else if(action.equals("reply_game_pause")) {
            activity.updateDownloadState(intent.getIntExtra("download_game_id", -1), 3);
        }
        else if(action.equals("reply_game_quit_dl")) {
            activity.updateDownloadState(intent.getIntExtra("download_game_id", -1), 1);
        }
        else if(action.equals("reply_game_dl_error")) {
        }
        else if(action.equals("reply_game_progress")) {
        }
        else if(action.equals("reply_wait_unzip_dl")) {
            activity.updateDownloadState(intent.getIntExtra("download_game_id", -1), 6);
        }
        else if(action.equals("reply_game_unzip_ing")) {
            activity.updateDownloadState(intent.getIntExtra("download_game_id", -1), 7);
        }
        else if(action.equals("reply_game_unzip_queuing")) {
            activity.updateDownloadState(intent.getIntExtra("download_game_id", -1), 8);
        }
        else if(action.equals("reply_game_unzip_quit")) {
            activity.updateDownloadState(intent.getIntExtra("download_game_id", -1), 6);
        }
        else if(action.equals("reply_game_unzip_quit_quening")) {
            activity.updateDownloadState(intent.getIntExtra("download_game_id", -1), 6);
        }
        else if(action.equals("reply_game_unzip_progress")) {
        }
        else if(action.equals("reply_game_unzip_finish")) {
            // This action and the wait-install action both give state 9 along with the
            // download_game_pkgname extra, which arrives as null if the sender left it out.
            activity.updateDownloadStateWithPath(intent.getIntExtra("download_game_id", -1), 9, intent.getStringExtra("download_game_pkgname"));
        }
        else if(action.equals("reply_wait_install_dl")) {
            activity.updateDownloadStateWithPath(intent.getIntExtra("download_game_id", -1), 9, intent.getStringExtra("download_game_pkgname"));
        }
        else if(action.equals("reply_new_game_install")) {
            activity.updateDownloadState(intent.getIntExtra("download_game_id", -1), 10);
        }
        else if(action.equals("reply_game_dlcfg_finish")) {
            // Unlike the other branches, this one passes the path string from
            // download_cfg_pkgrespath rather than a state.
            activity.updateItemName(intent.getIntExtra("download_game_id", -1), intent.getStringExtra("download_cfg_pkgrespath"));
        }
    }
}
