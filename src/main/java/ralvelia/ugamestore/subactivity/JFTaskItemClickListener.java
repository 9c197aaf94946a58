/*
 * Routes taps on the JFTaskActivity task list according to the tapped item's channel. Channel 1
 * checks the installed WeChat support level before it requests share data for "weixin". Channel 2
 * requests share data for "weibo", and channel 3 ignores the tap. Any other channel opens
 * GameDetailActivity for the item's game.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.adapter.GameListItem;

class JFTaskItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final  JFTaskActivity activity;

	JFTaskItemClickListener(JFTaskActivity jftaskactivity) {
		activity = jftaskactivity;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// The row id l, not the position i, is used as the index into taskList. Rows with negative
		// ids are ignored.
		if (l >= 0L) {
			switch (((GameListItem) activity.taskList.get((int) l)).channel) {
			case 1:
				// WeChat too old for sharing
				if (activity.wxApi.getWXAppSupportAPI() < 0x21020001) {
					GenericMethod.showLongToast(activity.context, activity.getString(R.string.no_weixin));
					break;
				}
				activity.fetchServerData("weixin");
				break;
			case 2:
				activity.fetchServerData("weibo");
				break;
			case 3:
				break;
			default:
				// Only a positive game id opens the detail screen. The row id goes along as
				// "Position", together with the type "JFTask".
				int i_13 = ((GameListItem) activity.taskList.get((int) l)).getGameId();
				if (i_13 > 0) {
					Intent intent_18 = new Intent(activity.context, GameDetailActivity.class);
					intent_18.putExtra("GameID", i_13);
					intent_18.putExtra("Position", (int) l);
					intent_18.putExtra("type", "JFTask");
					activity.startActivity(intent_18);
				}
				break;
			}
		}
	}
}
