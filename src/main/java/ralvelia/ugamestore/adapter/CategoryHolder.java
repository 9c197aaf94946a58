/*
 * Caches a category row's icon view, stored as the row's tag, so reused rows skip findViewById.
 */
package ralvelia.ugamestore.adapter;

import com.android.volley.toolbox.NetworkImageView;

class CategoryHolder {

    NetworkImageView icon;
    final CategoryAdapter owner;

    CategoryHolder(CategoryAdapter owner) {
        this.owner = owner;
    }
}
