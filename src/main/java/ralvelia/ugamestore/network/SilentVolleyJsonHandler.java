/*
 * Hands each Volley response to the VolleyCallback's onSuccess without logging it; the response is
 * cast to JSONObject, so a response of any other type throws ClassCastException.
 */
package ralvelia.ugamestore.network;

import com.android.volley.Response.Listener;

import org.json.JSONObject;

/**
 * lightweight implementation of the Listener for JSON responses.
 */
class SilentVolleyJsonHandler implements Listener {

    private final VolleyCallback callback;

    SilentVolleyJsonHandler(final VolleyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(final Object response) {
        this.deliverJsonResponse((JSONObject) response);
    }

    public void deliverJsonResponse(final JSONObject response) {
        this.callback.onSuccess(response);
    }

}
