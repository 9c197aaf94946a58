/*
 * Lists LibaoItem entries as rows with an icon, a name, a count line and a get button. A new row
 * is inflated, its views are cached in a LibaoViewHolder on the tag and its name view is given a
 * fixed width. A recycled row reuses that holder. Every bind tags the button with the current
 * position and attaches a LibaoClickListener, which calls the abstract onItemClick that a subclass
 * supplies.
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
import ralvelia.ugamestore.subactivity.LibaoItem;

public abstract class LibaoListAdapter extends BaseAdapter {

    private List items;
    private Context context;
    private LayoutInflater inflater;

    private int width;
    private int height;
    private int textWidth;
    private int scale ;
    
    public LibaoListAdapter(Context context, List items, int width, int height, int scale){
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);

        this.width = width;
        this.height = height;
        this.scale = scale;
        // Width 720 and scale 240 give 720 - 37440/160 = 720 - 234 = 486 for the name view.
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
        // The cast means the list must hold only LibaoItem objects.
        return items != null?(LibaoItem)items.get(position):null;
	}

	@Override
	public long getItemId(int position) {
        return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LibaoViewHolder lvh = null;
		
        if(convertView == null){
        	
	    	lvh = new LibaoViewHolder(this);
	    	
	        convertView = inflater.inflate(R.layout.libao_list_item, parent, false);
	        lvh.icon = (NetworkImageView) convertView.findViewById(R.id.game_icon);
	        lvh.nameView = (TextView) convertView.findViewById(R.id.libao_name);
	        lvh.numView = (TextView) convertView.findViewById(R.id.libao_num);
	        lvh.getButton = (TextView) convertView.findViewById(R.id.get_btn);
	        
	        convertView.setTag(lvh);
	        
	        
	        // Overrides the name view's XML params with a fixed width, right of the icon, and a
	        // 5*scale/160 top margin (7 at scale 240); this runs only for new rows.
	        RelativeLayout.LayoutParams clp  = new RelativeLayout.LayoutParams(
	        		this.textWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
	        clp.addRule(RelativeLayout.RIGHT_OF, lvh.icon.getId());
	        clp.setMargins(0, 5*scale/160, 0, 0);
	        lvh.nameView.setLayoutParams(clp);
	        
        }else{
	        lvh = (LibaoViewHolder) convertView.getTag();
        }
        
        final LibaoItem item = (LibaoItem)items.get(position);
        
        lvh.icon.setDefaultImageResId(R.drawable.default_game_icon);
        // The icon address is read from the item's content field.
        VolleyClient.loadNetworkImage(item.content,
                lvh.icon, item.content);
        lvh.nameView.setText(item.name);
        // The count line is the localized libao_num label followed by the item's state value.
        lvh.numView.setText(context.getString(R.string.libao_num) + item.state);
        
        // The position is written on every bind, so a recycled button reports the row it now
        // shows.
        lvh.getButton.setTag(position);
        lvh.getButton.setOnClickListener(new LibaoClickListener(this));
        
        return convertView;
	}
}
