/*
 * Keeps the featured list's download buttons in step with download, unzip and install broadcasts.
 * Each handled action reads download_game_id, which defaults to -1. It passes that id to an update
 * method on the activity, which returns the row index or -1, and redraws the row's button only
 * when a row is found. Actions that match no branch are ignored.
 */
package ralvelia.ugamestore.subactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ralvelia.ugamestore.adapter.GameInfo;

class FeaturedDownloadReceiver extends BroadcastReceiver
{
    final FeaturedActivity activity;

    FeaturedDownloadReceiver(FeaturedActivity featuredactivity)
    {
        super();
        activity = featuredactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        if (s.equals("reply_one_game_uninstall"))
        {
            // The uninstall action uses updateItemStatus with state 1, not the save variant the
            // other branches use.
            int i = intent.getIntExtra("download_game_id", -1);
            if ((i = activity.updateItemStatus(i, 1)) != -1)
            {
                activity.updateDownloadButtonText(i, 1);
            }
        } else
        if (s.equals("reply_game_dling"))
        {
            int i = intent.getIntExtra("download_game_id", -1);
            // Downloading maps to state 2, waiting to 4, pause to 3, and quit to 1.
            if ((i = activity.updateItemStatusAndSave(i, 2)) != -1)
            {
                activity.updateDownloadButtonText(i, 2);
            }
        } else
        if (s.equals("reply_wait_dl"))
        {
            int i = intent.getIntExtra("download_game_id", -1);
            if ((i = activity.updateItemStatusAndSave(i, 4)) != -1)
            {
                activity.updateDownloadButtonText(i, 4);
            }
        } else
        if (s.equals("reply_game_pause"))
        {
            int i = intent.getIntExtra("download_game_id", -1);
            if ((i = activity.updateItemStatusAndSave(i, 3)) != -1)
            {
                activity.updateDownloadButtonText(i, 3);
            }
        } else
        if (s.equals("reply_game_quit_dl"))
        {
            int i = intent.getIntExtra("download_game_id", -1);
            if ((i = activity.updateItemStatusAndSave(i, 1)) != -1)
            {
                // The button is drawn from the item's state as read back after the update, not
                // from a fixed value.
                activity.updateDownloadButtonText(i, ((GameInfo)activity.items.get(i)).getState());
            }
        } else
        if (!s.equals("reply_game_dl_error") && !s.equals("reply_game_progress"))
        {
            // This branch is reached only when the action is neither reply_game_dl_error nor
            // reply_game_progress. Those two make no change here.
            if (s.equals("reply_wait_unzip_dl"))
            {
                // Waiting to unzip, unzip quit and unzip quit while queuing all map to state 6.
                // Unzipping maps to 7 and unzip queuing to 8.
                int i = intent.getIntExtra("download_game_id", -1);
                if ((i = activity.updateItemStatusAndSave(i, 6)) != -1)
                {
                    activity.updateDownloadButtonText(i, 6);
                }
            } else
            if (s.equals("reply_game_unzip_ing"))
            {
                int i = intent.getIntExtra("download_game_id", -1);
                if ((i = activity.updateItemStatusAndSave(i, 7)) != -1)
                {
                    activity.updateDownloadButtonText(i, 7);
                }
            } else
            if (s.equals("reply_game_unzip_queuing"))
            {
                int i = intent.getIntExtra("download_game_id", -1);
                if ((i = activity.updateItemStatusAndSave(i, 8)) != -1)
                {
                    activity.updateDownloadButtonText(i, 8);
                }
            } else
            if (s.equals("reply_game_unzip_quit"))
            {
                int i = intent.getIntExtra("download_game_id", -1);
                if ((i = activity.updateItemStatusAndSave(i, 6)) != -1)
                {
                    activity.updateDownloadButtonText(i, 6);
                }
            } else
            if (s.equals("reply_game_unzip_quit_quening"))
            {
                int i = intent.getIntExtra("download_game_id", -1);
                if ((i = activity.updateItemStatusAndSave(i, 6)) != -1)
                {
                    activity.updateDownloadButtonText(i, 6);
                }
            } else
            if (!s.equals("reply_game_unzip_progress"))
            {
                // reply_game_unzip_progress is skipped. Unzip finish and waiting to install both
                // set state 9 and also pass the package name from download_game_pkgname.
                if (s.equals("reply_game_unzip_finish"))
                {
                    int i = intent.getIntExtra("download_game_id", -1);
                    if ((i = activity.updateItemStatusAndPath(i, 9, intent.getStringExtra("download_game_pkgname"))) != -1)
                    {
                        activity.updateDownloadButtonText(i, 9);
                    }
                } else
                if (s.equals("reply_wait_install_dl"))
                {
                    int i = intent.getIntExtra("download_game_id", -1);
                    if ((i = activity.updateItemStatusAndPath(i, 9, intent.getStringExtra("download_game_pkgname"))) != -1)
                    {
                        activity.updateDownloadButtonText(i, 9);
                    }
                } else
                if (s.equals("reply_new_game_install"))
                {
                    // A new install maps to state 10.
                    int i = intent.getIntExtra("download_game_id", -1);
                    if ((i = activity.updateItemStatusAndSave(i, 10)) != -1)
                    {
                        activity.updateDownloadButtonText(i, 10);
                    }
                } else
                if (s.equals("reply_game_dlcfg_finish"))
                {
                    // Config-finished updates only the item's text from download_cfg_pkgrespath
                    // and leaves its button as it is.
                    activity.updateItemText(intent.getIntExtra("download_game_id", -1), intent.getStringExtra("download_cfg_pkgrespath"));
                    return;
                }
            }
        }
    }
}
