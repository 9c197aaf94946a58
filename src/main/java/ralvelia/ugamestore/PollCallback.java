/*
 * Handles each poll reply from PollingTask. When ret is 0 it stores the notification id, game id
 * and title on the shared push object, then passes msg_array to handlePushMessages. Any other
 * result, or an error, does nothing; the next poll tries again.
 */
package ralvelia.ugamestore;

import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.network.VolleyCallback;

class PollCallback implements VolleyCallback{
	
	final PollingTask poller;
	
	PollCallback(PollingTask p){
		poller = p;
	}
	
	@Override
	public void onComplete() {}
	
	
	@Override
	public void onSuccess(JSONObject rsp) {
		
		// The -1001 default makes a missing or unreadable ret fall into the default branch.
		int errorCode = -1001;
		try {
			errorCode = rsp.getInt("ret");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
			
			switch (errorCode)
			{
				case 0:
						try 
						{
							// Fields are stored one by one; a missing later field leaves the
							// earlier ones set and skips message handling.
							poller.push.latestNotiId = rsp.getInt("id");
							poller.push.pushGameId = rsp.getInt("game_id");
							poller.push.pushTitle = rsp.getString("title");
							
							Log.w("bbbbb", "id = "+poller.push.pushGameId);
							JSONArray msgArray = rsp.getJSONArray("msg_array");
							poller.push.handlePushMessages(msgArray);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					break;
						
				default:
					break;
			}
		
	}
	
	@Override
	public void onError(VolleyError error) {}

}
