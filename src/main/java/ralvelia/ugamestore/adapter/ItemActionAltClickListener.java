/*
 * Click listener that reads the clicked view's Integer tag as a position and calls
 * DiscussListAdapter.onReplyItemClicked with it and 0.
 */
package ralvelia.ugamestore.adapter;

import android.view.View;

class ItemActionAltClickListener implements View.OnClickListener
{
	final DiscussListAdapter adapter;
	
	ItemActionAltClickListener(DiscussListAdapter _adapter)
	{
		adapter = _adapter;
	}
	
	public void onClick(View v)
	{
		adapter.onReplyItemClicked(((Integer)v.getTag()).intValue(), 0);
	}
}
