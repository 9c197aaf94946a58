/*
 * Opens the task screen for a logged-in user and the login screen otherwise, using the shared user
 * id as the login test.
 */
package ralvelia.ugamestore;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import ralvelia.ugamestore.network.UserPrefs;
import ralvelia.ugamestore.subactivity.JFTaskActivity;
import ralvelia.ugamestore.subactivity.LoginActivity;

class TaskClickListener implements OnClickListener{

	final UgameStoreMainActivity activity;
	
	TaskClickListener(UgameStoreMainActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		// Only a positive user id counts as logged in here.
		if(UserPrefs.userId>0){
			Intent intent = new Intent(activity.context,JFTaskActivity.class);
			activity.startActivity(intent);
			
		}else{
			Intent intent = new Intent(activity.context,LoginActivity.class);
			activity.startActivity(intent);
		}
	}
	
}
