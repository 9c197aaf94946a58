/*
 * Turns download and unzip reply broadcasts into state changes on SubClassActivity. Most handled
 * actions read download_game_id and pass a fixed state code to updateDownloadState. The
 * unzip-finished and wait-install replies also pass the package name, and the config-finished
 * reply goes to updateItemName instead. Error and progress replies are received but change
 * nothing.
 */
package ralvelia.ugamestore.subactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadBroadcastReceiver extends BroadcastReceiver {
	
	final SubClassActivity activity;
	
	DownloadBroadcastReceiver(SubClassActivity tabClassActivity) {
		this.activity = tabClassActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (action.equals("reply_one_game_uninstall")) {

			// getIntExtra yields -1 when the intent carries no download_game_id, so in that case
			// the activity receives -1 as the id.
			int gameId = intent.getIntExtra("download_game_id",
					-1);
			activity.updateDownloadState(gameId, 1);
		} else if (action.equals("reply_game_dling")) {
			int gameId = intent.getIntExtra("download_game_id",
					-1);
			activity.updateDownloadState(gameId, 2);
		} else if (action.equals("reply_wait_dl")) {
			int gameId = intent.getIntExtra("download_game_id",
					-1);
			activity.updateDownloadState(gameId, 4);
		} else if (action.equals("reply_game_pause")) {
			int gameId = intent.getIntExtra("download_game_id",
					-1);
			activity.updateDownloadState(gameId, 3);
		} else if (action.equals("reply_game_quit_dl")) {
			int gameId = intent.getIntExtra("download_game_id",
					-1);
			// Quitting a download sends the same code 1 as the uninstall reply, and
			// GameListFragment2.handleItemAction answers code 1 by starting a new download.
			activity.updateDownloadState(gameId, 1);
		} else if (action.equals("reply_game_dl_error")
				|| action.equals("reply_game_progress")) {
			// do nothing.
		} else if (action.equals("reply_wait_unzip_dl")) {
			int gameId = intent.getIntExtra("download_game_id",
					-1);
			activity.updateDownloadState(gameId, 6);
		} else if (action.equals("reply_game_unzip_ing")) {
			int gameId = intent.getIntExtra("download_game_id",
					-1);
			activity.updateDownloadState(gameId, 7);
		} else if (action.equals("reply_game_unzip_queuing")) {
			int gameId = intent.getIntExtra("download_game_id",
					-1);
			activity.updateDownloadState(gameId, 8);
		} else if (action.equals("reply_game_unzip_quit_quening")) {
			int gameId = intent.getIntExtra("download_game_id",
					-1);
			// Leaving the unzip queue maps back to 6, the same code as waiting to unzip.
			// handleItemAction answers code 6 by unzipping again.
			activity.updateDownloadState(gameId, 6);
		} else if (action.equals("reply_game_unzip_quit")) {
			int gameId = intent.getIntExtra("download_game_id",
					-1);
			activity.updateDownloadState(gameId, 6);
		} else if (action.equals("reply_game_unzip_progress")) {
			// do nothing
		} else if (action.equals("reply_game_unzip_finish")) {
			int gameId = intent.getIntExtra("download_game_id",
					-1);
			// This reply and reply_wait_install_dl both map to 9 and carry the package name; in
			// state 9 handleItemAction installs the APK.
			activity.updateDownloadStateWithPath(gameId, 9,
					intent.getStringExtra("download_game_pkgname"));
		} else if (action.equals("reply_wait_install_dl")) {
			int gameId = intent.getIntExtra("download_game_id",
					-1);
			activity.updateDownloadStateWithPath(gameId, 9,
					intent.getStringExtra("download_game_pkgname"));
		} else if (action.equals("reply_new_game_install")) {
			int gameId = intent.getIntExtra("download_game_id",
					-1);
			activity.updateDownloadState(gameId, 10);
		} else if (action.equals("reply_game_dlcfg_finish")) {
			int gameId = intent.getIntExtra("download_game_id",
					-1);
			// No state code is sent here; updateItemName gets the id and the
			// download_cfg_pkgrespath extra.
			activity.updateItemName(gameId, intent
					.getStringExtra("download_cfg_pkgrespath"));
		}

	}
}
