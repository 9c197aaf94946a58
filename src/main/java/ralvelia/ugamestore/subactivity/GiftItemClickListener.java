/*
 * Shows the rule text of a tapped gift row. Row ids that are not negative are used directly as
 * indexes into the fragment's gifts list.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;
import android.widget.AdapterView;

import ralvelia.ugamestore.adapter.GiftItem2;

class GiftItemClickListener implements AdapterView.OnItemClickListener {

	final GiftFragment gift;

	GiftItemClickListener(GiftFragment giftfragment) {
		super();
		gift = giftfragment;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long itemid) {
		if(itemid >= 0L) {
			gift.showRules(((GiftItem2) gift.gifts.get((int)itemid)).rule);
		}
	}
}
