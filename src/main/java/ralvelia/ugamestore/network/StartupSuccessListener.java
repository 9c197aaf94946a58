/*
 * Forwards a successful JSON response to the stored VolleyCallback's onSuccess, after logging the
 * response text at warning level under the tag "VolleyCommunicate".
 */
package ralvelia.ugamestore.network;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

class StartupSuccessListener implements Response.Listener<JSONObject> {
	private final VolleyCallback callback;

	StartupSuccessListener(VolleyCallback cbk) {
		callback = cbk;
	}

	@Override
	public void onResponse(JSONObject response) {
		Log.w("VolleyCommunicate", "response = " + response.toString());
		callback.onSuccess(response);
	}
}
