/*
 * Shows a list of GiftItem entries, each as a row with a name and a network-loaded icon. getView
 * inflates jfcj_item only when no recycled row is given. It keeps the row's views in a
 * JfcjViewHolder stored as the tag, so recycled rows skip the lookups. These rows get no click
 * handling here.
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

public class JfcjListAdapter extends BaseAdapter{
    private List items;
    private LayoutInflater inflater;
    
    public JfcjListAdapter(Context context, List items){
    	this.items = items;
    	inflater = LayoutInflater.from(context);
    }
    
	@Override
	public int getCount() {
		// A null list counts as empty.
		return items != null?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		// The cast means the list must hold only GiftItem objects.
		return  items != null?(GiftItem)items.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        JfcjViewHolder lvh = null;
		
        if(convertView == null){
        	
	    	lvh = new JfcjViewHolder(this);
	    	
	        convertView = inflater.inflate(R.layout.jfcj_item, parent, false);
	        lvh.icon = (NetworkImageView) convertView.findViewById(R.id.jp_icon);
	        lvh.nameView = (TextView) convertView.findViewById(R.id.jp_name);
	        
	        convertView.setTag(lvh);
	        
        }else{
	        lvh = (JfcjViewHolder) convertView.getTag();
        }
        
        GiftItem item = (GiftItem)items.get(position);
        
        lvh.nameView.setText(item.name);
        
        // The default icon is set first so a recycled row does not show the previous gift's image
        // while the new one loads.
        lvh.icon.setDefaultImageResId(R.drawable.default_game_icon);
        VolleyClient.loadNetworkImage(item.iconUrl,
                lvh.icon, item.iconUrl);
        
        return convertView;
	}

}
