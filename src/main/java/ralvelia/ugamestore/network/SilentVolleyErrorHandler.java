/*
 * Passes each Volley error straight to the VolleyCallback given at construction, through onError,
 * without logging it.
 */
package ralvelia.ugamestore.network;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * lightweight implementation of the ErrorListener.
 */
class SilentVolleyErrorHandler implements ErrorListener {

    private final VolleyCallback callback;

    SilentVolleyErrorHandler(final VolleyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(final VolleyError err) {
        this.callback.onError(err);
    }

}
