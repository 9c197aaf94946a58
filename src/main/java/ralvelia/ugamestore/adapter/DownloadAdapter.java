/*
 * Drives a pinned-section list of DownloadItem rows of three kinds, chosen by each item's
 * viewType: 0 is a title row, 1 is a download row with progress text, bar and speed text, and 2 is
 * a history row with size text and a bar shown only for statuses 7 and 8. getView first inflates
 * or recycles the view and holder for the type, then binds the item's fields and maps its numeric
 * status to the action button's label. Each action button carries its position as a tag, plus a
 * listener that passes it to onItemAction, which subclasses implement. Widths and margins are
 * computed once in the constructor from the width and dp8 arguments.
 */
package ralvelia.ugamestore.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.download.DownloadItem;
import ralvelia.ugamestore.network.VolleyClient;

public abstract class DownloadAdapter extends BaseAdapter implements PinnedSectionAdapter {

    private List items;
    private LayoutInflater inflater;
    private Context context;
    private int containerWidth;
    private int scale;
    /**
     * Base length taken from the dp8 argument; the sizes below are fractions of it, computed as
     * unit * n / 160.
     */
    private int unit;
    private int itemWidth;
    private int margin;

    public DownloadAdapter(Context context, List items, int width, int factor, int dp8){
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.containerWidth = width;
        this.scale = factor;
        this.unit = dp8;

        // Row width for the name and progress bar: the container width minus unit * 156 / 160,
        // with the product divided first; for width 1080 and unit 320 this is 1080 - 312 = 768.
        itemWidth = containerWidth - unit * 156 / (8 * 20);
        // Used as the progress bar's height; for unit 320 it is 320 * 6 / 160 = 12, truncated
        // toward zero.
        margin = unit * 6 / (8 * 20);
    }

    @Override
    public int getCount() {
        return(null == items ? 0 : items.size());
    }

    @Override
    public Object getItem(int position) {
        return(null == items ? null : (DownloadItem)items.get(position));
    }

    @Override
    public long getItemId(int position) {
        return(position);
    }

	@Override
    public int getItemViewType(int position) {
		int viewType = 0;
        // An out-of-range position logs a warning and is treated as type 0, a title row.
        if(position >= 0 && position < items.size()) {
            final DownloadItem item = ((DownloadItem)items.get(position));
            viewType = item.viewType;
        } else {
            Log.w("GameManageAdapter","getViewType position ERROR");
        }
        
        return(viewType);
    }

	/**
	 * Both action listeners call this with the clicked button's position; subclasses decide what
	 * the action does for the item's current status.
	 */
	public abstract void onItemAction(int position);

	@Override
	public boolean isItemPinned(int position) {
		// Only position 0 is reported as pinned, whatever its view type.
		return(0 == position ? true : false);
	}
	
	@Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, so types 0, 1 and 2 each get their own
        // recycling pool.
        return(3);
    }
	
	@Override
    public View getView(int position, View v, ViewGroup parent) {
        DownloadItemHolder holder1;
        HistoryItemHolder holder2;
        TitleHolder holder3;

        // The type is read once and drives both switches: the first builds or recycles the view
        // and holder, and the second binds data, touching only the holder that matches this type.
        final int viewType = getItemViewType(position);
        holder1 = null;
        holder2 = null;
        holder3 = null;
        switch(viewType){
        case 0 :
        	// A view recycled for this position has the same type, so its tag holds the matching
        	// holder class.
        	if(null == v){
        		holder3 = new TitleHolder(this);
                v = inflater.inflate(R.layout.listtitle_item,null);
                
                holder3.title = (TextView)v.findViewById(R.id.type_title);
        		
                v.setTag(holder3);
        	}else{
                holder3 = (TitleHolder)v.getTag();
        	}
        	break;
        case 1 :
        	if(null == v){
        		holder1 = new DownloadItemHolder(this);
                v = inflater.inflate(R.layout.dllist_item,parent,false);
                holder1.icon = (NetworkImageView)v.findViewById(R.id.man_dl_game_icon);
                holder1.name = (TextView)v.findViewById(R.id.man_dl_game_name);
                holder1.progressText = (TextView)v.findViewById(R.id.process_text);
                holder1.progressBar = (ProgressBar)v.findViewById(R.id.process_bar);
                holder1.actionButton = (TextView)v.findViewById(R.id.game_download);
                holder1.speedText = (TextView)v.findViewById(R.id.speed_pause_text);

                v.setTag(holder1);

                RelativeLayout.LayoutParams lp;
                // Replacing the params drops any rules from the layout file, so RIGHT_OF and BELOW
                // are set again here, with a top margin of unit * 5 / 160, which is 10 for unit
                // 320.
                lp = new RelativeLayout.LayoutParams(itemWidth,margin);
                lp.addRule(RelativeLayout.RIGHT_OF,holder1.icon.getId());
                lp.addRule(RelativeLayout.BELOW,holder1.progressText.getId());
                lp.setMargins(0,unit * 5 / (8 * 20),0,0);  //(0,5dp,0,0)
                holder1.progressBar.setLayoutParams(lp);
                lp = new RelativeLayout.LayoutParams(itemWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.RIGHT_OF,holder1.icon.getId());
                lp.setMargins(0,unit * 5 / (8 * 20),0,0);  //(0,5dp,0,0)
                holder1.name.setLayoutParams(lp);
        	}else{
                holder1 = (DownloadItemHolder)v.getTag();
        	}
        	break;
        case 2 :
        	if(null == v){
        		holder2 = new HistoryItemHolder(this);
                v = inflater.inflate(R.layout.hislist_item,parent,false);
                holder2.icon = (NetworkImageView)v.findViewById(R.id.man_his_game_icon);
                holder2.name = (TextView)v.findViewById(R.id.man_his_game_name);
                holder2.sizeText = (TextView)v.findViewById(R.id.size_text);
                holder2.progressBar = (ProgressBar)v.findViewById(R.id.process_bar);
                holder2.actionButton = (TextView)v.findViewById(R.id.game_download);
                
                v.setTag(holder2);
                
                RelativeLayout.LayoutParams lp;
                // Same sizing as download rows, but the progress bar sits below sizeText instead
                // of progressText.
                lp = new RelativeLayout.LayoutParams(itemWidth,margin);
                lp.addRule(RelativeLayout.RIGHT_OF,holder2.icon.getId());
                lp.addRule(RelativeLayout.BELOW,holder2.sizeText.getId());
                lp.setMargins(0,unit * 5 / (8 * 20),0,0);  //(0,5dp,0,0)
                holder2.progressBar.setLayoutParams(lp);
                lp = new RelativeLayout.LayoutParams(itemWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.RIGHT_OF,holder2.icon.getId());
                lp.setMargins(0,unit * 5 / (8 * 20),0,0);  //(0,5dp,0,0)
                holder2.name.setLayoutParams(lp);
        	}else{
        		holder2 = (HistoryItemHolder)v.getTag();
        	}
        	break;
    	// Any type other than 0 to 2 is built as a title row, like type 0.
    	default:
    		if(null == v){
    			holder3 = new TitleHolder(this);
    			v = inflater.inflate(R.layout.listtitle_item,null);
                
                holder3.title = (TextView)v.findViewById(R.id.type_title);
        		
                v.setTag(holder3);
    		}else{
    			holder3 = (TitleHolder)v.getTag();
    		}
    		break;
        }
        
        final DownloadItem item = (DownloadItem)items.get(position);
        switch(viewType){
        case 0:
        	holder3.title.setText(item.title);
        	break;
        case 1:
	        holder1.name.setText(item.name);
	        // The bar below works in whole KB: for a size of 2,097,152 bytes and progress of
	        // 1,048,576 bytes, 1024 * 100 / 2048 = 50 percent.
	        holder1.progressText.setText(GenericMethod.formatFileSize(item.progress) + "/" + GenericMethod.formatFileSize(item.size));
	        // total size may still be unknown (under 1 KB), avoid dividing by zero
	        holder1.progressBar.setProgress((item.size>>10) > 0 ? (item.progress>>10) * 100 / (item.size>>10) : 0);
	        // The default icon is reset on each bind; an id of -7 swaps in umidoicon and skips the
	        // network load, and every other id loads item.url.
	        holder1.icon.setDefaultImageResId(R.drawable.default_game_icon);
	        if (-7 == item.id) {
	        	//设置默认icon
	        	holder1.icon.setDefaultImageResId(R.drawable.umidoicon);
	        } else {
	        	//设置下载的远程icon
	        	VolleyClient.loadNetworkImage(item.url,holder1.icon,item.url);
	        }
	        
	        // Cleared first so only statuses 2 and 3 leave text; otherwise a recycled row would
	        // keep the previous item's speed text.
	        holder1.speedText.setText("");
	        // Statuses with no case here, such as 5, 7 and 8, fall to the download label.
	        switch(item.status){
	        case 1 :
	        	holder1.actionButton.setText(context.getString(R.string.dl_str));//下载
	        	break;
	        case 2 :
	        	holder1.actionButton.setText(context.getString(R.string.pause_str));//暂停
	        	holder1.speedText.setText("0KB/S");
	        	break;
	        case 3 :
	        	holder1.actionButton.setText(context.getString(R.string.continu_str));//继续
	        	holder1.speedText.setText(context.getString(R.string.pause_ing_str));//暂停中
	        	break;
	        case 4 :
	        	holder1.actionButton.setText(context.getString(R.string.wait_str));//等待中
	        	break;
	        case 6 :
	        	holder1.actionButton.setText(context.getString(R.string.unzip_str));//解压缩
	        	break;
	        case 9 :
	        	holder1.actionButton.setText(context.getString(R.string.install_str));//安装
	        	break;
	        case 10 :
	        	holder1.actionButton.setText(context.getString(R.string.open_str));//打开
	        	break;
	        case 11 :
	        	holder1.actionButton.setText(context.getString(R.string.update_str));//升级
	        	break;
	        default :
	        	holder1.actionButton.setText(context.getString(R.string.dl_str));
	        	break;
	        }
	        // The position tag is rewritten on every bind, so a recycled button reports its
	        // current row; PrimaryActionListener reads it back as an Integer.
	        holder1.actionButton.setTag(position);
	        holder1.actionButton.setOnClickListener(new PrimaryActionListener(this));
        	break;
        case 2:
	        holder2.name.setText(item.name);

	        holder2.sizeText.setText(GenericMethod.formatFileSize(item.size));
	        // Hidden on each bind and shown only for statuses 7 and 8, so a recycled row never
	        // keeps a visible bar from another status.
	        holder2.progressBar.setVisibility(View.GONE);
	        holder2.icon.setDefaultImageResId(R.drawable.default_game_icon);
	        VolleyClient.loadNetworkImage(item.url,holder2.icon,item.url);
	        
	        // Unlike download rows, 11 has no case here and falls to the download label, while 7
	        // and 8 get their own labels.
	        switch(item.status){
	        case 1 :
	        	holder2.actionButton.setText(context.getString(R.string.dl_str));//下载
	        	break;
	        case 2 :
	        	holder2.actionButton.setText(context.getString(R.string.pause_str));//暂停
	        	break;
	        case 3 :
	        	holder2.actionButton.setText(context.getString(R.string.continu_str));//继续
	        	break;
	        case 4 :
	        	holder2.actionButton.setText(context.getString(R.string.wait_str));//等待
	        	break;
	        case 6 :
	        	holder2.actionButton.setText(context.getString(R.string.unzip_str));//解压缩
	        	break;
	        case 7 :
	        	holder2.actionButton.setText(context.getString(R.string.unzip_ing_str));//解压缩中
	        	holder2.progressBar.setVisibility(View.VISIBLE);
	        	break;
	        case 8 :
	        	holder2.actionButton.setText(context.getString(R.string.unzip_queuing_str));//排队解压缩中
	        	holder2.progressBar.setVisibility(View.VISIBLE);
	        	break;
	        case 9 :
	        	holder2.actionButton.setText(context.getString(R.string.install_str));//安装
	        	break;
	        case 10 :
	        	holder2.actionButton.setText(context.getString(R.string.open_str));//打开
	        	break;
	        default :
	        	holder2.actionButton.setText(context.getString(R.string.dl_str));//下载
	        	break;
	        }
	        holder2.actionButton.setTag(position);
	        // SecondaryActionListener, like the primary one, hands the tagged position to
	        // onItemAction.
	        holder2.actionButton.setOnClickListener(new SecondaryActionListener(this));
        	break;
    	default:
    		// Types outside 0 to 2 were built as title rows above, so they are bound as titles
    		// too.
    		holder3.title.setText(item.title);
    		break;
        }
        
        return(v);
    }

}
