/*
 * Opens the target of a tapped poster in HomeFeaturedFragment. The view's tag holds an Integer
 * index into posterItems, and the item's type picks the screen: 0 opens the game's detail page, 1
 * opens a collection game list, and 2 opens a web link in a browser. Every tap, including one of
 * an unknown type that opens nothing, is then reported to StatisticsHelper with the same index.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ralvelia.ugamestore.StatisticsHelper;
import ralvelia.ugamestore.adapter.PosterItem;

class FeaturedItemClickListener2 implements View.OnClickListener {
	
	final HomeFeaturedFragment fragment;
	
	FeaturedItemClickListener2(final HomeFeaturedFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(final View paramView) {
		
		// The tag must be an Integer within posterItems' range; the item is looked up again for
		// each field it supplies.
		final int posterType = ((PosterItem) fragment.posterItems.get(((Integer) paramView.getTag()).intValue())).getType();
		final int posterId = ((PosterItem) fragment.posterItems.get(((Integer) paramView.getTag()).intValue())).getId();
		if (posterType == 0) {
			final Intent intent = new Intent(fragment.context, GameDetailActivity.class);
			intent.putExtra("GameID", posterId);
			intent.putExtra("Position", (Integer) paramView.getTag());
			intent.putExtra("type", "poster");
			fragment.startActivity(intent);
		} else if (1 == posterType) {
			final Intent intent = new Intent(fragment.context, GameListActivity.class);
			intent.putExtra("GameListArg", "collGameList");
			intent.putExtra("TitleArg", ((PosterItem) fragment.posterItems.get(((Integer) paramView.getTag()).intValue())).getName());
			intent.putExtra("CollID", posterId);
			intent.putExtra("CollURL", ((PosterItem) fragment.posterItems.get(((Integer) paramView.getTag()).intValue())).getPosterUrl());
			fragment.startActivity(intent);
		} else if (2 == posterType) {
			final String url = ((PosterItem) fragment.posterItems.get(((Integer) paramView.getTag()).intValue())).getUrl();
			Intent intent;
			// A null or blank URL falls back to a fixed default address rather than opening
			// nothing.
			if ((url != null) && (!"".equals(url.trim()))) {
				intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
			} else {
				intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.vendor.example"));
			}
			fragment.startActivity(intent);
		}
		StatisticsHelper.reportPosterClick(fragment.context, (Integer) paramView.getTag());
	}
}
