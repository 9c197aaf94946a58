/*
 * Click listener that passes the clicked view's Integer tag as a position to
 * DiscussListAdapter.onReplyItemClicked, with 1 as second argument.
 */
package ralvelia.ugamestore.adapter;

import android.view.View;

class ItemSecondaryClickListener implements View.OnClickListener
{
	final DiscussListAdapter adapter;
	
	ItemSecondaryClickListener(DiscussListAdapter _adapter)
	{
		adapter = _adapter;
	}
	
	public void onClick(View v)
	{
		adapter.onReplyItemClicked(((Integer)v.getTag()).intValue(), 1);
	}
}
