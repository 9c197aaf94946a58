/*
 * Feeds a list of CategoryItem objects into an AdapterView, one row per item. Each row is inflated
 * once from category_item_new and given a fixed height derived from the container width. It is
 * then reused through the CategoryHolder stored in its tag. On every bind, the item's arg string
 * picks a bundled placeholder drawable, and VolleyClient then loads the item's icon URL into the
 * row's NetworkImageView.
 */
package ralvelia.ugamestore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.VolleyClient;

public class CategoryAdapter extends BaseAdapter {

    private List items;
    private LayoutInflater inflater;
    private int containerWidth;
    private int containerHeight;
    private float scale;
    private int iconHeight;

    public CategoryAdapter(Context context,List items,int width,int height,float factor){
    	this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.containerWidth = width;
        this.containerHeight = height;
        this.scale = factor;
    	// Keeps a 585:282 width-to-height ratio using integer division; a width of 1080 gives 1080
    	// * 282 / 585 = 520.
    	iconHeight = containerWidth * 282 / 585;
    }

	@Override
	public int getCount() {
		return(null == items ? 0 : items.size());
	}

	@Override
	public Object getItem(int position) {
		// A null list gives null here and a count of 0; getView indexes items directly, so it is
		// only reached for positions below getCount.
		return(null == items ? null : (CategoryItem)items.get(position));
	}

	@Override
	public long getItemId(int position) {
		return(position);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
        final CategoryHolder holder;
        if(null == v) {
            holder = new CategoryHolder(this);
            v = inflater.inflate(R.layout.category_item_new,parent,false);
            holder.icon = (NetworkImageView)v.findViewById(R.id.category_icon);
            v.setTag(holder);
			// The row height is set only when a view is first inflated, and recycled rows keep it,
			// so the ratio is applied once per view.
			v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,this.iconHeight));
        } else {
            holder = (CategoryHolder)v.getTag();
        }
        
		final CategoryItem item = (CategoryItem)items.get(position);

		// An arg matching none of the listed values falls back to cate_item_icon; a null arg
		// throws on equals.
		String kind = item.getArg();
		if(kind.equals("app")){
			holder.icon.setDefaultImageResId(R.drawable.app_icon);
		}else if(kind.equals("xiuxian")){
			holder.icon.setDefaultImageResId(R.drawable.xiuxian_icon);
		}else if(kind.equals("dongzuo")){
			holder.icon.setDefaultImageResId(R.drawable.dongzuo_icon);
		}else if(kind.equals("wangluo")){
			holder.icon.setDefaultImageResId(R.drawable.wangluo_icon);
		}else if(kind.equals("tiyu")){
			holder.icon.setDefaultImageResId(R.drawable.tiyu_icon);
		}else if(kind.equals("feixing")){
			holder.icon.setDefaultImageResId(R.drawable.feixing_icon);
		}else if(kind.equals("jingying")){
			holder.icon.setDefaultImageResId(R.drawable.jingying_icon);
		}else if(kind.equals("qipai")){
			holder.icon.setDefaultImageResId(R.drawable.qipai_icon);
		}else if(kind.equals("huaijiu")){
			holder.icon.setDefaultImageResId(R.drawable.huaijiu_icon);
		}else if(kind.equals("recent")){
			holder.icon.setDefaultImageResId(R.drawable.recent_icon);
		}else if(kind.equals("big")){
			holder.icon.setDefaultImageResId(R.drawable.daxing_icon);
		}else{
			holder.icon.setDefaultImageResId(R.drawable.cate_item_icon);
		}

        // The placeholder chosen above is set before this load, so each bind pairs this item's
        // placeholder with this item's URL.
        VolleyClient.loadNetworkImage(item.getIconUrl(),holder.icon,item.getIconUrl());
        
        return(v);
	}

}
