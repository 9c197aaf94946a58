/*
 * Handles the retry button of the network error overlay. Without a connection it only shows a
 * toast. Otherwise, unless a retry is already running, it switches the overlay to its loading
 * state and asks again for the game list, and for the posters if none are stored.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;

class RetryClickListener implements View.OnClickListener {

	HomeFeaturedFragment that = null;

	RetryClickListener(HomeFeaturedFragment fragment) {

		that = fragment;
	}

	@Override
	public void onClick(View v) {

		if ( !GenericMethod.isNetworkConnected(that.context) ) {
		
			GenericMethod.showShortToast(that.context, that.getString(R.string.network_error_short_info));
		
		} else {
			
			GenericMethod.showShortToast(that.context, that.getString(R.string.refreshing_str));
			
			// The views and animation used here are the fields that showErrorView sets when it
			// builds the overlay.
			if ( !that.refreshing ) {
			 that.refreshing = true;
			 that.errorText.setText(that.getString(R.string.refreshing_str));
			 that.refreshButton.setVisibility(View.GONE);
			 that.loadingIcon.setVisibility(View.VISIBLE);
			 that.loadingAnimation.start();
			 that.requestData();
			 that.reloadIfEmpty();
			}
		}

	}

}
