/*
 * A Volley success listener that logs the JSON body and then passes it to a VolleyCallback.
 */
package ralvelia.ugamestore.network;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

class VolleyResponseAdapter implements Response.Listener
{
    private final VolleyCallback callback;

    VolleyResponseAdapter(VolleyCallback volleycallback)
    {
        callback = volleycallback;
    }

    public void deliverJson(JSONObject jsonobject)
    {
        Log.w("VolleyCommunicate", (new StringBuilder("response = ")).append(jsonobject.toString()).toString());
        callback.onSuccess(jsonobject);
    }

    public void onResponse(Object obj)
    {
        // The raw Listener receives an Object, and the cast expects the request to deliver a
        // JSONObject, as JsonPostRequest does.
        deliverJson((JSONObject)obj);
    }
}
