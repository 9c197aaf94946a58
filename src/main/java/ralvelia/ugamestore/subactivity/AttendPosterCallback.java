/*
 * Handles the reply carrying AttendActivity's sign-in pictures: when "ret" is 0 the "poster_array"
 * goes to parsePosters, while other codes, a missing array and network errors are only logged or
 * ignored. The activity's mContext is checked first, so a null context stops the handler.
 */
package ralvelia.ugamestore.subactivity;

import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.network.VolleyCallback;

// 请求签到图片
class AttendPosterCallback implements VolleyCallback {
    final AttendActivity activity;

    AttendPosterCallback(AttendActivity act) {
        activity = act;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(VolleyError volleyError) {
        Log.w("AttendActivity", volleyError.toString());
        if (activity.mContext == null) {
            return;
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if (activity.mContext == null) {
            return;
        }

        // A missing or non-numeric "ret" stays at -1001 and reaches the default branch, so
        // parsePosters is not called.
        int responseCode = -1001;
        try {
            responseCode = jsonObject.getInt("ret");
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        switch (responseCode) {
        case 0:
            JSONArray posterArray;
            try {
                posterArray = jsonObject.getJSONArray("poster_array");
            }
            catch (JSONException ex) {
                ex.printStackTrace();
                break;
            }
            activity.parsePosters(posterArray);
            break;
        default:
            break;
        }
    }
}
