/*
 * Adapter for LibaoFragment's list that keeps MyLibaoListAdapter's rendering and routes an item
 * tap to the fragment's code dialog.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Context;

import java.util.List;

import ralvelia.ugamestore.adapter.MyLibaoItem;
import ralvelia.ugamestore.adapter.MyLibaoListAdapter;

class LibaoFragmentAdapter extends MyLibaoListAdapter{
	
	final LibaoFragment fragment;

	@Override
	public void onItemClick(int index) {
		// index must be valid in fragment.items, the same list the fragment passes to this
		// adapter.
		fragment.showCodeDialog(fragment.items.get(index).code);
	}

	LibaoFragmentAdapter(LibaoFragment lf, Context context,
			List<MyLibaoItem> packages, int screenWidth, int screenHeight,
			int densityDpi) {
		super(context, packages, screenWidth, screenHeight, densityDpi);
		fragment = lf;
	}

}
