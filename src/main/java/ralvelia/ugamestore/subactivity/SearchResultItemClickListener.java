/*
 * Opens the game detail screen for a tapped search result. It sends the game id from the
 * activity's items list, the item's index and the tag serach.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ralvelia.ugamestore.adapter.GameInfo;

class SearchResultItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final SerachActivity searchActivity;

    SearchResultItemClickListener(SerachActivity serachactivity)
    {
        super();
        searchActivity = serachactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The row id l, not the position i, is the index into items, and negative ids are skipped.
        if (l >= 0L)
        {
            int j = ((GameInfo)searchActivity.items.get((int)l)).getGameId();
            Intent intent = new Intent(searchActivity.context, GameDetailActivity.class);
            intent.putExtra("GameID", j);
            intent.putExtra("Position", (int)l);
            intent.putExtra("type", "serach");
            searchActivity.startActivity(intent);
        }
    }
}
