/*
 * Caches the title text view of one WinnersInfoAdapter section title row.
 */
package ralvelia.ugamestore.adapter;

import android.widget.TextView;

// Title
class TitleViewHolder2
{
	final WinnersInfoAdapter adapter;
	
	TextView titleText;
	
	TitleViewHolder2(WinnersInfoAdapter _adapter)
	{
		adapter = _adapter;
	}
}
