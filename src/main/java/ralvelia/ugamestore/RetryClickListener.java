/*
 * Retry button on the no-network screen: without a connection it shows an error toast; with one it
 * reopens the main activity once.
 */
package ralvelia.ugamestore;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class RetryClickListener implements OnClickListener{
	
	final NoNetworkActivity activity;
	
	RetryClickListener(NoNetworkActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(View view) {
		if(!GenericMethod.isNetworkConnected(activity.context)){
			GenericMethod.showShortToast(activity.context,activity.getString(R.string.network_error_short_info));
		} else {
			GenericMethod.showShortToast(activity.context,activity.getString(R.string.refreshing_str));
			// The retrying flag makes repeated taps launch the main activity only once, since this
			// listener never clears it.
			if(!activity.retrying){
				activity.retrying = true;
				Intent intent = new Intent(activity.context,UgameStoreMainActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
		}
	}

}
