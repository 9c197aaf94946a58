/*
 * Click handler for the main activity that opens MyLibaoActivity when GenericMethod.isUserLoggedIn
 * passes, and LoginActivity otherwise. Both intents are built from the activity's context field.
 */
package ralvelia.ugamestore;

import android.content.Intent;
import android.view.View;

import ralvelia.ugamestore.subactivity.LoginActivity;
import ralvelia.ugamestore.subactivity.MyLibaoActivity;

class LibaoClickListener implements View.OnClickListener {
	final UgameStoreMainActivity activity;
	
	LibaoClickListener(UgameStoreMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		if(GenericMethod.isUserLoggedIn()) {
			Intent intent = new Intent(activity.context, MyLibaoActivity.class);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity.context, LoginActivity.class);
			activity.startActivity(intent);
		}
	}
}
