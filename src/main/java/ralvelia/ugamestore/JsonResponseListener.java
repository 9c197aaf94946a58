/*
 * Forwards a parsed JSON reply to the shared VolleyCallback's onSuccess; onComplete is not called
 * from here.
 */
package ralvelia.ugamestore;

import com.android.volley.Response.Listener;

import org.json.JSONObject;

import ralvelia.ugamestore.network.VolleyCallback;

class JsonResponseListener implements Listener<JSONObject>{

	final UGamePush push;
	private final VolleyCallback callback;
	
	JsonResponseListener(UGamePush p, VolleyCallback c){
		push = p;
		callback = c;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		callback.onSuccess(response);
	}

}
