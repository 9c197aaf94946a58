/*
 * A callback contract for network requests: a success with the parsed JSON object or a failure
 * with the Volley error, plus a completion hook.
 */
package ralvelia.ugamestore.network;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface VolleyCallback
{
    public abstract void onSuccess(JSONObject jsonobject);

    public abstract void onError(VolleyError volleyerror);

    public abstract void onComplete();
}
