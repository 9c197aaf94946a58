/*
 * Holds the icon and name views of one JfcjListAdapter row, kept in the row's tag for reuse.
 */
package ralvelia.ugamestore.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class JfcjViewHolder {
	
	final JfcjListAdapter adapter;
	
	JfcjViewHolder(JfcjListAdapter adatper){
		this.adapter = adatper;
	}
	
    NetworkImageView icon;
    TextView nameView;
}
