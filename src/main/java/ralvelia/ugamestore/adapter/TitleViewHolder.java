/*
 * Caches the title view of one section-title row, stored in the row's tag for reuse.
 */
package ralvelia.ugamestore.adapter;

import android.widget.TextView;

class TitleViewHolder {

	final GameListAdapter adapter;
	
	TitleViewHolder(GameListAdapter adatper){
		this.adapter = adatper;
	}
	
    TextView titleView;
}
