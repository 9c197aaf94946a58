/*
 * Lists GiftItem2 prize entries as rows with an icon, a name, a time, a source, a state and a get
 * button. A new row is inflated, its views are cached in a MyJpViewHolder on the tag and its name
 * view is given a fixed width. A recycled row reuses that holder. Each bind maps the item's source
 * string and state code to localized text, then tags the button with the position for
 * MyJpClickListener. That listener calls the abstract onItemClick.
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

public abstract class MyJpListAdapter extends BaseAdapter{
    private List items;
    private Context context;
    private LayoutInflater inflater;
    
    private int width;
    private int height;
    private int textWidth;
    private int scale ;
    
    public MyJpListAdapter(Context context, List items, int width, int height, int scale){
    	this.items = items;
    	this.context = context;
        inflater = LayoutInflater.from(context);
        
        this.width = width;
        this.height = height;
        this.scale = scale;
        // Width 720 and scale 240 give 720 - 234 = 486 for the name view.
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
		// The cast means the list must hold only GiftItem2 objects.
		return items != null?(GiftItem2)items.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    /**
     * These three strings are the only source values getView recognizes; each picks its own
     * localized source label.
     */
    private final String prizeTypeGuajiang = "guajiang";      //刮刮乐(兑奖)
    private final String prizeTypeDuijiang = "duijiang";      //积分兑奖
    private final String prizeTypeLucky = "lucky";            //幸运星(抽奖)
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        MyJpViewHolder lvh = null;
        
        if(convertView == null){
        	
	    	lvh = new MyJpViewHolder(this);
	    	
	        convertView = inflater.inflate(R.layout.myjp_list_item, parent, false);
	        lvh.icon = (NetworkImageView) convertView.findViewById(R.id.jp_icon);
	        lvh.nameView = (TextView) convertView.findViewById(R.id.jp_name);
	        lvh.timeView = (TextView) convertView.findViewById(R.id.jp_time);
	        lvh.fromView = (TextView) convertView.findViewById(R.id.jp_from);
	        lvh.stateView = (TextView) convertView.findViewById(R.id.jp_state);
	        lvh.getButton = (TextView) convertView.findViewById(R.id.get_btn);
	        
	        convertView.setTag(lvh);
	        
	        
	        // Overrides the name view's XML params with a fixed width, right of the icon, and a
	        // 5*scale/160 top margin (7 at scale 240); this runs only for new rows.
	        RelativeLayout.LayoutParams clp  = new RelativeLayout.LayoutParams(
	        		this.textWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        clp.addRule(RelativeLayout.RIGHT_OF, lvh.icon.getId());
	        clp.setMargins(0, 5*scale/160, 0, 0);
	        lvh.nameView.setLayoutParams(clp);
	        
        }else{
	        lvh = (MyJpViewHolder) convertView.getTag();
        }
        
        final GiftItem2 item = (GiftItem2)items.get(position);
        
        lvh.icon.setDefaultImageResId(R.drawable.default_game_icon);
        VolleyClient.loadNetworkImage(item.iconUrl,
                lvh.icon, item.iconUrl);
        
        lvh.nameView.setText(item.giftName);
        lvh.timeView.setText(context.getString(R.string.libao_time) + item.time);
        // source must be non-null, since equals is called on it. A value that matches none of the
        // three leaves the source text from the view's previous binding.
        if (item.source.equals(prizeTypeGuajiang))
        	lvh.fromView.setText(context.getString(R.string.jfgj_s));
        else if (item.source.equals(prizeTypeDuijiang))
        	lvh.fromView.setText(context.getString(R.string.jfdj_s));
        else if (item.source.equals(prizeTypeLucky))
        	lvh.fromView.setText(context.getString(R.string.xycj_s));
        
        // States 0, 1 and 2 read as unused, used and expired; any other code shows the
        // unknown-state text.
        switch (item.state) {
		case 0:
			lvh.stateView.setText(context.getString(R.string.no_used_state));
			break;
		case 1:
			lvh.stateView.setText(context.getString(R.string.used_state));
			break;
		case 2 :
			lvh.stateView.setText(context.getString(R.string.expired_state));
			break;	
		default:
			lvh.stateView.setText(context.getString(R.string.unknow_state));
        	break;
		}
        
        // The position is stored on every bind, so a recycled button reports the row it now shows.
        lvh.getButton.setTag(position);
        lvh.getButton.setOnClickListener(new MyJpClickListener(this));
        
        return convertView;
	}

}
