/*
 * Mirrors download and unpack status broadcasts into the search results. Each action maps to a
 * numeric state that is stored on the matching item through one of the activity's setItemState
 * methods. When that method returns a list position other than -1, the row's download button is
 * redrawn. The config-finished action instead sets the item's subtitle to a resource path, and
 * progress and error broadcasts are ignored.
 */
package ralvelia.ugamestore.subactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ralvelia.ugamestore.adapter.GameInfo;

class SearchDownloadReceiver extends BroadcastReceiver {
    final SerachActivity searchActivity;

    SearchDownloadReceiver(SerachActivity serachactivity) {
        super();
        searchActivity = serachactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int pos;
        String s = intent.getAction();
        if (s.equals("reply_one_game_uninstall")) {
            // Only the uninstall action uses plain setItemState; every other state change goes
            // through setItemStateAndSync or setItemStateAndFile.
            pos = searchActivity.setItemState(intent.getIntExtra("download_game_id", -1), 1);
            // The download_game_id extra defaults to -1 when absent, and a returned position of -1
            // leaves every button untouched.
            if (pos != -1)
            searchActivity.updateDownloadButton(pos, 1);
        } else
        if (s.equals("reply_game_dling")) {
            pos = searchActivity.setItemStateAndSync(intent.getIntExtra("download_game_id", -1), 2);
            if (pos != -1)
            searchActivity.updateDownloadButton(pos, 2);
        } else
        if (s.equals("reply_wait_dl")) {
            pos = searchActivity.setItemStateAndSync(intent.getIntExtra("download_game_id", -1), 4);
            if (pos != -1)
            searchActivity.updateDownloadButton(pos, 4);
        } else
        if (s.equals("reply_game_pause")) {
            pos = searchActivity.setItemStateAndSync(intent.getIntExtra("download_game_id", -1), 3);
            if (pos != -1)
            searchActivity.updateDownloadButton(pos, 3);
        } else
        if (s.equals("reply_game_quit_dl")) {
            pos = searchActivity.setItemStateAndSync(intent.getIntExtra("download_game_id", -1), 1);
            // Unlike the other branches, the button is redrawn with the state read back from the
            // item after the sync rather than with the requested 1, so it shows whatever state the
            // item ends up holding.
            if (pos != -1)
            searchActivity.updateDownloadButton(pos, ((GameInfo)searchActivity.items.get(pos)).getState());
        } else
        if (s.equals("reply_game_dl_error") || s.equals("reply_game_progress"))
            return;
        else
        if (s.equals("reply_wait_unzip_dl")) {
            pos = searchActivity.setItemStateAndSync(intent.getIntExtra("download_game_id", -1), 6);
            if (pos != -1)
            searchActivity.updateDownloadButton(pos, 6);
        } else
        if (s.equals("reply_game_unzip_ing")) {
            pos = searchActivity.setItemStateAndSync(intent.getIntExtra("download_game_id", -1), 7);
            if (pos != -1)
            searchActivity.updateDownloadButton(pos, 7);
        } else
        if (s.equals("reply_game_unzip_queuing")) {
            pos = searchActivity.setItemStateAndSync(intent.getIntExtra("download_game_id", -1), 8);
            if (pos != -1)
            searchActivity.updateDownloadButton(pos, 8);
        } else
        if (s.equals("reply_game_unzip_quit")) {
            // The unzip-quit and unzip-quit-quening actions both return the item to state 6, the
            // same code that reply_wait_unzip_dl sets.
            pos = searchActivity.setItemStateAndSync(intent.getIntExtra("download_game_id", -1), 6);
            if (pos != -1)
            searchActivity.updateDownloadButton(pos, 6);
        } else
        if (s.equals("reply_game_unzip_quit_quening")) {
            pos = searchActivity.setItemStateAndSync(intent.getIntExtra("download_game_id", -1), 6);
            if (pos != -1)
            searchActivity.updateDownloadButton(pos, 6);
        } else
        if (s.equals("reply_game_unzip_progress"))
            return;
        else
        if (s.equals("reply_game_unzip_finish")) {
            // setItemStateAndFile also receives the package name from download_game_pkgname, and
            // the wait-install action below stores the same state 9 the same way.
            pos = searchActivity.setItemStateAndFile(intent.getIntExtra("download_game_id", -1), 9, intent.getStringExtra("download_game_pkgname"));
            if (pos != -1)
            searchActivity.updateDownloadButton(pos, 9);
        } else
        if (s.equals("reply_wait_install_dl")) {
            pos = searchActivity.setItemStateAndFile(intent.getIntExtra("download_game_id", -1), 9, intent.getStringExtra("download_game_pkgname"));
            if (pos != -1)
            searchActivity.updateDownloadButton(pos, 9);
        } else
        if (s.equals("reply_new_game_install")) {
            pos = searchActivity.setItemStateAndSync(intent.getIntExtra("download_game_id", -1), 10);
            if (pos != -1)
            searchActivity.updateDownloadButton(pos, 10);
        } else
        if (s.equals("reply_game_dlcfg_finish"))
            searchActivity.setItemSubtitle(intent.getIntExtra("download_game_id", -1), intent.getStringExtra("download_cfg_pkgrespath"));
    }
}
