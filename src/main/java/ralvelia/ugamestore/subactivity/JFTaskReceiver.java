/*
 * Keeps the JFTaskActivity task rows in step with download, unzip and install broadcasts, and
 * passes a WeChat share result on to the activity. Each game broadcast carries "download_game_id".
 * The activity maps that id to a row index and stores a state code, and the returned index is then
 * used to refresh the row's button text. A returned index of -1 skips the button update.
 */
package ralvelia.ugamestore.subactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ralvelia.ugamestore.adapter.GameListItem;

class JFTaskReceiver extends BroadcastReceiver {
	final  JFTaskActivity activity;

	JFTaskReceiver(JFTaskActivity jftaskactivity) {
		super();
		activity = jftaskactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String s = intent.getAction();
		if (s.equals("weixin_share_ok")) {
			activity.reportShareSuccess("weixin");
		} else if (s.equals("reply_one_game_uninstall")) {
			// A missing id extra becomes -1, which is passed on as it is. The button is touched
			// only when a real row index comes back.
			int i = intent.getIntExtra("download_game_id", -1);
			// Uninstall sets the row's state with updateItemStateAndNotify, while every other state
			// change uses updateItemState.
			int j = activity.updateItemStateAndNotify(i, 1);
			if (j != -1)
				activity.updateItemButtonText(j, 1);
		} else if (s.equals("reply_game_dling")) {
			int k = intent.getIntExtra("download_game_id", -1);
			int l = activity.updateItemState(k, 2);
			if (l != -1)
				activity.updateItemButtonText(l, 2);
		} else if (s.equals("reply_wait_dl")) {
			int i1 = intent.getIntExtra("download_game_id", -1);
			int j1 = activity.updateItemState(i1, 4);
			if (j1 != -1)
				activity.updateItemButtonText(j1, 4);
		} else if (s.equals("reply_game_pause")) {
			int k1 = intent.getIntExtra("download_game_id", -1);
			int l1 = activity.updateItemState(k1, 3);
			if (l1 != -1)
				activity.updateItemButtonText(l1, 3);
		} else if (s.equals("reply_game_quit_dl")) {
			int i2 = intent.getIntExtra("download_game_id", -1);
			// Quitting a download stores state 1, but the button label uses the state read back
			// from the row rather than the literal 1.
			int j2 = activity.updateItemState(i2, 1);
			if (j2 != -1) {
				int k2 = ((GameListItem) activity.taskList.get(j2)).getState();
				activity.updateItemButtonText(j2, k2);
			}
		} else if (!s.equals("reply_game_dl_error") && !s.equals("reply_game_progress")) {
			if (s.equals("reply_wait_unzip_dl")) {
				int l2 = intent.getIntExtra("download_game_id", -1);
				int i3 = activity.updateItemState(l2, 6);
				if (i3 != -1)
					activity.updateItemButtonText(i3, 6);
			} else if (s.equals("reply_game_unzip_ing")) {
				int j3 = intent.getIntExtra("download_game_id", -1);
				int k3 = activity.updateItemState(j3, 7);
				if (k3 != -1)
					activity.updateItemButtonText(k3, 7);
			} else if (s.equals("reply_game_unzip_queuing")) {
				int l3 = intent.getIntExtra("download_game_id", -1);
				int i4 = activity.updateItemState(l3, 8);
				if (i4 != -1)
					activity.updateItemButtonText(i4, 8);
			} else if (s.equals("reply_game_unzip_quit")) {
				int j4 = intent.getIntExtra("download_game_id", -1);
				int k4 = activity.updateItemState(j4, 6);
				if (k4 != -1)
					activity.updateItemButtonText(k4, 6);
			} else if (s.equals("reply_game_unzip_quit_quening")) {
				int l4 = intent.getIntExtra("download_game_id", -1);
				int i5 = activity.updateItemState(l4, 6);
				if (i5 != -1)
					activity.updateItemButtonText(i5, 6);
			} else if (!s.equals("reply_game_unzip_progress")) {
				if (s.equals("reply_game_unzip_finish")) {
					int j5 = intent.getIntExtra("download_game_id", -1);
					String s4 = intent.getStringExtra("download_game_pkgname");
					// Both unzip finish and "reply_wait_install_dl" store state 9 and also pass
					// the package name through updateItemStateAndInfo.
					int k5 = activity.updateItemStateAndInfo(j5, 9, s4);
					if (k5 != -1)
						activity.updateItemButtonText(k5, 9);
				} else if (s.equals("reply_wait_install_dl")) {
					int l5 = intent.getIntExtra("download_game_id", -1);
					String s5 = intent.getStringExtra("download_game_pkgname");
					int i6 = activity.updateItemStateAndInfo(l5, 9, s5);
					if (i6 != -1)
						activity.updateItemButtonText(i6, 9);
				} else if (s.equals("reply_new_game_install")) {
					int j6 = intent.getIntExtra("download_game_id", -1);
					int k6 = activity.updateItemState(j6, 10);
					if (k6 != -1)
						activity.updateItemButtonText(k6, 10);
				} else if (s.equals("reply_game_dlcfg_finish")) {
					int l6 = intent.getIntExtra("download_game_id", -1);
					String s1 = intent.getStringExtra("download_cfg_pkgrespath");
					// A finished config download only updates the row's description with the
					// resource path. It changes neither the state nor the button.
					activity.setItemDescription(l6, s1);
				}
			}
		}
	}
}
