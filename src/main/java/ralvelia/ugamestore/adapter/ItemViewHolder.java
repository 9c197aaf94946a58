/*
 * Row holder for DiscussListAdapter: it keeps the user icon, name, time, message and two reply
 * views of one row, plus its adapter.
 */
package ralvelia.ugamestore.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public class ItemViewHolder 
{
	final DiscussListAdapter adapter;
	NetworkImageView userIcon;
	TextView userName;
	TextView time;
	TextView message;
	TextView firstReply;
	TextView secondReply;
	
	public ItemViewHolder(DiscussListAdapter _adapter)
	{
		adapter = _adapter;
	}
}
