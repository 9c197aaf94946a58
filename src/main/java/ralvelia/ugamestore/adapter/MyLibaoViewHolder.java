/*
 * Holds the views of one MyLibaoListAdapter row, kept in the row's tag so a recycled row can be
 * rebound without lookups.
 */
package ralvelia.ugamestore.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class MyLibaoViewHolder {
	
	final MyLibaoListAdapter adapter;
	
	MyLibaoViewHolder(MyLibaoListAdapter adatper){
		this.adapter = adatper;
	}
	
    NetworkImageView icon;
    TextView nameView;
    TextView timeView;
    TextView getButton;
}
