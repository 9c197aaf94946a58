/*
 * Receives package size statistics for one entry of UninstallActivity's appList and copies the
 * cache, data and code sizes into that entry. At the middle and last positions it posts a list
 * refresh to the activity's handler.
 */
package ralvelia.ugamestore.subactivity;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

public class PackageStatsObserver extends IPackageStatsObserver.Stub {
    final UninstallActivity activity;
    private int position;

    public PackageStatsObserver(UninstallActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
        // Drops the result when the list is gone or the position no longer indexes it, for example
        // after the list shrank.
        if(activity.appList != null && position >= 0 && position <= activity.appList.size() - 1) {
            activity.appList.get(position).cacheSize = pStats.cacheSize;
            activity.appList.get(position).dataSize = pStats.dataSize;
            activity.appList.get(position).codeSize = pStats.codeSize;

            // Refreshes only when the middle or last position reports, not for every entry. With 9
            // items, (9-1)>>1 is 4, so only positions 4 and 8 post a refresh.
            if(position == ((activity.appList.size() - 1) >> 1)
                    || position == activity.appList.size() - 1) {
                if(activity.adapter != null && activity.listView != null) {
                    // Posting through the activity's handler runs notifyDataSetChanged on the
                    // handler's thread rather than on the binder thread this callback arrives on.
                    activity.handler.post(new UninstallRefreshRunnable(this));
                }
            }
        }
    }
}
