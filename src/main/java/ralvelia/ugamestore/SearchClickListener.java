/*
 * Opens the search screen with the search button's current text as the SearchTag extra. That text
 * is the tip TextScrollTask last showed.
 */
package ralvelia.ugamestore;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import ralvelia.ugamestore.subactivity.SerachActivity;

class SearchClickListener implements OnClickListener{
	
	final UgameStoreMainActivity activity;
	
	SearchClickListener(UgameStoreMainActivity a){
		activity = a;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, SerachActivity.class);
		intent.putExtra("SearchTag", activity.searchButton.getText().toString());
		activity.startActivity(intent);
	}
}
