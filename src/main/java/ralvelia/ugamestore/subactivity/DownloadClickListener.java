/*
 * Click listener that hands the activity's download task to handleDownloadAction only after the
 * detail data has loaded and a task exists; earlier taps do nothing.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
	final GameDetailActivity activity;
	
	DownloadClickListener(final GameDetailActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View paramView) {
		
		if ((activity.downloadTask != null) && (activity.dataLoaded)) {
			activity.handleDownloadAction(activity.downloadTask);
		}
	}
}
