/*
 * Game list adapter for the featured screen. It passes its list and three int settings unchanged
 * to GameListAdapter2 and forwards each item action to FeaturedActivity.performItemAction.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Context;

import java.util.List;

import ralvelia.ugamestore.adapter.GameListAdapter2;

class FeaturedPagedAdapter extends GameListAdapter2
{
    final FeaturedActivity activity;

    FeaturedPagedAdapter(FeaturedActivity featuredactivity, Context context, List list, int i, int j, int k)
    {
        super(context, list, i, j, k);
        activity = featuredactivity;
    }

    @Override
    public void onItemAction(int i)
    {
        activity.performItemAction(i);
    }
}
