/*
 * Gets the event rule text for AttendActivity: when "ret" is 0, the "rule" string is shown in
 * ruleTextView under the game notice heading, formatted by the activity's buildSizedText. Any
 * other reply or a network error leaves the view unchanged, and nothing runs once mContext is
 * null.
 */
package ralvelia.ugamestore.subactivity;

import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.VolleyCallback;

// 获取规则说明
class AttendRuleCallback implements VolleyCallback {
    final AttendActivity activity;

    AttendRuleCallback(AttendActivity act) {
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

        int responseCode = -1001;
        try {
            responseCode = jsonObject.getInt("ret");
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        switch (responseCode) {
        case 0:
            String ruleStr;
            try {
                ruleStr = jsonObject.getString("rule");
            }
            catch (JSONException ex) {
                ex.printStackTrace();
                // Without a "rule" string the break skips the update, so the view keeps its
                // earlier text.
                break;
            }
            if (activity.ruleTextView != null) {
                // The heading ends with a newline, so the rule text starts on its own line below
                // it.
                activity.ruleTextView.setText(activity.buildSizedText(activity.getString(R.string.game_notice) + "\n", ruleStr));
            }
            break;
        default:
            break;
        }
    }
}
