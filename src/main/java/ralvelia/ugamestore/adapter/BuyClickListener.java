/*
 * Forwards a buy-button click to the adapter's onBuyClick, passing the row position held in the
 * view tag.
 */
package ralvelia.ugamestore.adapter;

import android.view.View;

class BuyClickListener implements View.OnClickListener{
	final BuyListAdapter adapter;
	
	BuyClickListener(BuyListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		adapter.onBuyClick((Integer)v.getTag());
	    
	}

}
