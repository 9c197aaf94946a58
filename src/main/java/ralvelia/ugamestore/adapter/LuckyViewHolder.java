/*
 * Row holder for the lucky_item rows of WinnersInfoAdapter; it caches their five text views so
 * that recycled rows skip findViewById.
 */
package ralvelia.ugamestore.adapter;

import android.widget.TextView;

// Holder for lucky draw items
class LuckyViewHolder
{
	final WinnersInfoAdapter adapter;
	
	TextView dataText;
	TextView infoText;
	TextView luckyCodeText;
	TextView myCodeText;
	TextView noticeText;
	
	LuckyViewHolder(WinnersInfoAdapter _adapter)
	{
		adapter = _adapter;
	}
}
