/*
 * Opens the gift screen for a logged-in user and the login screen otherwise, with the shared user
 * id as the login test.
 */
package ralvelia.ugamestore;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import ralvelia.ugamestore.network.UserPrefs;
import ralvelia.ugamestore.subactivity.GiftActivity;
import ralvelia.ugamestore.subactivity.LoginActivity;

class GiftClickListener implements OnClickListener{

	final UgameStoreMainActivity activity;
	
	GiftClickListener(UgameStoreMainActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		// Only a positive user id counts as logged in.
		if(UserPrefs.userId>0){
			Intent intent = new Intent(activity.context,GiftActivity.class);
			activity.startActivity(intent);
			
		}else{
			Intent intent = new Intent(activity.context,LoginActivity.class);
			activity.startActivity(intent);
		}
	}

}
