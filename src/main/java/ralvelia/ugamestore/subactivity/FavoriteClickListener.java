/*
 * Click listener that calls sendPauseResumeBroadcast with the activity's download task, ignoring
 * taps until the detail data has loaded and a task exists.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class FavoriteClickListener implements View.OnClickListener {
	
	final GameDetailActivity activity;
	
	FavoriteClickListener(final GameDetailActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View paramView) {
		
		if ((activity.downloadTask != null) && (activity.dataLoaded)) {
			activity.sendPauseResumeBroadcast(activity.downloadTask);
		}
	}
}
