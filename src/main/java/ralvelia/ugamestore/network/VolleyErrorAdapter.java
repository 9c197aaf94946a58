/*
 * A Volley error listener that logs each failure and forwards it to a VolleyCallback, so callers
 * handle errors through that one interface.
 */
package ralvelia.ugamestore.network;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VolleyErrorAdapter implements Response.ErrorListener
{
    private final VolleyCallback callback;

    VolleyErrorAdapter(VolleyCallback volleycallback)
    {
        callback = volleycallback;
    }

    public void onErrorResponse(VolleyError volleyerror)
    {
        Log.w("VolleyCommunicate", (new StringBuilder("ERROR: ")).append(volleyerror.toString()).toString());
        callback.onError(volleyerror);
    }
}
