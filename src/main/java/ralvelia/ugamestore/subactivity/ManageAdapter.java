/*
 * Download list adapter for ManageActivity. Its row action button logs the position, looks up the
 * DownloadItem at that index in activity.items and passes it to handleTaskClick.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Context;
import android.util.Log;

import java.util.List;

import ralvelia.ugamestore.adapter.DownloadAdapter;
import ralvelia.ugamestore.download.DownloadItem;

class ManageAdapter extends DownloadAdapter {

	final ManageActivity activity;

	ManageAdapter(ManageActivity manageactivity, Context context, List list, int i,
			int j, int k) {
		super(context, list, i, j, k);
		activity = manageactivity;
	}
	
	@Override
	public void onItemAction(int position){
		Log.w("ManageActivity", "onClickDLBtn position =" + position);
		DownloadItem task = (DownloadItem) activity.items.get(position);
		activity.handleTaskClick(task);
	}
}
