/*
 * Volley callback for a request to claim the libao at a given list position. onComplete shows a
 * loading indicator, and each outcome hides it while the activity's context is non-null. A "ret"
 * of 0 with "got" equal to 1 shows the had_libao string in a failure dialog. Any other "got" shows
 * "libao_str" in a copy dialog, passes "num" to updateLibaoNum for the position and broadcasts
 * "ralvelia_add_new_jp". A non-zero ret shows a failure dialog built from the code and the server
 * message.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.VolleyCallback;

class LibaoGetCallback implements VolleyCallback {
    final LibaoActivity activity;
    /**
     * List position this claim was made for; it is used only to update that entry's count.
     */
    private final int position;

    LibaoGetCallback(LibaoActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onComplete() {
        activity.showProgress(activity.getString(R.string.loading_str));
    }

    @Override
    public void onError(VolleyError error) {
        if(activity.context != null){
            activity.hideProgress();
            GenericMethod.showShortToast(activity.context, activity.getString(R.string.get_game_data_error));
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (activity.context != null){
            activity.hideProgress();
            // -1001 is kept when "ret" is missing, which sends the reply to the default case,
            // where the message shows ret=-1001.
            int ret = -1001;

            try {
                ret = response.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            switch (ret){
                case 0: {
                    int got = 0;
                    try {
                        got = response.getInt("got");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing "got" leaves the case without any dialog, after the progress
                        // has already been hidden.
                        break;
                    }
                    if (got == 1){
                        activity.showFailDialog(activity.getString(R.string.had_libao));
                    } else {
                        // A missing "libao_str" leaves an empty string, which still goes to the
                        // copy dialog.
                        String libao = "";
                        try {
                            libao = response.getString("libao_str");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            libao  = response.getString("libao_str");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A missing "num" passes 0 to updateLibaoNum rather than skipping the
                        // update.
                        int num = 0;
                        try {
                            num = response.getInt("num");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        activity.showCopyDialog(libao);
                        activity.updateLibaoNum(position, num);

                        // The broadcast is sent only on this path, after the copy dialog and the
                        // count update.
                        Intent intent = new Intent("ralvelia_add_new_jp");
                        activity.context.sendBroadcast(intent);
                    }
                    break;
                }

                default:{
                    String msg = "";
                    try {
                        msg = response.getString("msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Worked example: ret 3 with msg "full" gives "ret=3", a line break, then
                    // "msg:full".
                    String message = "ret=" + ret + "\nmsg:" + msg;
                    activity.showFailDialog(message);
                    break;
                }
            }
        }
    }
}
