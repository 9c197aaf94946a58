/*
 * Listens for download and unpack status broadcasts and pushes each one into the rankings screen
 * as a numeric state for the game named by the download_game_id extra. Most actions call
 * updateGameState. The unzip-finished and wait-install actions call updateGameStateWithText with
 * state 9 and the package name. The config-finished action calls setGameText with a resource path
 * instead. Progress, unzip-progress and error broadcasts are dropped.
 */
package ralvelia.ugamestore.subactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RankingsDownloadReceiver extends BroadcastReceiver {
    final RankingsActivity rankingsActivity;

    RankingsDownloadReceiver(RankingsActivity rankingsactivity) {
        super();
        rankingsActivity = rankingsactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String s=intent.getAction();
        try
        {
            // Several actions share a code: uninstall and quit-download both yield 1, and
            // wait-unzip, unzip-quit and unzip-quit-quening all yield 6. A missing
            // download_game_id extra becomes -1 and is passed on unchanged.
            if (s.equals("reply_one_game_uninstall"))
                rankingsActivity.updateGameState(intent.getIntExtra("download_game_id", -1), 1);
            else
            if (s.equals("reply_game_dling"))
                rankingsActivity.updateGameState(intent.getIntExtra("download_game_id", -1), 2);
            else
            if (s.equals("reply_wait_dl"))
                rankingsActivity.updateGameState(intent.getIntExtra("download_game_id", -1), 4);
            else
            if (s.equals("reply_game_pause"))
                rankingsActivity.updateGameState(intent.getIntExtra("download_game_id", -1), 3);
            else
            if (s.equals("reply_game_quit_dl"))
                rankingsActivity.updateGameState(intent.getIntExtra("download_game_id", -1), 1);
            else
            if (s.equals("reply_game_dl_error") || s.equals("reply_game_progress"))
                return;
            else
            if (s.equals("reply_wait_unzip_dl"))
                rankingsActivity.updateGameState(intent.getIntExtra("download_game_id", -1), 6);
            else
            if (s.equals("reply_game_unzip_ing"))
                rankingsActivity.updateGameState(intent.getIntExtra("download_game_id", -1), 7);
            else
            if (s.equals("reply_game_unzip_queuing"))
                rankingsActivity.updateGameState(intent.getIntExtra("download_game_id", -1), 8);
            else
            if (s.equals("reply_game_unzip_quit"))
                rankingsActivity.updateGameState(intent.getIntExtra("download_game_id", -1), 6);
            else
            if (s.equals("reply_game_unzip_quit_quening"))
                rankingsActivity.updateGameState(intent.getIntExtra("download_game_id", -1), 6);
            else
            if (s.equals("reply_game_unzip_progress"))
                return;
            else
            if (s.equals("reply_game_unzip_finish"))
                rankingsActivity.updateGameStateWithText(intent.getIntExtra("download_game_id", -1), 9, intent
                        .getStringExtra("download_game_pkgname"));
            else
            if (s.equals("reply_wait_install_dl"))
                rankingsActivity.updateGameStateWithText(intent.getIntExtra("download_game_id", -1), 9, intent
                        .getStringExtra("download_game_pkgname"));
            else
            if (s.equals("reply_new_game_install"))
                rankingsActivity.updateGameState(intent.getIntExtra("download_game_id", -1), 10);
            else
            if (s.equals("reply_game_dlcfg_finish"))
                rankingsActivity.setGameText(intent.getIntExtra("download_game_id", -1), intent
                        .getStringExtra("download_cfg_pkgrespath"));
            // Actions that match no branch fall through to here and are ignored.
            return;
        }
        catch (NullPointerException nullpointerexception)
        {
            // Reached when getAction() returned null, since s.equals then throws, or when one of
            // the called update methods throws a NullPointerException; the broadcast is dropped
            // after the trace is printed.
            nullpointerexception.printStackTrace();
        }
    }
}
