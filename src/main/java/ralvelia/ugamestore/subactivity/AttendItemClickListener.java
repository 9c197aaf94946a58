/*
 * Routes a tap on a poster in the activity's carousel by the poster's type: 0 opens the game
 * detail screen, 1 opens a game list for a collection, and 2 opens a web address in a browser.
 * Each poster view's tag holds its index into activity.posterItems. Every tap is reported through
 * StatisticsHelper, whatever its type.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ralvelia.ugamestore.StatisticsHelper;
import ralvelia.ugamestore.adapter.PosterItem;

/**
 * 分离点击轮播图片interface
 *
 */

class AttendItemClickListener implements View.OnClickListener
{
    final AttendActivity activity;

    AttendItemClickListener(AttendActivity nactivity)
    {
        activity = nactivity;
    }

    @Override
    public void onClick(View v)
    {
        // The tag is the poster's position, so tag 2 reads posterItems.get(2); a type outside 0 to
        // 2 opens nothing but is still reported below.
        int type = ((PosterItem) activity.posterItems.get((Integer) v.getTag())).getType();
        int gameID = ((PosterItem) activity.posterItems.get((Integer) v.getTag())).getId();
        if (type == 0)
        {
            Intent intent = new Intent(activity.mContext,
                    GameDetailActivity.class);
            intent.putExtra("GameID", gameID);
            intent.putExtra("Position", (Integer) v.getTag());
            intent.putExtra("type", "poster");
            activity.startActivity(intent);
        } else if (1 == type)
        {
            Intent intent = new Intent(activity.mContext,
                    GameListActivity.class);
            intent.putExtra("GameListArg", "collGameList");
            intent.putExtra("TitleArg", ((PosterItem) activity.posterItems
                    .get(((Integer) v.getTag()).intValue())).getName());
            intent.putExtra("CollID", gameID);
            intent.putExtra("CollURL", ((PosterItem) activity.posterItems
                    .get(((Integer) v.getTag()).intValue())).getPosterUrl());
            activity.startActivity(intent);
        } else if (2 == type)
        {
            String activityUrl = ((PosterItem) activity.posterItems
                    .get((Integer) v.getTag())).getUrl();
            Intent intent = null;
            // A null, empty or whitespace-only URL falls back to a fixed site address, so the VIEW
            // intent always gets a URI.
            if (activityUrl == null || "".equals(activityUrl.trim()))
            {
                intent = new Intent("android.intent.action.VIEW",
                        Uri.parse("http://www.vendor.example"));
            } else
            {
                intent = new Intent("android.intent.action.VIEW",
                        Uri.parse(activityUrl));
            }
            activity.startActivity(intent);
        }

        StatisticsHelper.reportPosterClick(activity.mContext,
                (Integer) v.getTag());
    }

}
