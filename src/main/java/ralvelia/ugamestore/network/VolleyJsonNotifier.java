/*
 * Casts each Volley response to JSONObject, logs its full text at warning level under the tag
 * VolleyCommunicate, then notifies the VolleyCallback's onSuccess; a response of another type
 * throws ClassCastException.
 */
package ralvelia.ugamestore.network;

import android.util.Log;

import com.android.volley.Response.Listener;

import org.json.JSONObject;

/**
 * lightweight implementation of the Listener for JSON responses.
 */
class VolleyJsonNotifier implements Listener {

    private final VolleyCallback callback;

    VolleyJsonNotifier(final VolleyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(final Object response) {
        this.deliverJsonResponse((JSONObject) response);
    }

    public void deliverJsonResponse(final JSONObject response) {
        Log.w("VolleyCommunicate", "response = " + response.toString());
        this.callback.onSuccess(response);
    }

}
