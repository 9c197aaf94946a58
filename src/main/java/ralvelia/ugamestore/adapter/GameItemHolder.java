/*
 * Caches the icon, text and image views of one game row so a recycled row can be rebound without
 * lookups; owner is the GameListAdapter2 passed in.
 */
package ralvelia.ugamestore.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public class GameItemHolder {
    NetworkImageView icon;
    TextView name;
    TextView size;
    TextView status;
    TextView progress;
    TextView speed;
    ImageView cornerMark;
    ImageView flag;
    TextView summary;

    final GameListAdapter2 owner;

    public GameItemHolder(GameListAdapter2 owner) {
        this.owner = owner;
    }
}
