/*
 * Closes the rankings screen when the back view is clicked.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class RankingsBackListener implements View.OnClickListener {
	
	final private RankingsActivity activity;
	
	RankingsBackListener(RankingsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.finish();
	}

}
