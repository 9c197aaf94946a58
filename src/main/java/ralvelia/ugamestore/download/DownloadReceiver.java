/*
 * Broadcast receiver that maps each intent action to a DownloadService call, reading the game id
 * and other details from the intent's extras. It covers starting, pausing and resuming downloads,
 * the unzip lifecycle, config completion, clearing finished records, and system package install
 * and removal events. Actions it does not match are ignored.
 */
package ralvelia.ugamestore.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadReceiver extends BroadcastReceiver {
	final DownloadService service;

	DownloadReceiver(DownloadService downloadservice) {
		super();
		service = downloadservice;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String actionName = intent.getAction();
		if (actionName.equals("start_download_game")) {
			// Missing int extras default to -1 for game ids and sizes; the status of an existing
			// game defaults to 9. The files are deleted before the task is added.
			service.deleteGameFiles(intent.getIntExtra("download_game_id", -1));
			service.addDownloadTask(intent.getIntExtra(
					"download_game_id", -1), intent
					.getStringExtra("download_game_name"), intent
					.getStringExtra("download_game_pkgfilename"), intent
					.getStringExtra("download_game_pkgname"), intent
					.getStringExtra("download_game_url"), intent.getIntExtra(
					"download_game_size", -1), intent
					.getStringExtra("download_game_cfg_url"));
			return;
		}
		if (actionName.equals("recive_add_exist_game")) {
			service.addExistGame(intent.getIntExtra(
					"download_game_id", -1), intent
					.getStringExtra("download_game_name"), intent
					.getStringExtra("download_game_pkgfilename"), intent
					.getStringExtra("download_game_pkgname"), intent
					.getStringExtra("download_game_url"), intent.getIntExtra(
					"download_game_size", -1), intent
					.getStringExtra("download_game_cfg_url"), intent.getIntExtra(
					"download_game_status", 9));
			return;
		}
		if (actionName.equals("pause_download_game")) {
			service.pauseDownload(intent.getIntExtra(
					"download_game_id", -1));
			return;
		}
		if (actionName.equals("continue_download_game")) {
			service.resumeDownload(intent.getIntExtra(
					"download_game_id", -1));
			return;
		}
		if (actionName.equals("cancel_download_game")) {
			return;
		}
		
		// Each remaining action is tested in an else-if chain, so at most one service call runs
		// per broadcast.
		if (actionName.equals("recive_game_unzip_start")){
			service.startUnzip(intent.getIntExtra(
					"download_game_id", -1));
		}
		else if(actionName.equals("recive_game_unzip_quit")){
			service.stopUnzipForGame(intent.getIntExtra(
					"download_game_id", -1));
			// startNextQueued runs only after stopUnzipForGame has returned for this game.
			service.startNextQueued();
		}
		else if(actionName.equals("recive_game_unzip_quit_queuing")){
			service.cancelQueuedUnzip(intent.getIntExtra(
					"download_game_id", -1));
		}
		else if (actionName.equals("recive_game_unzip_finish")) {
			service.onUnzipFinished(intent.getIntExtra(
					"download_game_id", -1));
		}
		else if (actionName.equals("recive_game_dlcfg_finish")) {
	        service.onCfgDownloaded(intent.getIntExtra("download_game_id", -1), intent
	                .getStringExtra("download_game_cfg_url"));
		}
		else if(actionName.equals("android.intent.action.PACKAGE_ADDED")){
			// For package broadcasts the data URI has the form package:name, and
			// getSchemeSpecificPart keeps only the name; for example, package:com.example.game
			// gives com.example.game.
			service.onPackageInstalled(intent.getData().getSchemeSpecificPart());
		}
		else if(actionName.equals("android.intent.action.PACKAGE_REMOVED")){
			service.onPackageRemoved(intent.getData().getSchemeSpecificPart());
		}
		else if(actionName.equals("recive_game_quit_dl")){
			service.cancelDownload(intent.getIntExtra(
					"download_game_id", -1));
		}
	    else if(actionName.equals("recive_clear_finish_game")){
	    	service.removeGameRecord(intent.getIntExtra(
					"download_game_id", -1));
	    }
	}

}
