/*
 * Caches the single reply text view of one SubDiscussListAdapter row, stored in the row tag.
 */
package ralvelia.ugamestore.adapter;

import android.widget.TextView;

public class SubDiscussViewHolder
{
	final SubDiscussListAdapter adapter;
	TextView replyText;
	
	public SubDiscussViewHolder(SubDiscussListAdapter _adapter)
	{
		adapter = _adapter;
	}
}
