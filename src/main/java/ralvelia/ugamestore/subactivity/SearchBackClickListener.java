/*
 * Back button for the search screen. While hotLayout is hidden and there are hot words or
 * suggestions to return to, it clears the results and shows the panel again; otherwise it closes
 * the activity.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class SearchBackClickListener
    implements android.view.View.OnClickListener
{

    final SerachActivity searchActivity;

    SearchBackClickListener(SerachActivity serachactivity)
    {
        super();
        searchActivity = serachactivity;
    }

    @Override
    public void onClick(View view)
    {
        // 8 equals View.GONE.
        if (8 == searchActivity.hotLayout.getVisibility() && (searchActivity.hotWords.size() > 0 || searchActivity.suggestions.size() > 0))
        {
            searchActivity.items.clear();
            searchActivity.adapter.notifyDataSetChanged();
            searchActivity.hotLayout.setVisibility(View.VISIBLE);
            return;
        } else
        {
            searchActivity.finish();
            return;
        }
    }
}
