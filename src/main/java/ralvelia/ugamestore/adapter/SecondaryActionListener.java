/*
 * Handles a history row's action button the same way: logs the tag and forwards it as an Integer
 * position to DownloadAdapter.onItemAction.
 */
package ralvelia.ugamestore.adapter;

import android.util.Log;
import android.view.View;

class SecondaryActionListener implements View.OnClickListener {

	final DownloadAdapter adapter;

    SecondaryActionListener(DownloadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Log.w("GameManageAdapter","position=" + v.getTag());
        adapter.onItemAction((Integer)v.getTag());
    }
}
