/*
 * Handles taps on the pinned section header of the home list. It works out which game row sits at
 * the top of the list and, when that row belongs to the latest section (type 2), opens
 * GameListActivity with the recent list and that section's title.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.adapterhome.GameItem;

class RecentSectionClickListener implements View.OnClickListener {

	HomeFeaturedFragment that = null;

	RecentSectionClickListener(HomeFeaturedFragment fragment) {

		that = fragment;
	}

	@Override
	public void onClick(View v) {

		// Subtracting the header views turns the first visible list position into an index into
		// gameList.
		int i = that.listView.getFirstVisiblePosition() - that.listView.getHeaderViewsCount();

		Log.w("aaaaa", "idx = "+i);

		int type = ((GameItem)that.gameList.get(i)).getType();

		// open the full recent list when the pinned header belongs to the recent section
		if ( 2 == type ) {

			Intent intent;
			intent = new Intent(that.context, GameListActivity.class);
			intent.putExtra("GameListArg", "recent");
			intent.putExtra("TitleArg", that.getString(R.string.zxsx_str) );
			that.startActivity(intent);
		}

	}

}
