/*
 * Handles the reply listing the event's rewards for AttendActivity: when "ret" is 0 the
 * "gift_list" array goes to loadPrizes, while a network error is logged and reported to the user
 * in a short toast. Each path stops early once the activity's mContext is null.
 */
package ralvelia.ugamestore.subactivity;

import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.VolleyCallback;

// 获取活动奖励列表请求
class AttendGiftCallback implements VolleyCallback {
    final AttendActivity activity;

    AttendGiftCallback(AttendActivity act) {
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
        GenericMethod.showShortToast(activity.mContext, activity.getString(R.string.get_game_data_error));
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if (activity.mContext == null) {
            return;
        }

        // A missing or malformed "ret" leaves -1001, which matches no case, so the prize list
        // stays as it was.
        int responseCode = -1001;
        try {
            responseCode = jsonObject.getInt("ret");
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        switch (responseCode) {
        case 0:
            JSONArray giftList;
            try {
                giftList = jsonObject.getJSONArray("gift_list");
            }
            catch (JSONException ex) {
                ex.printStackTrace();
                // Breaking here skips loadPrizes, so a reply with "ret" 0 but no "gift_list" array
                // changes nothing.
                break;
            }
            activity.loadPrizes(giftList);
            break;
        default:
            break;
        }
    }
}
