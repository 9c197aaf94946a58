/*
 * Binds GameItem entries to update-list rows showing name, old and new version, download count,
 * size, icon and a joystick badge, reusing each row's UpdateViewHolder through the view tag. The
 * action button's label is chosen from the item's numeric state. The button is also tagged with
 * the row position, so UpdateClickListener can pass that position to the subclass's onUpdateClick.
 * Name width and top margin are derived from screen width and dpi.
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

public abstract class UpdateListAdapter extends BaseAdapter{
	private List items;
	private Context context;
	private int screenWidth;
	private int itemHeight;
	private int textWidth;
	private int dpi;
	
	private LayoutInflater inflater;// called from the context
	
	public UpdateListAdapter(Context context, List items, int screenWidth, int itemHeight, int dpi) {
		
		this.items = items;
   		this.context = context;
   		inflater = LayoutInflater.from(context);
   		this.screenWidth = screenWidth;
   		this.itemHeight = itemHeight;
   		this.dpi = dpi;
   		// This is the pixel width left for the name: screen width minus 156 dp at dpi/160. For
   		// example, 720 px at 320 dpi gives 720 - 312 = 408.
   		textWidth = screenWidth - 156 * dpi/160;
	}


	@Override
	public int getCount() {
		return items!=null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items!=null ? (GameItem)items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UpdateViewHolder holder;
		
 		if(convertView==null) {
 			holder=new UpdateViewHolder(this);
 			convertView=inflater.inflate(R.layout.updatelist_item, parent, false);
 			
 			holder.joyTag=(ImageView)convertView.findViewById(R.id.joytag);
 			
 			holder.icon=(NetworkImageView)convertView.findViewById(R.id.game_icon);
 			holder.name=(TextView)convertView.findViewById(R.id.game_name);
 			holder.versionInfo=(TextView)convertView.findViewById(R.id.ver_info);
 			holder.downloadCount=(TextView)convertView.findViewById(R.id.game_dl_cnt);
 			holder.size=(TextView)convertView.findViewById(R.id.game_size);
 			holder.downloadButton=(TextView)convertView.findViewById(R.id.game_download);
 			
 			
 			convertView.setTag(holder);
 			
 			// Only newly inflated rows get the computed name width and a 5 dp top margin to the
 			// right of the icon. Recycled rows keep these params.
 			RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(textWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
 			layoutParameters.addRule(RelativeLayout.RIGHT_OF, holder.icon.getId());
 			layoutParameters.setMargins(0, 5*dpi/160, 0, 0);
 			holder.name.setLayoutParams(layoutParameters);
 			
 		}
 		else {
 			holder=(UpdateViewHolder)convertView.getTag();
 		}
 		
 		GameItem gameItem = (GameItem)items.get(position);
		holder.name.setText(gameItem.getGameName());
		// Shows the current version, then " --> ", then the new version, for example "1.0 -->
		// 1.2".
		holder.versionInfo.setText(gameItem.getCurrentVersion()+" --> "+gameItem.getNewVersion());
		holder.downloadCount.setText(GenericMethod.formatCount(gameItem.getDownloadCount())+context.getString(R.string.dl_count));
		holder.size.setText(GenericMethod.formatFileSize(gameItem.getSize()));
		
		// Volley's NetworkImageView shows this drawable until the icon has loaded.
		holder.icon.setDefaultImageResId(R.drawable.default_game_icon);
		final String defImg = gameItem.getIconUrl();
		VolleyClient.loadNetworkImage(defImg, holder.icon, defImg);
		
		// Only a value of exactly 1 shows the badge. Any other value sets a transparent image
		// instead of hiding the view, so the row keeps its layout and a recycled row loses an
		// earlier badge.
		if (1 == gameItem.getSupportJoystick()) {
			holder.joyTag.setImageResource(R.drawable.joysticktag);
		} else {
			holder.joyTag.setImageResource(R.drawable.my_all_transparent);
		}
		
		// button text follows the game's download/install state
		switch(gameItem.getState()) {
		
			// Every code sets a label, so a recycled row never keeps a stale one. Code 1, code 5
			// and any value not listed here all get the download label.
			case 9:
				holder.downloadButton.setText(context.getString(R.string.install_str));
				break;
			case 10:
			{
				holder.downloadButton.setText(context.getString(R.string.open_str));
				break;
			}
			case 11:
			{
				holder.downloadButton.setText(context.getString(R.string.update_str));
				break;
			}
			case 2:
				holder.downloadButton.setText(context.getString(R.string.pause_str));
				break;
			case 3:
				holder.downloadButton.setText(context.getString(R.string.continu_str));
				break;
			case 4:
				holder.downloadButton.setText(context.getString(R.string.wait_str));
				break;
			case 6:
				holder.downloadButton.setText(context.getString(R.string.unzip_str));
				break;
			case 7:
				holder.downloadButton.setText(context.getString(R.string.unzip_ing_str));
				break;
			case 8:
				holder.downloadButton.setText(context.getString(R.string.unzip_queuing_str));
				break;
			case 1:
			{
				holder.downloadButton.setText(context.getString(R.string.dl_str));
				break;
			}	
			default:
				holder.downloadButton.setText(context.getString(R.string.dl_str));
				break;
		}
		
		// The tag is refreshed on every bind, so a recycled row reports its current position.
		holder.downloadButton.setTag(position);
		holder.downloadButton.setOnClickListener(new UpdateClickListener(this));
		
		return convertView;
	}
	
	public abstract void onUpdateClick(int position);
}
