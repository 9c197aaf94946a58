/*
 * Abstract list adapter that shows a list of GameInfo records as gamelist_item rows, one row per
 * list element. getView inflates a row only when no recycled view is passed in, keeps the row's
 * child views in a GameItemHolder stored as the view tag, and then fills every field from the
 * record at that position. The status button carries its position as a tag and gets a
 * GameItemClickListener built on this adapter, and subclasses supply onItemAction. The name column
 * width is computed once in the constructor.
 */
package ralvelia.ugamestore.adapter;

import android.content.Context;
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

public abstract class GameListAdapter2 extends BaseAdapter 
{
	private List items;
	
	private Context context;
	private LayoutInflater inflater;
	private int width;
	private int screenHeight;
	private int scaleUnit;
	private int columnWidth;

	public GameListAdapter2(Context context, List data, int width, int screenHeight, int scale)
	{
		this.items = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.width = width;
		this.screenHeight = screenHeight;
		this.scaleUnit = scale;
		// The name column width is the given width minus 156 scaled units, in integer math; e.g.
		// width 720 and scale 320 give 156*320/160 = 312, so columnWidth is 408.
		columnWidth = width - (156*scale/160);
	}
	
	/** Action for the item at the given position; implemented by subclasses. */ 
	public abstract void onItemAction(int position);
	
	public int getCount()
	{
		// A null list gives zero rows, so the list shows nothing instead of failing.
		return (null != items)? items.size() : 0;
	}

	public Object getItem(int position)
	{
		// Elements are cast to GameInfo, so the list must hold only GameInfo objects.
		return (null != items)? (GameInfo)items.get(position) : null;
	}

	public long getItemId(int position)
	{
		// The id is just the position, so ids move with the data when the list is reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		GameItemHolder holder;	
		// Child views are looked up only for a freshly inflated row; a recycled row brings its
		// holder back through getTag.
		if (convertView == null) 
		{
			holder = new GameItemHolder(this);
	        // Passing the parent with false applies the XML layout params for this parent without
	        // attaching the row; the ListView attaches it.
	        convertView = inflater.inflate(R.layout.gamelist_item, parent, false);
	        holder.cornerMark = (ImageView)convertView.findViewById(R.id.joytag);
	        holder.icon = (NetworkImageView)convertView.findViewById(R.id.game_icon);       
	        holder.name = (TextView)convertView.findViewById(R.id.game_name);
	        holder.summary = (TextView)convertView.findViewById(R.id.game_cate);
	        holder.size = (TextView)convertView.findViewById(R.id.game_dl_cnt);
	        holder.status = (TextView)convertView.findViewById(R.id.game_size);
	        holder.progress = (TextView)convertView.findViewById(R.id.game_download);
	        holder.speed = (TextView)convertView.findViewById(R.id.game_summary);
	        holder.flag = (ImageView)convertView.findViewById(R.id.libao_tag);
	        convertView.setTag(holder);
	        // name width fitted to the screen
	        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(columnWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        params.addRule(RelativeLayout.RIGHT_OF, holder.icon.getId());
	        // The top margin scales with the screen; e.g. scale 320 gives 5*320/160 = 10 pixels.
	        params.setMargins(0, 5*scaleUnit/160, 0, 0);
	        holder.name.setLayoutParams(params);
	    }
		else 
			holder = (GameItemHolder)convertView.getTag();
		// items is read without a null check, which holds because getCount reports zero rows for a
		// null list.
		GameInfo game = (GameInfo)items.get(position); 
		holder.name.setText(game.getGameName());
		// Holder fields and view ids do not match by name. summary (game_cate) shows
		// getCategory(), status (game_size) shows getSize(), and the icon loads
		// getSmallIconUrl().
		holder.summary.setText(game.getCategory()); // category
		// The formatted download count is followed directly by the dl_count text.
		holder.size.setText(GenericMethod.formatCount(game.getDownloadCount())+context.getString(R.string.dl_count));
		
		holder.status.setText(GenericMethod.formatFileSize(game.getSize()));
			// The placeholder is set on each bind so a recycled row does not show the previous
			// game's icon while the new one loads.
			holder.icon.setDefaultImageResId(R.drawable.default_game_icon);
			VolleyClient.loadNetworkImage(game.getSmallIconUrl(), holder.icon, game.getSmallIconUrl());
			// Only the value 1 shows the joystick tag; any other value sets a transparent image,
			// which also clears a tag left over from a recycled row.
			if(1 == game.getSupportJoystick())
				holder.cornerMark.setImageResource(R.drawable.joysticktag);
			else
				holder.cornerMark.setImageResource(R.drawable.my_all_transparent);
			
			// 礼包
			if(1 == game.getLibao())
				holder.flag.setVisibility(View.VISIBLE);
			else
				holder.flag.setVisibility(View.GONE);
			
		// set button text
		switch (game.getState())
		{
			// Each known state code selects a button label. Codes with no case, such as 5, fall to
			// default and show the same dl_str as state 1.
			case 1:
				holder.progress.setText(context.getString(R.string.dl_str));
				break;
			case 2:
				holder.progress.setText(context.getString(R.string.pause_str));
				break;
			case 3:
				holder.progress.setText(context.getString(R.string.continu_str));
				break;
			case 4:
				holder.progress.setText(context.getString(R.string.wait_str));
				break;
			case 6:
				holder.progress.setText(context.getString(R.string.unzip_str));
				break;
			case 7:
				holder.progress.setText(context.getString(R.string.unzip_ing_str));
				break;
			case 8:
				holder.progress.setText(context.getString(R.string.unzip_queuing_str));
				break;
			case 9:
				holder.progress.setText(context.getString(R.string.install_str));
				break;
			case 10:
				holder.progress.setText(context.getString(R.string.open_str));
				break;
			case 11:
				holder.progress.setText(context.getString(R.string.update_str));
				break;
			default:
				holder.progress.setText(context.getString(R.string.dl_str));
				break;
		}
		// The tag is reset on each bind because a recycled row can come back at a different
		// position.
		holder.progress.setTag(Integer.valueOf(position));
		// A new listener object is created for each bind.
		holder.progress.setOnClickListener(new GameItemClickListener(this));
		// trim() is called on the summary, so getSummary() must not return null.
		holder.speed.setText(game.getSummary().trim());
		
		return convertView;
	}
}
