package ralvelia.ugamestore.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Views of one DiscussListAdapter row, kept so each lookup happens once.
 */
public class ItemViewHolder 
{
	final DiscussListAdapter adapter;
	NetworkImageView icon;
	TextView nameText;
	TextView categoryText;
	TextView priceText;
	TextView descText;
	TextView statusText;
	
	public ItemViewHolder(DiscussListAdapter _adapter)
	{
		adapter = _adapter;
	}
}
