/*
 * Forwards a tap on a row's download button to the adapter. It reads the row position from the
 * button's Integer tag, which the adapter's row binding sets.
 */
package ralvelia.ugamestore.adapterhome;

import android.util.Log;
import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final HomeGameAdapter adapter;

    DownloadClickListener(HomeGameAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Log.w("GameAdapterHome", "position=" + v.getTag());
        adapter.onDownloadClick((Integer) v.getTag());
    }
}
