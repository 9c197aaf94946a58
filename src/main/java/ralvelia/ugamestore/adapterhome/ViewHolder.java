/*
 * Caches one row's child views, found once when the row is inflated, and is stored as the row's
 * tag. Rebinding a recycled row then skips the view lookups.
 */
package ralvelia.ugamestore.adapterhome;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public class ViewHolder {
    public ViewHolder(HomeGameAdapter gameAdapterHome) {
        this.adapter = gameAdapterHome;
    }

    final HomeGameAdapter adapter;
    ImageView joyTag;
    ImageView libaoTag;
    NetworkImageView gameIcon;
    TextView gameName;
    TextView gameCategory;
    TextView downloadCount;
    TextView gameSize;
    TextView downloadButton;
    TextView summary;

    /**
     * The inline section header inside each row, with its type icon and "more" icon; getView shows
     * it only at a section start.
     */
    RelativeLayout headLayout;
    ImageView itemIcon;
    ImageView moreIcon;

}
