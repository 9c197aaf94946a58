/*
 * Caches the joystick URL from a server response in the detail activity's pendingKey when 'ret' is
 * 0, so PlayClickListener can later open it directly without fetching it. Errors, other 'ret'
 * values and a missing key leave pendingKey unchanged, and responses that arrive after the context
 * is cleared are dropped.
 */
package ralvelia.ugamestore.subactivity;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.network.VolleyCallback;

class JoystickUrlCallback implements VolleyCallback {

	final GameDetailActivity activity;

    JoystickUrlCallback(GameDetailActivity gameDetailActivity) {
		super();
		this.activity = gameDetailActivity;
	}

    public void onComplete() {
    }

    public void onError(VolleyError error) {
    }

    public void onSuccess(JSONObject response) {
        if (this.activity.context != null) {
            try {
                switch (response.getInt("ret")) {
                    case 0:
                        this.activity.pendingKey = response.getString("joystick_url");
                        return;
                    default:
                        return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
