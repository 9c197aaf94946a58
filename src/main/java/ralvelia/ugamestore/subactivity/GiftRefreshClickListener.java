/*
 * Handles the refresh button on the gift screen's empty view. It checks the network, shows a
 * refreshing toast, and starts a silent reload if none is already running. coinChanged is the
 * shared busy flag: it is set here and cleared by GiftListCallback on error.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;

//refresh button click listener
class GiftRefreshClickListener implements View.OnClickListener 
{
	final GiftActivity activity;
	
	GiftRefreshClickListener(GiftActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) 
	{
        // Without a network the click ends after a toast, and no flag or view is changed.
        if(!GenericMethod.isNetworkConnected(activity.context))
        {   
            GenericMethod.showShortToast(activity.context, activity.getString(R.string.network_error_short_info));
            return;
        }
        GenericMethod.showShortToast(activity.context, activity.getString(R.string.refreshing_str));
        
		// While coinChanged is true a second click only repeats the toast. The empty view switches
		// to its loading look, and loadGifts(false) runs without the progress dialog.
		if(!activity.coinChanged)
        {
        	activity.coinChanged = true;
        	activity.emptyText.setText(activity.getString(R.string.refreshing_str));
        	activity.refreshButton.setVisibility(View.GONE);
        	activity.loadingImage.setVisibility(View.VISIBLE);
        	activity.loadingAnimation.start();
        	
        	activity.loadGifts(false);
        }
	}

}
