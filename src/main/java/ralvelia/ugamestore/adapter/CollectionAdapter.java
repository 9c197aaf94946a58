/*
 * Binds CollectionItem objects to rows built from collection_item, showing each item's name,
 * summary and network icon. A new row looks up its three views once and stores them in a
 * CollectionHolder tag. It also forces the icon to full width with the height given to the
 * constructor. Reused rows get the holder back from the tag and are only rebound.
 */
package ralvelia.ugamestore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.VolleyClient;

public class CollectionAdapter extends BaseAdapter {

    private List items;
    private LayoutInflater inflater;
    private int iconHeight;

    public CollectionAdapter(Context context,List items,int iconHeight){
    	this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.iconHeight = iconHeight;
    }

	@Override
	public int getCount() {
		return(null == items ? 0 : items.size());
	}

	@Override
	public Object getItem(int position) {
		return(null == items ? null : (CollectionItem)items.get(position));
	}

	@Override
	public long getItemId(int position) {
		return(position);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
        final CollectionHolder holder;
        if(null == v) {
            holder = new CollectionHolder(this);
            v = inflater.inflate(R.layout.collection_item,parent,false);
            holder.icon = (NetworkImageView)v.findViewById(R.id.coll_icon);
            holder.name = (TextView)v.findViewById(R.id.coll_name);
            holder.summary = (TextView)v.findViewById(R.id.coll_summary);
            final LinearLayout.LayoutParams lp;
            // The icon height is fixed at inflation, so every row uses the constructor's
            // iconHeight, whatever the image size.
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,iconHeight);
            holder.icon.setLayoutParams(lp);
            v.setTag(holder);
        } else {
            holder = (CollectionHolder)v.getTag();
        }

		final CollectionItem item = (CollectionItem)items.get(position);
        holder.name.setText(item.getName());
        holder.summary.setText(item.getSummary());
        // Set on every bind, before the load, so the placeholder belongs to this item rather than
        // being left from a recycled row.
        holder.icon.setDefaultImageResId(R.drawable.default_poster_bg);
        VolleyClient.loadNetworkImage(item.getIconUrl(),holder.icon,item.getIconUrl());
        
        return(v);
	}

}
