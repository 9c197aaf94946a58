/*
 * Holds the views of one MyJpListAdapter row, kept in the row's tag so a recycled row can be
 * rebound without new lookups.
 */
package ralvelia.ugamestore.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class MyJpViewHolder {
	
	final MyJpListAdapter adapter;
	
	MyJpViewHolder(MyJpListAdapter adatper){
		this.adapter = adatper;
	}
	
    NetworkImageView icon;
    TextView nameView;
    TextView timeView;
    TextView fromView;
    TextView stateView;
    
    TextView getButton;
}
