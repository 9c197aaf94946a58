/*
 * Forwards a failed request to the stored VolleyCallback's onError, after logging the error's text
 * at warning level under the tag "VolleyCommunicate".
 */
package ralvelia.ugamestore.network;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserIconErrorListener implements Response.ErrorListener {
	private final VolleyCallback callback;

	UserIconErrorListener(VolleyCallback cbk) {
		callback = cbk;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.w("VolleyCommunicate", "ERROR: " + error.toString());
		callback.onError(error);
	}
}
