/*
 * Handles the reply to a lucky-code request. On success the code is shown in a notice dialog with
 * highlighted text, followed by the event rule. An error code of 4 opens the login dialog, and any
 * other result shows an alert with the raw "ret" and "msg". Network errors are only logged, and
 * nothing runs once the activity's mContext is null.
 */
package ralvelia.ugamestore.subactivity;

import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.VolleyCallback;

// 获取幸运码请求
class AttendLuckyCodeCallback implements VolleyCallback {
    final AttendActivity activity;

    AttendLuckyCodeCallback(AttendActivity act) {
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
        // Starting empty means a reply without "code" shows no dialog.
        String luckyCode = "";
        try {
            responseCode = jsonObject.getInt("ret");
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        switch (responseCode) {
        case 0:
            try {
                luckyCode = jsonObject.getString("code");
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
            // Empty text or the literal "null" counts as no code, so no dialog appears.
            if (!luckyCode.equals("null") && !luckyCode.equals("")) {
                activity.showNoticeDialog(GenericMethod.buildHighlightedText(
                        activity.getString(R.string.lucky_code1),
                        "" + luckyCode,
                        activity.getString(R.string.lucky_code2) + activity.helper.rule));
            }
            break;
        default:
            String message = null;
            int errorCode = 0;
            // Only "ret" -1 together with "error_code" 4 goes to the login dialog; any other
            // error_code falls through to the alert.
            if (-1 == responseCode) {
                try {
                    errorCode = jsonObject.getInt("error_code");
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                if (4 == errorCode) {
                    GenericMethod.showLoginDialog(activity.mContext);
                    return;
                }
            }
            try {
                message = jsonObject.getString("msg");
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            if (message == null)
                message = "";
            // For example, ret 2 with msg "busy" gives "ret=2\nmsg:busy", and a reply lacking
            // "ret" shows ret=-1001.
            String detail = "ret=" + responseCode + "\nmsg:" + message;
            activity.showAlertDialog(activity.getString(R.string.error_notice), detail);
            break;
        }
    }
}
