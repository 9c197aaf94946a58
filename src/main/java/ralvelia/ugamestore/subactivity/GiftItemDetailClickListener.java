/*
 * Opens a gift's detail page when its list row is clicked. Rows with a negative id are skipped.
 * The gift is taken from activity.gifts using the row id. If it has no usable detail URL a toast
 * is shown; otherwise the URL is opened with a view intent.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.adapter.GiftItem;

//listen to the single gift item click events
class GiftItemDetailClickListener implements AdapterView.OnItemClickListener 
{
	final GiftActivity activity;

	GiftItemDetailClickListener(GiftActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Negative ids are ignored, so no list lookup is attempted for such rows.
		if(id<0)
		{
			return;
		}
		// The row id, cast to int, is the list index, not the click position.
		GiftItem item = activity.gifts.get((int) id);
		// Null, the text "null" and blank strings after trimming all count as having no detail
		// page.
		if(item.detailUrl == null || item.detailUrl.trim().equals("null") || item.detailUrl.trim().equals(""))
		{
			GenericMethod.showShortToast(activity.context, activity.getString(R.string.no_detail_url));
		}
		else
		{

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.detailUrl));
			activity.startActivity(intent);
		}
	}

}
