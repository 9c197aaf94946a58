/*
 * GameListAdapter2 for the search results that forwards each onItemAction call, with its int
 * argument unchanged, to the search activity's onItemAction.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Context;

import java.util.List;

import ralvelia.ugamestore.adapter.GameListAdapter2;

class SearchResultAdapter extends GameListAdapter2
{

    final SerachActivity searchActivity;

    SearchResultAdapter(SerachActivity serachactivity, Context context, List list, int i, int j, int k)
    {
        super(context, list, i, j, k);
        searchActivity = serachactivity;
    }

    @Override
    public void onItemAction(int i)
    {
        searchActivity.onItemAction(i);
    }
}
