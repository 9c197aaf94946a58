/*
 * Opens the attend screen for a logged-in user and the login screen otherwise, using the shared
 * user id as the only login test.
 */
package ralvelia.ugamestore;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import ralvelia.ugamestore.network.UserPrefs;
import ralvelia.ugamestore.subactivity.AttendActivity;
import ralvelia.ugamestore.subactivity.LoginActivity;

class AttendClickListener implements OnClickListener{
	
	final UgameStoreMainActivity activity;
	
	AttendClickListener(UgameStoreMainActivity a){
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// A positive id counts as logged in; zero or a negative id always goes to login.
		if(UserPrefs.userId > 0){
			Intent intent = new Intent(activity.context,AttendActivity.class);
			activity.startActivity(intent);
			
		}else{
			Intent intent = new Intent(activity.context,LoginActivity.class);
			activity.startActivity(intent);
		}
	}
	
}
