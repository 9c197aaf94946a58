package ralvelia.ugamestore.adapter;

import android.util.Log;
import android.view.View;

/**
 * Logs the tapped row position as a warning and forwards it to the adapter's onUninstallClick. The
 * tag must be an Integer, or the cast throws.
 */
class UninstallClickListener implements View.OnClickListener{
	final UninstallListAdapter adapter;
	
	UninstallClickListener(UninstallListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		Log.w("GameUninstallAdapter", "position="+(Integer)v.getTag());
		adapter.onUninstallClick((Integer)v.getTag());
	}
}
