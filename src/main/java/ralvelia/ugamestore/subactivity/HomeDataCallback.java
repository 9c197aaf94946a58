/*
 * Handles the home screen's update-check reply and feeds the result into the UpdateManager. A
 * reply with "ret" 0 either sets prompt status 5, when the update status is already 2, or passes
 * the reply to checkUpdate with argument 1. Any other code is ignored, and a network error sets
 * prompt status 4. Replies are handled only while the activity still has a context.
 */
package ralvelia.ugamestore.subactivity;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.UpdateManager;
import ralvelia.ugamestore.network.VolleyCallback;

class HomeDataCallback implements VolleyCallback
{
	final HomeActivity activity;
	
	private final UpdateManager dataRequest;
	
	HomeDataCallback(HomeActivity activity, UpdateManager dataRequest)
	{
		this.activity = activity;
		this.dataRequest = dataRequest;
	}
	
	@Override
	public void onComplete()
	{
	}
	
	@Override
	public void onSuccess(JSONObject response)
	{
		if(activity.context != null)
	    {
			// -1001 is the fallback when "ret" is missing, and no case matches it.
			int error_code = -1001;
	        try 
	        {
		        error_code = response.getInt("ret");
	        } 
	        catch (JSONException e) 
	        {
		        e.printStackTrace();
	        }
	    	
	        switch(error_code)
	        {
	        case 0:
	        {
	            // An update status of 2 skips checkUpdate, and prompt status 5 is recorded
	            // instead.
	            if(2 == dataRequest.getUpdateStatus())
	            {
	            	dataRequest.setPromptStatus(5);
	            }
	            else
	            {
	            	try
	            	{
	            		// A NullPointerException from checkUpdate is caught and logged, so a
	            		// malformed reply does not reach the caller.
	            		dataRequest.checkUpdate(response, 1);
	            	}
	            	catch(NullPointerException e)
	            	{
	            		e.printStackTrace();
	            	}
	            	
	            }
	            break;
	        }
	        }
	    }
	}
	
	@Override
	public void onError(VolleyError error)
	{
		if(activity.context != null)
	    {
	    	// Prompt status 4 is recorded only while the activity context is non-null.
	    	dataRequest.setPromptStatus(4);
	    }
	}
}
