/*
 * Click handler for poster views that reads the poster index from the view's tag and opens a
 * target chosen by the poster's type. Type 0 opens the game detail screen with the poster id. Type
 * 1 opens a collection list with the poster's name, id and image address. Type 2 opens the
 * poster's link in a viewer, using a fixed default address when the link is null or blank. After
 * any of these, and for other types too, the click is reported to StatisticsHelper with the same
 * index.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ralvelia.ugamestore.StatisticsHelper;

class JoystickItemClickListener2 implements View.OnClickListener {
    final JoystickActivity activity;

    JoystickItemClickListener2(JoystickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer index into activity.posters; any other tag makes the cast
        // throw.
        int type = activity.posters.get((Integer) view.getTag()).getType();
        int id = activity.posters.get((Integer) view.getTag()).getId();

        Intent intent;
        if (type == 0) {
            intent = new Intent(activity.context, GameDetailActivity.class);
            intent.putExtra("GameID", id);
            intent.putExtra("Position", (Integer) view.getTag());
            intent.putExtra("type", "poster");
            activity.startActivity(intent);
        } else if (1 == type) {
            intent = new Intent(activity.context, GameListActivity.class);
            intent.putExtra("GameListArg", "collGameList");
            intent.putExtra("TitleArg", activity.posters.get(((Integer) view.getTag()).intValue()).getName());
            intent.putExtra("CollID", id);
            intent.putExtra("CollURL", activity.posters.get(((Integer) view.getTag()).intValue()).getPosterUrl());
            activity.startActivity(intent);
        } else if (2 == type) {
            String url = activity.posters.get((Integer) view.getTag()).getUrl();
            if (url == null || "".equals(url.trim())) {
                intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.gamemaker.example"));
            } else {
                intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            }
            activity.startActivity(intent);
        }
        StatisticsHelper.reportJoystickAd(activity.context, (Integer)view.getTag());
    }
}
