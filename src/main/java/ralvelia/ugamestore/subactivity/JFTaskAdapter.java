/*
 * Reuses the generic game list adapter for the points-task screen and sends each item click to the
 * activity's handleItemAction with the row position.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Context;

import java.util.List;

import ralvelia.ugamestore.adapter.GameInfo;
import ralvelia.ugamestore.adapter.GameListAdapter;

class JFTaskAdapter extends GameListAdapter {

	final JFTaskActivity activity;
	
	JFTaskAdapter(JFTaskActivity activity, Context context,
			List<GameInfo> games, int listHeight, int layoutId,
			int downloadBtnId) {
		super(context, games, listHeight, layoutId, downloadBtnId);
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position)
	{
		activity.handleItemAction(position);
	}
}
