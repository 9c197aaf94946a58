/*
 * Opens the detail screen for a tapped header poster and reports the click to statistics.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;

import ralvelia.ugamestore.StatisticsHelper;
import ralvelia.ugamestore.adapter.PosterItem;

class PosterClickListener implements View.OnClickListener{

	final private GameListFragment fragment;
	
	PosterClickListener(GameListFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View arg0)
	{
		// The tag is the poster index set in bindPosters. It selects the game id and is also sent
		// as Position and as the statistics index, with type fixed to "poster".
		int mgid = ((PosterItem)fragment.posters.get((Integer)arg0.getTag())).getId();
        Intent intent = new Intent(fragment.context, GameDetailActivity.class);
		intent.putExtra("GameID", mgid);
		intent.putExtra("Position", (Integer)arg0.getTag());
		intent.putExtra("type","poster");
		fragment.startActivity(intent);
        StatisticsHelper.reportPosterClick(fragment.context, (Integer)arg0.getTag());
	}
}
