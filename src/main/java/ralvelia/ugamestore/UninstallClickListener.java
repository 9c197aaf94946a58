/*
 * Click listener that starts UninstallActivity, using the main activity's context field; the
 * clicked view is not used.
 */
package ralvelia.ugamestore;

import android.content.Intent;
import android.view.View;

import ralvelia.ugamestore.subactivity.UninstallActivity;

class UninstallClickListener implements View.OnClickListener {

	final UgameStoreMainActivity mainActivity;
	
	UninstallClickListener(UgameStoreMainActivity activity) {
		mainActivity = activity;
	}
	

	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(mainActivity.context, UninstallActivity.class);
		mainActivity.startActivity(intent);
	}
}
