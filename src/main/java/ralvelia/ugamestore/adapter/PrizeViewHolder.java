/*
 * Row holder for WinnersInfoAdapter points-prize rows; it caches the three text views of a
 * jfzj_item row.
 */
package ralvelia.ugamestore.adapter;

import android.widget.TextView;

// Holder for point prize items
class PrizeViewHolder
{
	final WinnersInfoAdapter adapter;
	
	TextView infoText;
	TextView sourceText;
	TextView dataText;
	
	PrizeViewHolder(WinnersInfoAdapter _adapter)
	{
		adapter = _adapter;
	}	
}
