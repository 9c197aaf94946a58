/*
 * Forwards a Volley request error to the shared VolleyCallback's onError; onComplete is not called
 * from here.
 */
package ralvelia.ugamestore;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

import ralvelia.ugamestore.network.VolleyCallback;

class JsonErrorListener implements ErrorListener{

	final UGamePush push;
	private final VolleyCallback callback;
	
	JsonErrorListener(UGamePush p, VolleyCallback c){
		push = p;
		callback = c;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		callback.onError(error);
	}

}
