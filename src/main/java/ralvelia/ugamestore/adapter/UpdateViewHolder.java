/*
 * Caches one update row's widgets, including the joystick badge, so UpdateListAdapter looks them
 * up only once per inflated row.
 */
package ralvelia.ugamestore.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public class UpdateViewHolder {
	ImageView joyTag;
	NetworkImageView icon;
	TextView name;
	TextView versionInfo;
	TextView downloadCount;
	TextView size;
	TextView downloadButton;
	
	final UpdateListAdapter owner;

	public UpdateViewHolder(UpdateListAdapter owner) {
		this.owner = owner;
    }
}
