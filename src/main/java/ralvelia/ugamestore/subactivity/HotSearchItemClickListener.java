/*
 * Opens the game detail screen for a tapped hot-search entry, passing the game's id, its index in
 * the activity's suggestions list and the tag HOTSEARCH as intent extras.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ralvelia.ugamestore.adapter.HotGame;

class HotSearchItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final SerachActivity searchActivity;

    HotSearchItemClickListener(SerachActivity serachactivity)
    {
        super();
        searchActivity = serachactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The row id l, not the position i, is the index into suggestions, and negative ids are
        // skipped so get() never sees a negative index.
        if (l >= 0L)
        {
            int j = ((HotGame)searchActivity.suggestions.get((int)l)).getGameId();
            Intent intent = new Intent(searchActivity.context, GameDetailActivity.class);
            intent.putExtra("GameID", j);
            intent.putExtra("Position", (int)l);
            intent.putExtra("type", "HOTSEARCH");
            searchActivity.startActivity(intent);
        }
    }
}
