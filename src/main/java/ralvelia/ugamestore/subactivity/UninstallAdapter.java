/*
 * Binds UninstallListAdapter to UninstallActivity. An uninstall click on a row looks up that row's
 * package name in the activity's appList and hands it to GenericMethod.uninstallPackage.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Context;

import java.util.List;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.adapter.UninstallListAdapter;

class UninstallAdapter extends UninstallListAdapter {
    final UninstallActivity activity;

    UninstallAdapter(UninstallActivity activity, Context context, List gamelist,
                     int width, int height, int density) {
        super(context, gamelist, width, height, density);
        this.activity = activity;
    }

    @Override
    public void onUninstallClick(int position) {
        // Reads from the activity's appList rather than the list passed to the adapter, so the row
        // position must index appList.
        String pkgName = activity.appList.get(position).packageInfo.packageName;
        GenericMethod.uninstallPackage(activity.context, pkgName);
    }
}
