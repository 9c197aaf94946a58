/*
 * Lists installed apps for uninstalling. Each UninstallAppInfo's icon, label, version and total
 * size are bound into a recycled row, and its uninstall button is tagged with the row position.
 * Icon and label are loaded through the PackageManager on every bind. A subclass implements
 * onUninstallClick, which UninstallClickListener calls with that position.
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

import java.util.List;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.subactivity.UninstallAppInfo;

public abstract class UninstallListAdapter extends BaseAdapter{
	private List items;
	private Context context;
	private int screenWidth;
	private int itemHeight;
	private int textWidth;
	private int dpi;
	
	private LayoutInflater inflater;// called from the context
	
	public UninstallListAdapter(Context context, List items, int screenWidth, int itemHeight, int dpi) {
		
		this.items = items;
   		this.context = context;
   		inflater = LayoutInflater.from(context);
   		this.screenWidth = screenWidth;
   		this.itemHeight = itemHeight;
   		this.dpi = dpi;
   		// This is the pixel width left for the name text: screen width minus 156 dp converted with
   		// dpi/160. For example, 1080 px at 480 dpi gives 1080 - 468 = 612. Multiplying before
   		// dividing limits integer truncation.
   		textWidth = screenWidth - 156 * dpi/160;
	}


	@Override
	public int getCount() {
		return items!=null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items!=null ? (UninstallAppInfo)items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UninstallViewHolder holder;
		
 		if(convertView==null) {
 			holder=new UninstallViewHolder(this);
 			convertView=inflater.inflate(R.layout.uninstalllist_item, parent, false);
 			
 			holder.icon=(ImageView)convertView.findViewById(R.id.app_icon);
 			holder.name=(TextView)convertView.findViewById(R.id.app_name);
 			holder.version=(TextView)convertView.findViewById(R.id.version_text);
 			holder.size=(TextView)convertView.findViewById(R.id.size_text);
 			holder.uninstallButton=(TextView)convertView.findViewById(R.id.app_uninstall);
 			
 			convertView.setTag(holder);
 			
 			// Only newly inflated rows get the computed name width and a top margin of 5 dp (15 px
 			// at 480 dpi), placed to the right of the icon. Recycled rows keep these params.
 			RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(textWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
 			layoutParameters.addRule(RelativeLayout.RIGHT_OF, holder.icon.getId());
 			layoutParameters.setMargins(0, 5*dpi/160, 0, 0);
 			holder.name.setLayoutParams(layoutParameters);
 			
 		}
 		else {
 			holder=(UninstallViewHolder)convertView.getTag();
 		}
 		
 		UninstallAppInfo appPackage = (UninstallAppInfo)items.get(position);
		holder.icon.setImageDrawable(appPackage.packageInfo.applicationInfo.loadIcon(context.getPackageManager()));		
		holder.name.setText(appPackage.packageInfo.applicationInfo.loadLabel(context.getPackageManager())); 	
		holder.version.setText(context.getString(R.string.VersionText)+ appPackage.packageInfo.versionName);
		// The size shown is the cache, data and code sizes summed before formatting.
		holder.size.setText(context.getString(R.string.SizeText) + GenericMethod.formatFileSize(appPackage.cacheSize+appPackage.dataSize+appPackage.codeSize));
		// The tag is refreshed on every bind, so a recycled row reports its current position.
		holder.uninstallButton.setTag(position);
		holder.uninstallButton.setOnClickListener(new UninstallClickListener(this));
		
		return convertView;
	}
	
	public abstract void onUninstallClick(int position);
}
