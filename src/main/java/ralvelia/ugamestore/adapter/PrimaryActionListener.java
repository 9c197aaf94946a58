/*
 * Handles a download row's action button: logs its tag and passes it, as an Integer position, to
 * the owning DownloadAdapter's onItemAction.
 */
package ralvelia.ugamestore.adapter;

import android.util.Log;
import android.view.View;

class PrimaryActionListener implements View.OnClickListener {

    final DownloadAdapter adapter;

    PrimaryActionListener(DownloadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Log.w("GameManageAdapter","position=" + v.getTag());
        adapter.onItemAction((Integer)v.getTag());
    }
}
