/*
 * Caches a collection row's icon, name and summary views; the adapter stores one in each row's tag
 * when the row is inflated.
 */
package ralvelia.ugamestore.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class CollectionHolder {

    NetworkImageView icon;
    TextView name;
    TextView summary;
    final CollectionAdapter owner;

    CollectionHolder(CollectionAdapter owner) {
        this.owner = owner;
    }
}
