/*
 * Shows HotGame items as rows from search_hot_game_item, each with a name and a square network
 * icon. The icon side is computed once in the constructor and applied when a row is first
 * inflated. Reused rows get their holder back from the view tag and only rebind the name and
 * image.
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

public class HotGameAdapter extends BaseAdapter {

    private List items;
    private LayoutInflater inflater;
    private int containerWidth;
    private int containerHeight;
    private float scale;
    private int iconSize;

    public HotGameAdapter(Context context,List items,int width,int height,float factor){
    	this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.containerWidth = width;
        this.containerHeight = height;
        this.scale = factor;
        
        // One fifth of the container width, capped at scale * 120 / 160 and truncated to int; for
        // width 1080 and scale 240, 216 is capped to 180.
        iconSize = containerWidth * 1 / 5;
        if(iconSize > scale * 120.0f/160){
        	iconSize = (int)(scale * 120.0f/160);
        }
    }

	@Override
	public int getCount() {
		return(null == items ? 0 : items.size());
	}

	@Override
	public Object getItem(int position) {
		return(null == items ? null : (HotGame)items.get(position));
	}

	@Override
	public long getItemId(int position) {
		return(position);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
        final HotGameHolder holder;
        if(null == v) {
            holder = new HotGameHolder(this);
            v = inflater.inflate(R.layout.search_hot_game_item,parent,false);
            holder.icon = (NetworkImageView)v.findViewById(R.id.game_icon);
            holder.name = (TextView)v.findViewById(R.id.game_name);

            v.setTag(holder);
            // Set once per inflated row; since all rows share iconSize, recycled views need no
            // resize.
            holder.icon.setLayoutParams(new LinearLayout.LayoutParams(iconSize,iconSize));
        } else {
            holder = (HotGameHolder)v.getTag();
        }

		final HotGame item = (HotGame)items.get(position);

        holder.name.setText(item.getName());
        VolleyClient.loadNetworkImage(item.getIconUrl(),holder.icon,item.getIconUrl());
        
        return(v);
	}

}
