/*
 * Caches the child views of one game row, so GameListAdapter can rebind a recycled row without
 * repeating its findViewById lookups; getView fills these fields once, when it first inflates the
 * row.
 */
package ralvelia.ugamestore.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public class GameItemViewHolder {

	final GameListAdapter adapter;
	
	public GameItemViewHolder(GameListAdapter adatper){
		this.adapter = adatper;
	}
	
    ImageView tagIcon;
    NetworkImageView icon;
    TextView nameView;
    TextView categoryView;
    TextView sizeView;
    TextView jfView;
    TextView summaryView;
    TextView actionButton;
    TextView downloadCountView;
    ImageView libaoTag;
}
