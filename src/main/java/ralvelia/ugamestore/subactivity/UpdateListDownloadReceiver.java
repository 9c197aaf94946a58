/*
 * Applies download, unzip and install broadcasts to UpdateListActivity's update items, each keyed
 * by the download_game_id extra (-1 when absent). Most actions set a numeric state through
 * setItemState and, when the game is listed, refresh only that row's button. The uninstall and
 * install replies remove rows and redraw the whole list, and a finished config download changes
 * the item's text. The error and progress actions are matched but ignored.
 */
package ralvelia.ugamestore.subactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdateListDownloadReceiver extends BroadcastReceiver {
    final UpdateListActivity activity;

    UpdateListDownloadReceiver(UpdateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals("reply_one_game_uninstall")) {
            // A removal shifts the later rows, so the whole list is redrawn rather than one
            // button. A result of -1 means the game was not listed, and nothing changes.
            int position = activity.removeItem(intent.getIntExtra("download_game_id", -1), 1);
            if(position != -1) {
                if(activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
            }
        }
        else if(action.equals("reply_game_dling")) {
            // Only the matched row's button text is redrawn, and the other rows are left as they
            // are.
            int position = activity.setItemState(intent.getIntExtra("download_game_id", -1), 2);
            if(position != -1) {
                activity.updateItemButtonText(position, 2);
            }
        }
        else if(action.equals("reply_wait_dl")) {
            int position = activity.setItemState(intent.getIntExtra("download_game_id", -1), 4);
            if(position != -1) {
                activity.updateItemButtonText(position, 4);
            }
        }
        else if(action.equals("reply_game_pause")) {
            int position = activity.setItemState(intent.getIntExtra("download_game_id", -1), 3);
            if(position != -1) {
                activity.updateItemButtonText(position, 3);
            }
        }
        else if(action.equals("reply_game_quit_dl")) {
            // The state resets to 1, but the button shows the item's own getState.
            int position = activity.setItemState(intent.getIntExtra("download_game_id", -1), 1);
            if(position != -1) {
                activity.updateItemButtonText(position, activity.updateItems.get(position).getState());
            }
        }
        else if(action.equals("reply_game_dl_error")) {
        }
        else if(action.equals("reply_game_progress")) {
        }
        else if(action.equals("reply_wait_unzip_dl")) {
            int position = activity.setItemState(intent.getIntExtra("download_game_id", -1), 6);
            if(position != -1) {
                activity.updateItemButtonText(position, 6);
            }
        }
        else if(action.equals("reply_game_unzip_ing")) {
            int position = activity.setItemState(intent.getIntExtra("download_game_id", -1), 7);
            if(position != -1) {
                activity.updateItemButtonText(position, 7);
            }
        }
        else if(action.equals("reply_game_unzip_queuing")) {
            int position = activity.setItemState(intent.getIntExtra("download_game_id", -1), 8);
            if(position != -1) {
                activity.updateItemButtonText(position, 8);
            }
        }
        else if(action.equals("reply_game_unzip_quit")) {
            // Waiting to unzip, quitting an unzip and quitting a queued unzip all end in state 6,
            // so the button shows the same text for each.
            int position = activity.setItemState(intent.getIntExtra("download_game_id", -1), 6);
            if(position != -1) {
                activity.updateItemButtonText(position, 6);
            }
        }
        else if(action.equals("reply_game_unzip_quit_quening")) {
            int position = activity.setItemState(intent.getIntExtra("download_game_id", -1), 6);
            if(position != -1) {
                activity.updateItemButtonText(position, 6);
            }
        }
        else if(action.equals("reply_game_unzip_progress")) {
        }
        else if(action.equals("reply_game_unzip_finish")) {
            // Sets state 9 and stores the package name, which is null if the extra is missing; the
            // wait-install reply below takes the same path.
            int position = activity.updateItem(intent.getIntExtra("download_game_id", -1),
                    9, intent.getStringExtra("download_game_pkgname"));
            if(position != -1) {
                activity.updateItemButtonText(position, 9);
            }
        }
        else if(action.equals("reply_wait_install_dl")) {
            int position = activity.updateItem(intent.getIntExtra("download_game_id", -1),
                    9, intent.getStringExtra("download_game_pkgname"));
            if(position != -1) {
                activity.updateItemButtonText(position, 9);
            }
        }
        else if(action.equals("reply_new_game_install")) {
            // As with uninstall, a result other than -1 triggers a redraw of the whole list
            // through the adapter.
            int position = activity.removeItemIfUpToDate(intent.getIntExtra("download_game_id", -1), 10);
            if(position != -1) {
                if(activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
            }
        }
        else if(action.equals("reply_game_dlcfg_finish")) {
            // Changes the item's text from the download_cfg_pkgrespath extra; nothing here redraws
            // the list afterwards.
            activity.setItemText(intent.getIntExtra("download_game_id", -1),
                    intent.getStringExtra("download_cfg_pkgrespath"));
        }
    }
}
