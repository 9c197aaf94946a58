/*
 * Adapter for JoystickActivity's game list. It passes its constructor arguments unchanged to
 * GameListAdapter2 and sends each onItemAction to handleGameAction.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Context;

import java.util.List;

import ralvelia.ugamestore.adapter.GameListAdapter2;

class JoystickListAdapter extends GameListAdapter2 {
	final JoystickActivity activity;

	JoystickListAdapter(JoystickActivity joystickactivity, Context context,
			List list, int i, int j, int k) {
		super(context, list, i, j, k);
		activity = joystickactivity;
	}

	@Override
	public void onItemAction(int i) {
		activity.handleGameAction(i);
	}
}
