/*
 * Forwards a click on a row's buy-info area to the adapter's onBuyTagClick, passing the row
 * position from the view tag.
 */
package ralvelia.ugamestore.adapter;

import android.view.View;

class BuyTagClickListener implements View.OnClickListener{
	final BuyListAdapter adapter;
	
	BuyTagClickListener(BuyListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		adapter.onBuyTagClick((Integer)v.getTag());
	    
	}

}
