/*
 * Logs each Volley error at warning level under the tag VolleyCommunicate, then forwards it
 * unchanged to the VolleyCallback given at construction through onError.
 */
package ralvelia.ugamestore.network;

import android.util.Log;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * lightweight implementation of the ErrorListener.
 */
class VolleyErrorForwarder implements ErrorListener {

    private final VolleyCallback callback;

    VolleyErrorForwarder(final VolleyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(final VolleyError err) {
        Log.w("VolleyCommunicate", "ERROR: " + err.toString());
        this.callback.onError(err);
    }

}
