/*
 * Gift list adapter that responds to a row action by showing that row's gift code in the
 * fragment's copy dialog.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Context;

import java.util.List;

import ralvelia.ugamestore.adapter.GiftItem2;
import ralvelia.ugamestore.adapter.MyJpListAdapter;

class GiftListAdapter extends MyJpListAdapter {
	
	final GiftFragment gift;

	GiftListAdapter(GiftFragment giftfragment, Context context, List list, int i,
			int j, int k) {
		super(context, list, i, j, k);
		gift = giftfragment;
	}
	
	@Override
	public void onItemClick(int position){
		gift.showGiftContent(((GiftItem2) gift.gifts.get(position)).code);
	}
}
