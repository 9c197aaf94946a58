/*
 * Handles the comment-count response for the game detail screen. When 'ret' is zero it reads
 * 'num', formats it with the comment_count string and shows the text on disclaimerButton. Errors
 * are only logged, and responses that arrive after the activity's context is cleared are dropped.
 */
package ralvelia.ugamestore.subactivity;

import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.VolleyCallback;

class CommentCountCallback implements VolleyCallback {

	final GameDetailActivity activity;

    CommentCountCallback(GameDetailActivity gameDetailActivity) {
		super();
		this.activity = gameDetailActivity;
	}

    public void onComplete() {
    }

    public void onError(VolleyError error) {
        Log.w("GameDetailActivity", error.toString());
    }

    public void onSuccess(JSONObject response) {
        if (this.activity.context != null) {
            // This default is kept when 'ret' is absent or not an int, so such responses fall to
            // the default branch and change nothing.
            int ret = -1001;
            try {
                ret = response.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            switch (ret) {
                case 0:
                    try {
                        int num = response.getInt("num");
                        // For a num of 12 the button shows comment_count formatted with "12"; a
                        // missing 'num' only prints a stack trace.
                        String comment_infor = String.format(this.activity.getString(R.string.comment_count), new Object[]{num + ""});
                        if (this.activity.disclaimerButton != null) {
                            this.activity.disclaimerButton.setText(comment_infor);
                            return;
                        }
                        return;
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        return;
                    }
                default:
                    return;
            }
        }
    }
}
