/*
 * Opens the about screen when the bound view is clicked, building the intent from the main
 * activity's stored context and starting it through that activity.
 */
package ralvelia.ugamestore;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import ralvelia.ugamestore.subactivity.AboutXUActivity;

class AboutClickListener implements OnClickListener{
	
	final UgameStoreMainActivity activity;
	
	AboutClickListener(UgameStoreMainActivity a){
		activity = a;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context,AboutXUActivity.class);
		activity.startActivity(intent);
	}

}
