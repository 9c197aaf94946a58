/*
 * Opens GameDetailActivity for a tapped poster. Each poster view's tag must be an Integer index
 * into activity.posters. The poster's id is passed as GameID, the index as Position, and the type
 * as "poster".
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;

import ralvelia.ugamestore.StatisticsHelper;
import ralvelia.ugamestore.adapter.PosterItem;

class FeaturedPosterClickListener implements View.OnClickListener
{
    final FeaturedActivity activity;

    FeaturedPosterClickListener(FeaturedActivity featuredactivity)
    {
        super();
        activity = featuredactivity;
    }

    @Override
    public void onClick(View view)
    {
        int i = ((PosterItem)activity.posters.get((Integer)view.getTag())).getId();
        Intent intent = new Intent(activity.context, GameDetailActivity.class);
        intent.putExtra("GameID", i);
        intent.putExtra("Position", (Integer)view.getTag());
        intent.putExtra("type", "poster");
        activity.startActivity(intent);
        // The click is reported with the poster index after the detail screen has been started.
        StatisticsHelper.reportPosterClick(activity.context, ((Integer)view.getTag()).intValue());
    }
}
