/*
 * Handles the server reply to a gift exchange request for the gift at a fixed list position. The
 * request start shows an exchanging progress dialog. An error or a reply hides it again, and a
 * reply is only acted on while the activity still has a context. A reply with "ret" 0 shows either
 * a not-enough-points notice or a success alert. Any other "ret" shows the login dialog for
 * sub-code 4, or otherwise an error alert built from "ret" and "msg".
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.UserPrefs;
import ralvelia.ugamestore.network.VolleyCallback;

class GiftExchangeCallback implements VolleyCallback
{
	final GiftActivity activity;
	
	/**
	 * Index into activity.gifts, used to name the exchanged gift in the success message.
	 */
	private final int position;
	
	GiftExchangeCallback(GiftActivity activity, int position)
	{
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public void onComplete()
	{
		// onComplete shows the progress dialog here, and onError and onSuccess dismiss it.
		activity.showProgress(activity.getString(R.string.dj_ing));
	}
	
	@Override
	public void onError(VolleyError error)
	{
		Log.w("GiftActivity", error.toString());
        if(activity.context != null)
        {
            GenericMethod.showShortToast(activity.context, activity.getString(R.string.get_game_data_error));
            activity.dismissProgress();
        }
	}
	
	@Override
	public void onSuccess(JSONObject response)
	{
		if(activity.context != null)
        {
            activity.dismissProgress();
            // -1001 is the fallback when "ret" cannot be read. Such a reply goes to the default
            // branch and skips the sub-code check, producing an alert such as "ret=-1001\nmsg:"
            // with an empty message.
            int error_code = -1001;
            String msg = "";
            try
            {
	            error_code = response.getInt("ret");
            }
            catch (JSONException e)
            {
	            e.printStackTrace();
            }
            
            // Only 0 counts as success; every other value, including the fallback, is handled in
            // default.
            switch(error_code)
            {
            case 0:
            {
            	int success = 0;
            	try
            	{
            		success = response.getInt("success");
            		// The remaining points are stored in UserPrefs.userType. If "success" fails to
            		// parse, this line is skipped and the old value is kept.
            		UserPrefs.userType = response.getInt("points_left");
            	}
            	catch (JSONException e) 
            	{
	                e.printStackTrace();
                }
            	
            	// A missing or unparsable "success" stays 0, so it is treated as not enough
            	// points, and the remaining points are appended to the notice text.
            	if(success == 0)
            	{
            		activity.showNotEnoughScore(activity.getString(R.string.dj_jf_not_enough) + UserPrefs.userType);
            	}
            	else
            	{
            		activity.showAlertWithScan(activity.getString(R.string.dj_success), 
            				GenericMethod.buildHighlightedText(activity.getString(R.string.dj_success_msg1),
            				activity.gifts.get(position).name, activity.getString(R.string.dj_success_msg2)));
            		// Only a successful exchange sends the ralvelia_add_new_jp broadcast.
            		activity.context.sendBroadcast(new Intent("ralvelia_add_new_jp"));
            	}
            	break;
            }
            default:
            {
            	// Only "ret" -1 is checked for a sub-code in "error_code".
            	if(-1 == error_code)
            	{
            		int sub_error_code = 0;
            		try 
            		{
            			sub_error_code = response.getInt("error_code");
                    } 
            		catch (JSONException e) 
            		{
                        e.printStackTrace();
                    }
            		// Sub-code 4 shows the login dialog and breaks out of the switch before the
            		// generic error alert.
            		if(4 == sub_error_code)//asks the user to log in again
            		{
            			GenericMethod.showLoginDialog(activity.context);
            			break;
            		}
            	}
            	
            	// If "msg" is absent, msg stays empty and the alert still shows the numeric code.
            	try
            	{
            		msg = response.getString("msg");
            	}
            	catch (JSONException e)
            	{
            		e.printStackTrace();
            	}
            	String error_msg = "ret=" + error_code + "\nmsg:" + msg;
            	activity.showAlert(activity.getString(R.string.error_notice), error_msg);
            	break;
            }
            }
        }
	}
}
