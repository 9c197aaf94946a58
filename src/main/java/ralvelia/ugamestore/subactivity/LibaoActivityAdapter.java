/*
 * Adapter for MyLibaoActivity that keeps MyLibaoListAdapter's rendering and turns an item tap into
 * the activity's copy dialog.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Context;

import java.util.List;

import ralvelia.ugamestore.adapter.MyLibaoItem;
import ralvelia.ugamestore.adapter.MyLibaoListAdapter;

class LibaoActivityAdapter extends MyLibaoListAdapter {
	
	final MyLibaoActivity activity;

	@Override
	public void onItemClick(int index) {
		// index must be a valid position in the activity's libaos list.
		activity.showCopyDialog(activity.libaos.get(index).code);
	}

	LibaoActivityAdapter(MyLibaoActivity act, Context context,
			List<MyLibaoItem> packages, int screenWidth, int screenHeight,
			int densityDpi) {
		super(context, packages, screenWidth, screenHeight, densityDpi);
		activity = act;
	}

}
