/*
 * List adapter that shows a list of ReviewItem records as reviewlist_item rows, each with a title
 * and an icon loaded over the network. Rows are recycled through a ReviewViewHolder kept in the
 * view tag, so child views are looked up only when a row is first inflated.
 */
package ralvelia.ugamestore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.VolleyClient;

public class ReviewListAdapter extends BaseAdapter 
{
	private List items;
	
	private Context context;
	private LayoutInflater inflater;

	public ReviewListAdapter(Context context, List data)
	{
		this.items = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public int getCount()
	{
		// A null list gives zero rows.
		return (null != items)? items.size() : 0;
	}

	public Object getItem(int position)
	{
		// Elements are cast to ReviewItem, so the list must hold only ReviewItem objects.
		return (null != items)? (ReviewItem)items.get(position) : null;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ReviewViewHolder holder;	
		if (convertView == null) 
		{
			holder = new ReviewViewHolder(this);
	        // The row is inflated with a null parent, so the list does not apply the root layout
	        // params from the XML.
	        convertView = inflater.inflate(R.layout.reviewlist_item, null);
	        holder.icon = (NetworkImageView)convertView.findViewById(R.id.review_icon);       
	        holder.title = (TextView)convertView.findViewById(R.id.review_title);
	        
	        convertView.setTag(holder);
	    }
		else 
			holder = (ReviewViewHolder)convertView.getTag();
		ReviewItem item = (ReviewItem)items.get(position);
		holder.title.setText(item.getTitle());
		// The placeholder is reset on each bind so a recycled row does not keep the previous
		// item's icon while the new URL loads.
		holder.icon.setDefaultImageResId(R.drawable.default_game_icon);
		String imageUrl = item.getIconUrl();
		VolleyClient.loadNetworkImage(imageUrl, holder.icon, imageUrl);
		return convertView;
	}
}
