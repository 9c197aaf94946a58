/*
 * Caches the icon and title views of one ReviewListAdapter row; the holder is stored as the row's
 * tag.
 */
package ralvelia.ugamestore.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public class ReviewViewHolder 
{
	final ReviewListAdapter adapter;
	NetworkImageView icon;
	TextView title;

	public ReviewViewHolder(ReviewListAdapter _adapter)
	{
		adapter = _adapter;
	}
}
