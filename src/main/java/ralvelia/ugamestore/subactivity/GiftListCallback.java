/*
 * Handles the server reply that loads the gift list. The flag given at construction decides
 * whether a loading dialog is shown and later dismissed. On a network error it shows a toast and
 * switches the empty view to its retry look. It then clears coinChanged so a refresh can start
 * again. A reply with "ret" 0 passes its "gift_list" array to parseGifts, and any other code is
 * ignored.
 */
package ralvelia.ugamestore.subactivity;

import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.VolleyCallback;

class GiftListCallback implements VolleyCallback 
{
	final GiftActivity activity;
	
	/**
	 * True for loads that should show a progress dialog; GiftRefreshClickListener passes false and
	 * drives the empty view's own loading animation instead.
	 */
	private final boolean showLoading;
	
	GiftListCallback(GiftActivity activity, boolean showLoading) 
	{
		this.activity = activity;
		this.showLoading = showLoading;
	}

	@Override
	public void onComplete() 
	{
		// The progress dialog appears only for loads that asked for it, which keeps silent
		// refreshes dialog-free.
		if(showLoading)
		{
			activity.showProgress(activity.getString(R.string.loading_str));
		}
	}

	@Override
	public void onError(VolleyError error) 
	{
		Log.w("GiftActivity", error.toString());
		
        if(activity.context != null)
        {
        	if(showLoading)
        	{
        		activity.dismissProgress();
        	}
            GenericMethod.showShortToast(activity.context, activity.getString(R.string.get_game_data_error));
            
            
            // The empty view's text, refresh button and loading animation are switched only when
            // the list has an empty view.
            if(activity.listView.getEmptyView() != null)
        	{
            	activity.emptyText.setText(activity.getString(R.string.get_game_data_error));
            	activity.refreshButton.setVisibility(View.VISIBLE);
            	activity.loadingImage.setVisibility(View.GONE);
            	activity.loadingAnimation.stop();
        	}
            // Clearing coinChanged lets the next refresh click start a new load;
            // GiftRefreshClickListener ignores clicks while it is true.
            activity.coinChanged = false;
            activity.updateEmptyView();
        }
	}

	@Override
	public void onSuccess(JSONObject response) 
	{
		if(activity.context != null)
        {
            if(showLoading)
            {
            	activity.dismissProgress();
            }
            // -1001 is the fallback when "ret" is unreadable, and it falls through the switch with
            // no action.
            int error_code = -1001;
            try 
            {
	            error_code = response.getInt("ret");
            } 
            catch (JSONException e) 
            {
	            e.printStackTrace();
            }
            // Only code 0 is handled; other codes leave the list and empty view as they are.
            switch(error_code)
            {
            case 0:
            {
            	JSONArray jsonArray;
            	try
            	{
            		jsonArray = response.getJSONArray("gift_list");
            	}
            	catch (JSONException e)
            	{
            		e.printStackTrace();
            		// A reply without "gift_list" is logged and dropped, so parseGifts is not
            		// called.
            		break;
            	}
            	activity.parseGifts(jsonArray);
            	break;
            }
            }
		}
	}

}
