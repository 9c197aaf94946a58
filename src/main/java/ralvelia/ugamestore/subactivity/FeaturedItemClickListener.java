/*
 * Opens GameDetailActivity for a tapped game row, passing the game id, the list index and the
 * activity's list type.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ralvelia.ugamestore.adapter.GameInfo;

class FeaturedItemClickListener implements AdapterView.OnItemClickListener
{
    final FeaturedActivity activity;

    FeaturedItemClickListener(FeaturedActivity featuredactivity)
    {
        super();
        activity = featuredactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // A negative row id, which the list reports for header and footer rows, opens nothing.
        if (l < 0L)
        {
            return;
        } else
        {
            // The row id, not the position i, is used as the index into items. The index passed as
            // Position is the same id.
            i = ((GameInfo)activity.items.get((int)l)).getGameId();
            Intent intent = new Intent(activity.context, GameDetailActivity.class);
            intent.putExtra("GameID", i);
            intent.putExtra("Position", (int)l);
            intent.putExtra("type", activity.gameListType);
            activity.startActivity(intent);
            return;
        }
    }
}
