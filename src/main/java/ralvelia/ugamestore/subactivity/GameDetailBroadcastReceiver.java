/*
 * Translates download and unzip broadcasts into updates on GameDetailActivity. Most actions only
 * map the game id extra, which defaults to -1 when absent, to a numbered state passed to
 * updateDownloadState, updateTaskStatus or updateTaskState. The two progress actions instead write
 * progressBar and progressText directly, and only for the game whose downloadTask is shown. A
 * config-finished broadcast forwards its resource path to updateTaskTag.
 */
package ralvelia.ugamestore.subactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ralvelia.ugamestore.R;

class GameDetailBroadcastReceiver extends BroadcastReceiver {
	
	final GameDetailActivity activity;

    GameDetailBroadcastReceiver(GameDetailActivity gameDetailActivity) {
		super();
		this.activity = gameDetailActivity;
	}


    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int gameId;
        // An uninstall goes to updateTaskStatus with 1, not to updateDownloadState like the
        // download actions below.
        if (action.equals("reply_one_game_uninstall")) {
            gameId = intent.getIntExtra("download_game_id", -1);
            this.activity.updateTaskStatus(gameId, 1);
        } else if (action.equals("reply_game_dling")) {
            this.activity.updateDownloadState(intent.getIntExtra("download_game_id", -1), 2);
        } else if (action.equals("reply_wait_dl")) {
            this.activity.updateDownloadState(intent.getIntExtra("download_game_id", -1), 4);
        } else if (action.equals("reply_game_pause")) {
            this.activity.updateDownloadState(intent.getIntExtra("download_game_id", -1), 3);
        } else if (action.equals("reply_game_quit_dl")) {
            this.activity.updateDownloadState(intent.getIntExtra("download_game_id", -1), 1);
        } else if (!action.equals("reply_game_dl_error")) {
            if (action.equals("reply_game_progress")) {
                if (this.activity.downloadTask != null) {
                    // Download progress is applied only while the task is in state 2 and the
                    // broadcast's id matches the shown game, so progress for other games is
                    // dropped.
                    if (2 == this.activity.downloadTask.status && this.activity.downloadTask.gameId == intent.getIntExtra("download_game_id", -1)) {
                        this.activity.downloadTask.dlSize = intent.getIntExtra("download_game_dl_size", 0);
                        // percentage in KB units, rounded to two decimals
                        float progress = (float) (Math.round((this.activity.downloadTask.dlSize >> 10) * 100.0f / (this.activity.downloadTask.size >> 10) * 100.0f) / 100.0);
                        // The cap keeps the bar and the text from passing 100 percent.
                        if (progress > 100.0f) {
                            progress = 100.0f;
                        }
                        this.activity.progressBar.setProgress((int) progress);
                        this.activity.progressText.setText(new StringBuilder(String.valueOf(progress)).append("%").toString());
                    }
                }
            } else if (action.equals("reply_wait_unzip_dl")) {
                this.activity.updateDownloadState(intent.getIntExtra("download_game_id", -1), 6);
            } else if (action.equals("reply_game_unzip_ing")) {
                this.activity.updateDownloadState(intent.getIntExtra("download_game_id", -1), 7);
            } else if (action.equals("reply_game_unzip_queuing")) {
                this.activity.updateDownloadState(intent.getIntExtra("download_game_id", -1), 8);
            } else if (action.equals("reply_game_unzip_quit")) {
                this.activity.updateDownloadState(intent.getIntExtra("download_game_id", -1), 6);
            } else if (action.equals("reply_game_unzip_quit_quening")) {
                this.activity.updateDownloadState(intent.getIntExtra("download_game_id", -1), 6);
            } else if (action.equals("reply_game_unzip_progress")) {
                if (this.activity.downloadTask != null && this.activity.downloadTask.gameId == intent.getIntExtra("download_game_id", -1)) {
                    // Sizes are shifted to KB. With 524288 of 2097152 bytes the bar gets 51200 /
                    // 2048 = 25, and the text reads "25.0%" followed by the unzip_ing_str label in
                    // parentheses.
                    int size = intent.getIntExtra("unzip_game_size", 0) >> 10;
                    int totalSize = intent.getIntExtra("unzip_game_totalsize", 1) >> 10;
                    // totals below 1 KB shift to zero
                    if (totalSize == 0) {
                        totalSize = 1;
                    }
                    this.activity.progressBar.setProgress((size * 100) / totalSize);
                    float tmpProgress = (float) (Math.round(100.0f * (size * 100.0f / totalSize)) / 100.0);
                    this.activity.progressText.setText(new StringBuilder(String.valueOf(tmpProgress)).append("%").append("(").append(this.activity.getString(R.string.unzip_ing_str)).append(")").toString());
                }
            } else if (action.equals("reply_game_unzip_finish")) {
                // A finished unzip and a wait-for-install broadcast both set state 9 and pass the
                // package name along.
                this.activity.updateTaskState(intent.getIntExtra("download_game_id", -1), 9, intent.getStringExtra("download_game_pkgname"));
            } else if (action.equals("reply_wait_install_dl")) {
                this.activity.updateTaskState(intent.getIntExtra("download_game_id", -1), 9, intent.getStringExtra("download_game_pkgname"));
            } else if (action.equals("reply_new_game_install")) {
                this.activity.updateDownloadState(intent.getIntExtra("download_game_id", -1), 10);
            } else if (action.equals("reply_game_dlcfg_finish")) {
                // Config download finished: the game id and resource path go to
                // updateTaskTag.
                gameId = intent.getIntExtra("download_game_id", -1);
                String packageRespath = intent.getStringExtra("download_cfg_pkgrespath");
                this.activity.updateTaskTag(gameId, packageRespath);
            }
        }
    }
}
