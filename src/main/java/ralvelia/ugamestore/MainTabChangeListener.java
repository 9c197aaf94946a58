/*
 * Tab change listener holding the main activity; onTabChanged does nothing for any tab id.
 */
package ralvelia.ugamestore;

import android.widget.TabHost;

class MainTabChangeListener implements TabHost.OnTabChangeListener {

	final UgameStoreMainActivity mainActivity;
	
	MainTabChangeListener(UgameStoreMainActivity activity) {
		mainActivity = activity;
	}
	
	@Override
	public void onTabChanged(String tabId) {
	}
}
