/*
 * Click listener that passes the clicked view's Integer tag as a position to
 * DiscussListAdapter.onReplyItemClicked, with 0 as second argument.
 */
package ralvelia.ugamestore.adapter;

import android.view.View;

class ItemActionClickListener implements View.OnClickListener
{
	final DiscussListAdapter adapter;
	
	ItemActionClickListener(DiscussListAdapter _adapter)
	{
		adapter = _adapter;
	}
	
	public void onClick(View v)
	{
		adapter.onReplyItemClicked(((Integer)v.getTag()).intValue(), 0);
	}
}
