/*
 * Click listener that starts UpdateListActivity, using the main activity's context field; the
 * clicked view is not used.
 */
package ralvelia.ugamestore;

import android.content.Intent;
import android.view.View;

import ralvelia.ugamestore.subactivity.UpdateListActivity;

class UpdateListClickListener implements View.OnClickListener {

	final UgameStoreMainActivity mainActivity;
	
	UpdateListClickListener(UgameStoreMainActivity activity) {
		mainActivity = activity;
	}
	

	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(mainActivity.context, UpdateListActivity.class);
		mainActivity.startActivity(intent);
	}
	
}
