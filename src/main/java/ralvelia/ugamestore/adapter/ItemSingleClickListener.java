/*
 * Click listener that passes the clicked view's Integer tag as a position to
 * DiscussListAdapter.onReplyClicked; the tag must be an Integer.
 */
package ralvelia.ugamestore.adapter;

import android.view.View;

class ItemSingleClickListener implements View.OnClickListener
{
	final DiscussListAdapter adapter;
	
	ItemSingleClickListener(DiscussListAdapter _adapter)
	{
		adapter = _adapter;
	}
	
	public void onClick(View v)
	{
		adapter.onReplyClicked(((Integer)v.getTag()).intValue());
	}
}
