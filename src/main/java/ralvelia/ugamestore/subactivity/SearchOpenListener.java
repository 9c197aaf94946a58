/*
 * Opens the search screen from the rankings screen on click.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;

class SearchOpenListener implements View.OnClickListener{

	final private RankingsActivity activity;
	
	SearchOpenListener(RankingsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        Intent intent = new Intent(activity.context, SerachActivity.class);
        
		activity.startActivity(intent);
	}

}
