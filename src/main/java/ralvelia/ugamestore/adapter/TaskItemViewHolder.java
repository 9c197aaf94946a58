/*
 * Caches the icon, name, points, description and status views of one task row, which
 * GameListAdapter stores in the row's tag for reuse.
 */
package ralvelia.ugamestore.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class TaskItemViewHolder {

	final GameListAdapter adapter;
	
	public TaskItemViewHolder(GameListAdapter adatper){
		this.adapter = adatper;
	}

    ImageView icon;
    TextView nameView;
    TextView jfView;
    TextView descView;
    TextView statusView;
}
