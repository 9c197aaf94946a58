/*
 * Completes a play click that found no cached joystick URL. PlayClickListener fetches the URL with
 * this callback, and on a zero 'ret' the URL is stored in pendingKey for later clicks and opened
 * at once with an ACTION_VIEW intent.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.net.Uri;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.network.VolleyCallback;

class JoystickUrlOpenCallback implements VolleyCallback {

	final PlayClickListener owner;

    JoystickUrlOpenCallback(PlayClickListener playClickListener) {
		super();
		this.owner = playClickListener;
	}

    public void onComplete() {
    }

    public void onError(VolleyError error) {
    }

    public void onSuccess(JSONObject response) {
        if (this.owner.activity.context != null) {
            try {
                switch (response.getInt("ret")) {
                    case 0:
                        this.owner.activity.pendingKey = response.getString("joystick_url");
                        break;
                    default:
                        // Any other 'ret', like a JSON error or a network failure, opens nothing,
                        // so the click has no visible effect.
                        return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            this.owner.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.owner.activity.pendingKey)));
        }
    }
}
