/*
 * Opens the rankings screen on a click. In the Chinese locale it starts RankingsActivity with no
 * extras. Elsewhere it starts SubClassActivity on the "hot" category in both lists, sorted by date
 * and by download count, under the R.string.bjtj_str title.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;

class RankingButtonListener implements View.OnClickListener {
	final HomeFeaturedFragment fragment;
	
	RankingButtonListener(final HomeFeaturedFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(final View paramView) {
		
		Intent intent;
		if (GenericMethod.isChineseLocale()) {
			intent = new Intent(fragment.context, RankingsActivity.class);
		} else {
			intent = new Intent(fragment.context, SubClassActivity.class);
			intent.putExtra("GameListArg1", "hot");
			intent.putExtra("GameListArg2", "hot");
			intent.putExtra("GameListSort1", "date");
			intent.putExtra("GameListSort2", "download_cnt");
			intent.putExtra("TitleArg", fragment.getString(R.string.bjtj_str));
		}
		fragment.context.startActivity(intent);
	}
}
