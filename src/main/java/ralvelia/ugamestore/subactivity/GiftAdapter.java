/*
 * Adapts the shared buy-list adapter to the gift screen. A buy click either opens the exchange
 * confirmation or, for a logged-out user, the login dialog. A tag click opens the gift's buy URL
 * in a viewer, or shows a toast when there is none.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.adapter.BuyListAdapter;
import ralvelia.ugamestore.adapter.GiftItem;

class GiftAdapter extends BuyListAdapter 
{
	final GiftActivity activity;
	
	GiftAdapter(GiftActivity activity, Context context, List<GiftItem> data, int listHeight)
	{
		super(context, data, listHeight);
		this.activity = activity;
	}
	
	@Override
	public void onBuyClick(int position)
	{
		// The login check comes first, so confirmExchange is reached only for a logged-in user.
		if(GenericMethod.isUserLoggedIn())
		{
			activity.confirmExchange(position);
		}
		else
		{
			GenericMethod.showLoginDialog(activity.context);
		}
	}
	
	@Override
	public void onBuyTagClick(int position)
	{
		GiftItem item = activity.gifts.get(position);
		// A null URL, the literal text "null" or a blank string all count as having no buy link;
		// for example, " null " trims to "null" and gets the toast.
		if(item.buyUrl == null || item.buyUrl.trim().equals("null") || item.buyUrl.trim().equals(""))
		{
			GenericMethod.showShortToast(activity.context, activity.getString(R.string.no_buy_url));
		}
		else
		{

			// The URL is read again from the list by position rather than taken from item, which
			// gives the same entry.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.gifts.get(position).buyUrl));
			activity.startActivity(intent);
		}
	}
}
