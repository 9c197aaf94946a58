/*
 * Opens GameDetailActivity for the tapped JoystickActivity row. It passes the game id, the row id
 * as "Position", and the activity's listType as "type".
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ralvelia.ugamestore.adapter.GameInfo;

class JoystickItemClickListener implements AdapterView.OnItemClickListener {
	final  JoystickActivity activity;

	JoystickItemClickListener(JoystickActivity joystickactivity) {
		activity = joystickactivity;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// The row id, not the position, indexes gameItems. Negative ids are ignored.
		if (l >= 0L) {
			int i_0 = ((GameInfo) activity.gameItems.get((int) l)).getGameId();
			Intent intent = new Intent(activity.context,
					GameDetailActivity.class);
			intent.putExtra("GameID", i_0);
			intent.putExtra("Position", (int) l);
			intent.putExtra("type", activity.listType);
			activity.startActivity(intent);
		}
	}
}
