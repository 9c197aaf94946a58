/*
 * Turns download and unzip broadcasts into ManageActivity updates. onReceive matches the action
 * string and calls the activity method that adds, updates, moves or removes the item with the
 * intent's game id. Several actions carry a fixed numeric status that is passed straight to
 * updateItemButton or to the add methods. A NullPointerException raised while handling, including
 * one from an intent that has no action, is caught and logged.
 */
package ralvelia.ugamestore.subactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ManageReceiver extends BroadcastReceiver {

	final ManageActivity activity;

	ManageReceiver(ManageActivity manageactivity) {
		super();
		activity = manageactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent){
		String s = intent.getAction();
		try{
			// Missing int extras fall back to -1 for ids, 0 for sizes, 9 for an existing game's
			// status and 1 for the unzip total, so a missing total does not become 0. The
			// uninstall and quit-download replies both remove the item for the id.
			if(s.equals("reply_one_game_uninstall"))
		        activity.deleteItem(intent.getIntExtra("download_game_id", -1));
			else if(s.equals("reply_game_quit_dl"))
				activity.deleteItem(intent.getIntExtra("download_game_id", -1));
			else if(s.equals("reply_game_exist"))
				activity.addHistoryItem( intent.getIntExtra("download_game_id", -1),
						intent.getStringExtra("download_game_name"),
						intent.getStringExtra("download_game_pkgfilename"),
						intent.getStringExtra("download_game_pkgname"),
						intent.getStringExtra("download_game_url"),
						intent.getIntExtra("download_game_size", -1),
						intent.getStringExtra("download_game_cfg_url"),
						intent.getIntExtra("download_game_status", 9));
			else if(s.equals("reply_game_dling")){
				// A new_dl_task of 1 adds a full record with status 2. Any other value, including
				// a missing extra, only sets the row for the id to status 2.
				if(1 == intent.getIntExtra("new_dl_task", 0))
					activity.addDownloadItem( intent.getIntExtra("download_game_id", -1),
							intent.getStringExtra("download_game_name"),
							intent.getStringExtra("download_game_pkgfilename"),
							intent.getStringExtra("download_game_pkgname"),
							intent.getStringExtra("download_game_url"),
							intent.getIntExtra("download_game_size", -1),
							intent.getStringExtra("download_game_cfg_url"),
							2);
				else
					activity.updateItemButton(
							intent.getIntExtra("download_game_id", -1),
							2);
			}
			else if(s.equals("reply_wait_dl")){
				// The same split as above, using status 4 for this action.
				if(1 == intent.getIntExtra("new_dl_task", 0))
					activity.addDownloadItem( intent.getIntExtra("download_game_id", -1),
							intent.getStringExtra("download_game_name"),
							intent.getStringExtra("download_game_pkgfilename"),
							intent.getStringExtra("download_game_pkgname"),
							intent.getStringExtra("download_game_url"),
							intent.getIntExtra("download_game_size", -1),
							intent.getStringExtra("download_game_cfg_url"),
							4);
				else
					activity.updateItemButton(
						intent.getIntExtra("download_game_id", -1),
						4);
			}
			else if(s.equals("reply_game_pause"))
				activity.updateItemButton(
					intent.getIntExtra("download_game_id", -1),
					3);
			else if(s.equals("reply_game_dl_error")){
			}
			else if(s.equals("reply_game_progress"))
				activity.updateDownloadProgress(
					intent.getIntExtra("download_game_id", -1),
					intent.getIntExtra("download_game_dl_size", 0));
			else if(s.equals("reply_game_unzip_finish"))
				activity.updateItemStatus(intent.getIntExtra("download_game_id", -1), intent.getStringExtra("download_game_pkgname"), 9);
			else if(s.equals("reply_wait_install_dl"))
				activity.moveToHistory(
				intent.getIntExtra("download_game_id", -1),
				intent.getStringExtra("download_game_pkgname"),
				1);
			else if(s.equals("reply_wait_unzip_dl"))
				activity.moveToHistory(
				intent.getIntExtra("download_game_id", -1), "",
				2);
			else if(s.equals("reply_game_unzip_ing"))
				activity.updateItemButton(
				intent.getIntExtra("download_game_id", -1),
				7);
			else if(s.equals("reply_game_unzip_queuing"))
				activity.updateItemButton(intent.getIntExtra("download_game_id", -1), 8);
			else if(s.equals("reply_game_unzip_quit"))
				activity.updateItemButton(intent.getIntExtra("download_game_id", -1), 6);
			else if(s.equals("reply_game_unzip_quit_quening"))
				activity.updateItemButton(intent.getIntExtra("download_game_id", -1), 6);
			else if(s.equals("reply_game_unzip_progress"))
				activity.updateUnzipProgress(
					intent.getIntExtra("download_game_id", -1),
					intent.getIntExtra("unzip_game_size", 0),
					intent.getIntExtra("unzip_game_totalsize", 1));
			else if(s.equals("reply_new_game_install"))
				activity.updateItemButton(
						intent.getIntExtra("download_game_id", -1),
						10);
			else if(s.equals("reply_one_game_uninstall")){
			}
			else if(s.equals("reply_game_dlcfg_finish"))
				activity.setItemPath(
						intent.getIntExtra("download_game_id", -1),
						intent.getStringExtra("download_cfg_pkgrespath"));
		}catch(NullPointerException nullpointerexception){
			// Only NullPointerException is caught here; other exceptions from the activity methods
			// propagate.
			nullpointerexception.printStackTrace();
		}
	}
}
