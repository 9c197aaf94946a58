/*
 * Binds a list of GiftItem entries to Android list rows, reusing each recycled row's BuyViewHolder
 * through the view tag. getView fills the name, points, remaining count, used count and icon. It
 * tags the buy button and the buy-info area with the row position, and attaches listeners that
 * call the abstract onBuyClick and onBuyTagClick. A subclass supplies those two callbacks, and the
 * list reference is stored as given.
 */
package ralvelia.ugamestore.adapter;

import android.content.Context;
import android.graphics.Color;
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

public abstract class BuyListAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;// called from the context
	private List items;
	private int rowHeight;
	
	
	public BuyListAdapter(Context context,List items, int rowHeight) {
		//This constructor is used for buy list
   		this.context = context;
   		this.items = items;
   		inflater = LayoutInflater.from(context);
   		this.rowHeight=rowHeight;
	}


	@Override
	public int getCount() {
		// A null list yields zero rows, so the adapter can be built before data arrives.
		return items!=null ? items.size() : 0;
	}


	@Override
	public Object getItem(int position) {
		// Each element must be a GiftItem, or the cast throws ClassCastException.
		return items!=null ? (GiftItem)items.get(position) : null;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BuyViewHolder holder;
 		if(convertView == null)
 		{
 			holder=new BuyViewHolder(this);
 			convertView=inflater.inflate(R.layout.jfdj_item, parent, false);
 			
 			holder.icon=(NetworkImageView)convertView.findViewById(R.id.jp_icon);
 			holder.name=(TextView)convertView.findViewById(R.id.jp_name);
 			holder.points=(TextView)convertView.findViewById(R.id.jp_jf);
 			holder.left=(TextView)convertView.findViewById(R.id.jp_left);
 			holder.button=(TextView)convertView.findViewById(R.id.dj_btn);
 			holder.count=(TextView)convertView.findViewById(R.id.dj_count);
 			holder.buyAdd=(TextView)convertView.findViewById(R.id.jp_buyadd);
 			holder.buyLayout=(LinearLayout)convertView.findViewById(R.id.buyview);
 			
 			// The icon gets full parent width and the fixed rowHeight passed to the constructor.
 			// These params are set only when a row is first inflated, and recycled rows keep them.
 			LinearLayout.LayoutParams  lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,rowHeight);	
 			holder.icon.setLayoutParams(lp);
 			
 			convertView.setTag(holder);
 		}
 		else
 		{
 			holder=(BuyViewHolder)convertView.getTag();
 		}
 		
 		// There is no null check here, so getView relies on getCount having kept position within
 		// the list.
 		GiftItem giftItem = (GiftItem)items.get(position);
		holder.name.setText(giftItem.name);
		holder.points.setText(context.getString(R.string.need_jf_str)+ giftItem.jifen);
		holder.left.setText(context.getString(R.string.left_num_str)+giftItem.leftNum);
		
		holder.count.setText(giftItem.usedNum + context.getString(R.string.dj_count));
		// Volley's NetworkImageView shows this drawable until the network image has loaded.
		holder.icon.setDefaultImageResId(R.drawable.default_poster_bg);
		final String defImg = giftItem.iconUrl;
		VolleyClient.loadNetworkImage(defImg, holder.icon, defImg);
		// The tag is rewritten on every bind, so a recycled row reports its current position
		// rather than the one it was built for.
		holder.button.setTag(position);
		holder.button.setOnClickListener(new BuyClickListener(this));
		
		//set color for buyadd field
		if((null != giftItem.buyUrl) && !(giftItem.buyUrl.trim().equals("null")) && !(giftItem.buyUrl.trim().equals("")))
		{
			holder.buyAdd.setTextColor(Color.parseColor("#FF0079b7"));
		}
		else
		{
			holder.buyAdd.setTextColor(Color.parseColor("#FF616161"));
		}
		
		// The buy-info area carries the same position tag as the button, so both callbacks receive
		// the same index.
		holder.buyLayout.setTag(position);
		holder.buyLayout.setOnClickListener(new BuyTagClickListener(this));
		
		return convertView;
	}

	public abstract void onBuyClick(int position);//click on the buy button
	public abstract void onBuyTagClick(int position);//click on the buy info area
}
