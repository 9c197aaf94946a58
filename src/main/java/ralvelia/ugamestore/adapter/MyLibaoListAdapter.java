/*
 * Lists MyLibaoItem entries as rows with an icon, a name, a time and a get button. A new row is
 * inflated, its views are cached in a MyLibaoViewHolder on the tag and its name view is given a
 * fixed width. A recycled row reuses that holder. Every bind tags the button with the current
 * position and attaches a MyLibaoClickListener, which calls the abstract onItemClick that a
 * subclass supplies.
 */
package ralvelia.ugamestore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.VolleyClient;

public abstract class MyLibaoListAdapter extends BaseAdapter{
    private List items;
    private Context context;
    private LayoutInflater inflater;
    
    private int width;
    private int height;
    private int textWidth;
    private int scale ;
    
    
    public MyLibaoListAdapter(Context context, List items, int width, int height, int scale){
 	
    	this.items = items;
    	this.context = context;
        inflater = LayoutInflater.from(context);
        
        this.width = width;
        this.height = height;
        this.scale = scale;
        // Width 720 and scale 240 give 720 - 37440/160 = 486 for the name view.
        this.textWidth = width - scale * 156 / 160;
    }
    
    /**
     * Receives the position of the row whose get button was clicked.
     */
    public abstract void onItemClick(int position);
    
	@Override
	public int getCount() {
		// A null list counts as empty.
		return items != null?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		// The cast means the list must hold only MyLibaoItem objects.
		return items != null?(MyLibaoItem)items.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyLibaoViewHolder lvh = null;
		
        if(convertView == null){
        	
	    	lvh = new MyLibaoViewHolder(this);
	    	
	        convertView = inflater.inflate(R.layout.mylibao_list_item, parent, false);
	        lvh.icon = (NetworkImageView) convertView.findViewById(R.id.game_icon);
	        lvh.nameView = (TextView) convertView.findViewById(R.id.libao_name);
	        lvh.timeView = (TextView) convertView.findViewById(R.id.libao_time);
	        lvh.getButton = (TextView) convertView.findViewById(R.id.get_btn);
	        
	        convertView.setTag(lvh);
	        
	        // Overrides the name view's XML params with a fixed width, right of the icon, and a
	        // 5*scale/160 top margin; this runs only for new rows.
	        RelativeLayout.LayoutParams clp  = new RelativeLayout.LayoutParams(
	        		this.textWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
	        clp.addRule(RelativeLayout.RIGHT_OF, lvh.icon.getId());
	        clp.setMargins(0, 5*scale/160, 0, 0);
	        lvh.nameView.setLayoutParams(clp);
	        
        }else{
	        lvh = (MyLibaoViewHolder) convertView.getTag();
        }
        
        final MyLibaoItem item = (MyLibaoItem)items.get(position);
        
        // The default icon is set first, so a recycled row does not keep the previous item's image
        // while the new one loads.
        lvh.icon.setDefaultImageResId(R.drawable.default_game_icon);
        VolleyClient.loadNetworkImage(item.iconUrl,
                lvh.icon, item.iconUrl);
        
        lvh.nameView.setText(item.name);
        // The time is shown after the localized libao_time label.
        lvh.timeView.setText(context.getString(R.string.libao_time) + item.time);
        
        // The position is refreshed on every bind, so a recycled button reports its current row.
        lvh.getButton.setTag(position);
        lvh.getButton.setOnClickListener(new MyLibaoClickListener(this));
        
        return convertView;
	}

}
