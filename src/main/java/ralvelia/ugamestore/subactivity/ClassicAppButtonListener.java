/*
 * Opens SubClassActivity on the "classic_app" category, with the same value in both list
 * arguments. The first list is sorted by date and the second by download count, under the
 * R.string.jpyy_str title.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;

import ralvelia.ugamestore.R;

class ClassicAppButtonListener implements View.OnClickListener {
	final HomeFeaturedFragment fragment;
	
	ClassicAppButtonListener(final HomeFeaturedFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(final View paramView) {
		
		final Intent intent = new Intent(fragment.context, SubClassActivity.class);
		intent.putExtra("GameListArg2", "classic_app");
		intent.putExtra("GameListArg1", "classic_app");
		intent.putExtra("GameListSort2", "download_cnt");
		intent.putExtra("GameListSort1", "date");
		intent.putExtra("TitleArg", fragment.getString(R.string.jpyy_str));
		fragment.context.startActivity(intent);
	}
}
