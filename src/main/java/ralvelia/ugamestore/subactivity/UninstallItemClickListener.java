/*
 * Item click listener for the uninstall list. Its handler is empty, so tapping a row does nothing;
 * uninstalling goes through the adapter's onUninstallClick.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;
import android.widget.AdapterView;

class UninstallItemClickListener implements AdapterView.OnItemClickListener {
    final UninstallActivity activity;

    UninstallItemClickListener(UninstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    }
}
