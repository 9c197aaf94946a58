/*
 * Holds the views of one LibaoListAdapter row, kept in the row's tag so recycled rows skip their
 * lookups.
 */
package ralvelia.ugamestore.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class LibaoViewHolder {
	
	final LibaoListAdapter adapter;
	
	LibaoViewHolder(LibaoListAdapter adatper){
		this.adapter = adatper;
	}
	
    NetworkImageView icon;
    TextView nameView;
    TextView numView;
    TextView getButton;
}
