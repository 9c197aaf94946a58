/*
 * Caches one uninstall row's widgets, so they are looked up only when the row is inflated.
 */
package ralvelia.ugamestore.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class UninstallViewHolder {
	ImageView icon;
	TextView name;
	TextView version;
	TextView size;
	TextView uninstallButton;
	
	final UninstallListAdapter owner;

	UninstallViewHolder(UninstallListAdapter owner) {
		this.owner = owner;
    }
}
