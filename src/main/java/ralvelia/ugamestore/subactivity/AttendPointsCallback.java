/*
 * Handles the server reply to the activity's sign-in points request. A ret of 0 reads the points
 * just earned and the new total, shows a toast for the outcome and marks today as signed on the
 * activity. Any other ret, or a missing one, shows an alert with the code and the server message.
 * Nothing on screen is touched when activity.mContext is null.
 */
package ralvelia.ugamestore.subactivity;

import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.UserPrefs;
import ralvelia.ugamestore.network.VolleyCallback;

/**
 * http请求回调函数
 * 
 */

class AttendPointsCallback implements VolleyCallback
{

    final AttendActivity activity;

    // 构造函数
    AttendPointsCallback(AttendActivity nactivity)
    {
        activity = nactivity;
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        if (activity.mContext != null)
        {
            // Stays -1001 only when ret cannot be read, which sends the reply to the default
            // branch.
            int ret = -1001;
            String msg = "";
            try
            {
                ret = response.getInt("ret");
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            switch (ret)
            {
                case 0:
                    // Stays -1 if get_points is missing; then total_points is not read either,
                    // neither toast shows, and the day is still marked as signed.
                    int getPoint = -1;
                    try
                    {
                        getPoint = response.getInt("get_points");
                        UserPrefs.userType = response.getInt("total_points");
                    } catch (JSONException e1)
                    {
                        e1.printStackTrace();
                    }

                    if (getPoint == 0)
                    {
                        GenericMethod.showShortToast(
                                activity.mContext,
                                activity.getString(R.string.qd_already));
                    }
                    if (getPoint > 0)
                    {
                        // For example, get_points 5 shows the qd_ok text highlighted together with
                        // the add_jf text followed by 5.
                        GenericMethod
                                .showSpannableToast(
                                        activity.mContext,
                                        GenericMethod.buildHighlightedText(
                                                activity.getString(R.string.qd_ok),
                                                activity.getString(R.string.add_jf)
                                                        + getPoint));
                    }

                    activity.markSignedToday();
                    break;
                default:

                    try
                    {
                        msg = response.getString("msg");
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    // For example, ret 3 with msg "busy" gives "ret=3" and "msg:busy" on two
                    // lines; a missing msg leaves that part empty.
                    String errorMessage = "ret=" + ret + "\n" + "msg:" + msg;
                    activity.showAlertDialog(activity.getString(R.string.error_notice), errorMessage);
                    break;
            }
        }
    }

    @Override
    public void onError(VolleyError error)
    {
        Log.w("AttendActivity", error.toString());

        // The warning is logged even without a context; only the toast needs one.
        if (activity.mContext != null)
        {
            GenericMethod.showShortToast(activity.mContext,
                    activity.getString(R.string.get_game_data_error));
        }
    }

    @Override
    public void onComplete()
    {

    }

}
