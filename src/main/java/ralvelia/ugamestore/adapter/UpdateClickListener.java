/*
 * Logs the tapped row position and forwards it to the adapter's onUpdateClick. The view tag must
 * be the Integer position set in getView.
 */
package ralvelia.ugamestore.adapter;

import android.util.Log;
import android.view.View;

class UpdateClickListener implements View.OnClickListener{
	final UpdateListAdapter adapter;
	
	UpdateClickListener(UpdateListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		Log.w("GameUpdateAdapter", "position="+(Integer)v.getTag());
		adapter.onUpdateClick((Integer)v.getTag());
	}
}
