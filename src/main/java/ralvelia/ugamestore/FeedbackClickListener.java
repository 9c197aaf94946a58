/*
 * Opens the feedback screen from the main activity, passing the app's display name and a type flag
 * as extras.
 */
package ralvelia.ugamestore;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import ralvelia.ugamestore.subactivity.FeedbackActivity;

class FeedbackClickListener implements OnClickListener{

	final UgameStoreMainActivity activity;
	
	FeedbackClickListener(UgameStoreMainActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, FeedbackActivity.class);
		intent.putExtra("APPNAME", activity.getString(R.string.app_name));
		// The feedback screen receives 2 under typeflag.
		intent.putExtra("typeflag", 2);
		activity.startActivity(intent);
	}

}
