/*
 * Volley callback for the poster request that passes the "poster_array" of a successful reply to
 * the activity's poster parser. Parsing happens only for a "ret" of 0 with a readable array. A
 * missing ret or array, a non-zero ret, or a null activity context leaves the posters unchanged.
 * Network errors are only logged.
 */
package ralvelia.ugamestore.subactivity;

import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.network.VolleyCallback;

class JoystickPosterCallback implements  VolleyCallback{
    final JoystickActivity activity;

    JoystickPosterCallback(JoystickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(VolleyError error) {
        Log.w("JoystickActivity", error.toString());
        if(activity.context == null){
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (activity.context != null){
            // -1001 remains when "ret" cannot be read, so the switch matches no case.
            int ret = -1001;

            try {
                ret = response.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            switch (ret){
                case 0: {
                    JSONArray posterArray = null;
                    try {
                        posterArray = response.getJSONArray("poster_array");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing array ends the case without calling parsePosters.
                        break;
                    }
                    activity.parsePosters(posterArray);
                    break;
                }
            }

        }
    }
}
