/*
 * Caches a hot-game row's icon and name views, stored in the row's tag by HotGameAdapter.
 */
package ralvelia.ugamestore.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class HotGameHolder {

    NetworkImageView icon;
    TextView name;
    final HotGameAdapter owner;

    HotGameHolder(HotGameAdapter owner) {
        this.owner = owner;
    }
}
