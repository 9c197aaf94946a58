/*
 * Fills AttendActivity's helper with the event's basic data from the server reply: id, name,
 * description, rule, icon and detail links, and value. It then starts loading the icon image when
 * a usable icon link came back. Errors are only logged, and nothing runs once the activity's
 * mContext is null.
 */
package ralvelia.ugamestore.subactivity;

import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.network.VolleyCallback;

// 基础信息请求回调(活动说明、活动规则)
class AttendInfoCallback implements VolleyCallback {
    final AttendActivity activity;

    AttendInfoCallback(AttendActivity act) {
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
            // The fields are read in order inside one try, so a missing key stops the copy at that
            // point. For example, without "icon_url" the icon, wide icon, detail link and value
            // keep whatever the helper held before.
            try {
                activity.helper.id = jsonObject.getInt("id");
                activity.helper.name = jsonObject.getString("name");
                activity.helper.desc = jsonObject.getString("desc");
                activity.helper.rule = jsonObject.getString("rule");
                activity.helper.iconUrl = jsonObject.getString("icon_url");
                activity.helper.wiconUrl = jsonObject.getString("wicon_url");
                activity.helper.detailUrl = jsonObject.getString("detail_url");
                activity.helper.value = jsonObject.getInt("value");
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
            // The link is skipped when it is null, blank, or the literal text "null".
            if (activity.helper.iconUrl != null && !activity.helper.iconUrl.equals("null") &&
                    !activity.helper.iconUrl.trim().equals("")) {
                activity.loadImage(activity.helper.iconUrl);
            }
            break;
        default:
            break;
        }
    }
}
