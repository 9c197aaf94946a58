/*
 * Caches the widgets of one buy row, so BuyListAdapter looks them up once at inflation and reuses
 * them on recycled rows.
 */
package ralvelia.ugamestore.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class BuyViewHolder {
	NetworkImageView icon;
	TextView name;
	TextView points;
	TextView left;
	TextView button;
	TextView count;
	TextView buyAdd;
	LinearLayout buyLayout;
	
	final BuyListAdapter owner;

	BuyViewHolder(BuyListAdapter owner) {
		this.owner = owner;
    }
}
