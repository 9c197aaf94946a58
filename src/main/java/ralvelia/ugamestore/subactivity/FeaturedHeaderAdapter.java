/*
 * HomeGameAdapter for the featured screen that routes its two click hooks back to
 * HomeFeaturedFragment. A download tap goes to handleGameAction with its position. An item tap
 * ignores the position and always opens GameListActivity on the "recent" list under the
 * R.string.zxsx_str title.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.adapterhome.HomeGameAdapter;

class FeaturedHeaderAdapter extends HomeGameAdapter {
	
	final HomeFeaturedFragment fragment;
	
	FeaturedHeaderAdapter(final HomeFeaturedFragment fragment, final Context context, final List objects,
			final int screenWidth, final int columnNum, final int logoSize) {
		
		super(context, objects, screenWidth, columnNum, logoSize);
		this.fragment = fragment;
	}
	
	@Override
	public void onDownloadClick(final int position) {
		
		fragment.handleGameAction(position);
	}
	
	@Override
	public void onItemClick(final int position) {
		
		final Intent intent = new Intent(fragment.context, GameListActivity.class);
		intent.putExtra("GameListArg", "recent");
		intent.putExtra("TitleArg", fragment.getString(R.string.zxsx_str));
		fragment.startActivity(intent);
	}
}
