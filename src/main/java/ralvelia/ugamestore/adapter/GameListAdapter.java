/*
 * Turns a list of GameListItem objects into three kinds of list row, chosen by each item's type
 * field: section titles, tasks and games. getView either inflates a new row and stores a fresh
 * view holder in the row's tag, or takes the holder back from a recycled row. It then binds the
 * item's fields into that holder. A game row's action button carries its position as a tag and a
 * GameListClickListener, which calls the abstract onItemClick that a subclass supplies. Recycling
 * works only while getItemViewType, getViewTypeCount and the holder type stored in each tag agree.
 */
package ralvelia.ugamestore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.VolleyClient;

public abstract class GameListAdapter extends BaseAdapter  implements PinnedSectionAdapter {

    private List items;
    private Context context;
    private LayoutInflater inflater;

    private int width;
    private int height;
    /**
     * Fixed width for a game row's name view, in the same units as width; the constructor computes
     * it once and getView applies it to new game rows.
     */
    private int textWidth;
    private int scale ;

    public GameListAdapter(Context context, List items, int width, int height, int scale){
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);

        this.width = width;
        this.height = height;
        this.scale = scale;
        // Integer math multiplies before it divides: with width 720 and scale 240, 240*156/160 =
        // 234, so textWidth is 486.
        this.textWidth = width - scale * 156 / 160;
    }

    /**
     * Only the first row is pinned as a section header; every other position returns false.
     */
    @Override
    public boolean isItemPinned(int position) {
        if (position == 0) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Called with the row position when a game row's action button is clicked; the subclass
     * decides what happens.
     */
    public abstract void onItemClick(int position);

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return items != null?items.size():0;
    }

    @Override
    public Object getItem(int position) {
        // The cast means the list must hold only GameListItem objects; a null list yields null.
        return items != null?(GameListItem)items.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so a row's id changes when rows are inserted or removed before
        // it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
    	int _type = 0;
        // A position outside the list is logged and treated as type 0, a title row.
        if(position >= 0 && position < items.size()){
        	_type = ((GameListItem)items.get(position)).type;
        }else{
        	Log.w("GameAdapter", "getViewType position ERROR");
        }
        return _type;
    }

    @Override
    public int getViewTypeCount() {
        // The list view indexes its recycled views by type, so every value getItemViewType returns
        // must lie between 0 and 2.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleViewHolder tvh = null;
        GameItemViewHolder gvh = null;
        TaskItemViewHolder tivh = null;

        // view types: 0 title, 1 task, 2 game
        final int type = getItemViewType(position);

        // A new row is inflated for its type, its child views are looked up once and the holder is
        // stored as the row's tag for later reuse.
        if(convertView == null){
	         switch (type) {
	         case 0:
	             tvh = new TitleViewHolder(this);

	             // This row is inflated without a parent, unlike task and game rows, so the layout
	             // params on the XML root are not applied.
	             convertView = inflater.inflate(R.layout.listtitle_item, null);
	             tvh.titleView = (TextView) convertView.findViewById(R.id.type_title);

	             convertView.setTag(tvh);
	             break;
	
	         case 1:
	             tivh = new TaskItemViewHolder(this);

	             // Inflating against the parent without attaching lets the XML layout params
	             // apply, and leaves it to the list view to add the row.
	             convertView = inflater.inflate(R.layout.jftaskrc_item, parent, false);
	             tivh.icon = ((ImageView)convertView.findViewById(R.id.taskicon));
	             tivh.nameView = ((TextView) convertView.findViewById(R.id.taskname));
	             tivh.jfView = (TextView) convertView.findViewById(R.id.taskjf);

	             tivh.descView = (TextView) convertView.findViewById(R.id.taskdesc);
	             tivh.statusView = (TextView) convertView.findViewById(R.id.taskstatus);


	             convertView.setTag(tivh);
	             break;
	
	         case 2:
	             gvh = new GameItemViewHolder(this);

	             convertView = inflater.inflate(R.layout.jftaskgamelist_item, parent, false);
	             gvh.tagIcon = (ImageView) convertView.findViewById(R.id.joytag);
	             gvh.icon = (NetworkImageView) convertView.findViewById(R.id.game_icon);
	             gvh.nameView = (TextView) convertView.findViewById(R.id.game_name);
	             gvh.categoryView = (TextView) convertView.findViewById(R.id.game_cate);
	             gvh.jfView = (TextView) convertView.findViewById(R.id.game_jf);
	             gvh.downloadCountView = (TextView) convertView.findViewById(R.id.game_dl_cnt);
	             gvh.sizeView = (TextView) convertView.findViewById(R.id.game_size);
	             gvh.actionButton = (TextView) convertView.findViewById(R.id.game_download);
	             gvh.summaryView = (TextView) convertView.findViewById(R.id.game_summary);
	             gvh.libaoTag = (ImageView) convertView.findViewById(R.id.libao_tag);
	
	             convertView.setTag(gvh);



	             // Replaces the name view's XML layout params: the width is fixed to textWidth,
	             // the view sits right of the icon and gets a top margin of 5*scale/160. Scale 240
	             // gives 1200/160, which truncates to 7. This runs only on inflation, and recycled
	             // rows keep the params.
	             RelativeLayout.LayoutParams clp  = new RelativeLayout.LayoutParams(
	            		 this.textWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
	             clp.addRule(RelativeLayout.RIGHT_OF, gvh.icon.getId());
	             clp.setMargins(0, 5*scale/160, 0, 0);
	             gvh.nameView.setLayoutParams(clp);

	             break;
	         // An unknown type gets a title row, which matches the title fallback in
	         // getItemViewType.
	         default:
	             tvh = new TitleViewHolder(this);
	
	             convertView = inflater.inflate(R.layout.listtitle_item, null);
	             tvh.titleView = (TextView) convertView.findViewById(R.id.type_title);

	             convertView.setTag(tvh);
	             break;
	         }
        }else{
	        // The list view passes back only rows of the same view type, so the holder cast here
	        // matches the one stored at inflation.
	        switch (type) {
	        	case 0:
	            tvh = (TitleViewHolder) convertView.getTag();
	            break;
	        	case 1:
	            tivh = (TaskItemViewHolder) convertView.getTag();
	            break;
	        	case 2:
	            gvh = (GameItemViewHolder) convertView.getTag();
	
	            break;
	        	default:
	            tvh = (TitleViewHolder) convertView.getTag();
	            break;
	        }
        }

        GameListItem item = (GameListItem) items.get(position);
        switch (type) {
        	case 0:
            	tvh.titleView.setText(item.title);
            	break;
        	case 1:
        		 // 任务渠道icon
	            switch (item.channel) {
				case 1: // 朋友圈
					tivh.icon.setBackgroundResource(R.drawable.jftaskpyq);
					break;
				case 2: // 微博
					tivh.icon.setBackgroundResource(R.drawable.jftaskwb);
					break;
				case 3: // 评论
					tivh.icon.setBackgroundResource(R.drawable.jftaskpl);
					break;
				}
            	
            	tivh.nameView.setText(item.name);
	            // Shows the points after the localized add_jf prefix, so 20 points reads as that
	            // prefix followed by 20.
	            tivh.jfView.setText(context.getString(R.string.add_jf)+item.points);
	            tivh.descView.setText(item.desc);
	            // Status 0 shows the grey unfinished text and 1 the blue finished text; any other
	            // value leaves the status text and color from the view's previous binding.
	            if (item.status == 0){
	            	tivh.statusView.setTextColor(Color.parseColor("#FF616161")); // 616161
	            	tivh.statusView.setText(context.getString(R.string.no_finish));
	            }else if (1 == item.status){
	            	tivh.statusView.setTextColor(Color.parseColor("#FF0079b7"));  // 0079b7
	            	tivh.statusView.setText(context.getString(R.string.finish_ok));
	            }
	            
            break;

        	case 2: {

	            gvh.nameView.setText(item.getGameName());
	            gvh.categoryView.setText(item.getCategory());

	            gvh.jfView.setText(context.getString(R.string.add_jf) + item.points);
	            // The formatted download count is followed by the localized dl_count suffix.
	            gvh.downloadCountView.setText(GenericMethod.formatCount(item.getDownloadCount())
	                    + context.getString(R.string.dl_count));
	            gvh.sizeView.setText(GenericMethod.formatFileSize(item.getSize()));
	
	
	            // The default icon is set before loading starts, so a placeholder shows in place
	            // of the previous row's icon until the network image arrives.
	            gvh.icon.setDefaultImageResId(R.drawable.default_game_icon);
	            VolleyClient.loadNetworkImage(item.getSmallIconUrl(),
	                    gvh.icon, item.getSmallIconUrl());
	            // The joystick tag is set in both branches, with a transparent image when
	            // unsupported, so a recycled row never keeps the previous game's tag.
	            if (1 == item.getSupportJoystick())
	                gvh.tagIcon.setImageResource(R.drawable.joysticktag);
	            else
	            	gvh.tagIcon.setImageResource(R.drawable.my_all_transparent);
	
	            // GONE, not INVISIBLE, so the gift tag takes no space when the game has none.
	            if (1 == item.getLibao())
	                gvh.libaoTag.setVisibility(View.VISIBLE);
	            else
	            	gvh.libaoTag.setVisibility(View.GONE);

	            // Maps the download state to the button label; state 1, 5 and any value not listed
	            // all show the download label.
	            switch (item.getState()) {
	            case 1:
	            	gvh.actionButton.setText(context.getString(R.string.dl_str));
	            	break;
	            case 2:
	
	            	gvh.actionButton.setText(context.getString(R.string.pause_str));
	            	break;
	
	            case 3:
	
	            	gvh.actionButton.setText(context.getString(R.string.continu_str));
	            	break;
	
	            case 4:
	
	            	gvh.actionButton.setText(context.getString(R.string.wait_str));
	            	break;
	
	            case 6:
	
	            	gvh.actionButton.setText(context.getString(R.string.unzip_str));
	            	break;
	
	            case 7:
	
	            	gvh.actionButton.setText(context.getString(R.string.unzip_ing_str));
	            	break;
	
	            case 8:
	
	            	gvh.actionButton.setText(context.getString(R.string.unzip_queuing_str));
	            	break;
	
	            case 9:
	
	            	gvh.actionButton.setText(context.getString(R.string.install_str));
	            	break;
	
	            case 10:
	
	            	gvh.actionButton.setText(context.getString(R.string.open_str));
	            	break;
	
	            case 11:
	
	            	gvh.actionButton.setText(context.getString(R.string.update_str));
	            	break;
	
	            default :
	            	gvh.actionButton.setText(context.getString(R.string.dl_str));
	            	break;
	            }
	
	            // Each bind stores the current position in the button's tag, and the listener
	            // reads it at click time, so a recycled button reports its new row.
	            gvh.actionButton.setTag(position);
	            gvh.actionButton.setOnClickListener(new GameListClickListener(this));
	
	            gvh.summaryView.setText(item.getSummary().trim());
        		}
            
            break;

        	// Unknown types were given a title holder above, so they are bound as titles.
        	default:
        		tvh.titleView.setText(item.title);
        		break;
        }

        return convertView;
    }

}
