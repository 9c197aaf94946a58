/*
 * Handles the winners-list reply for WinnersInfoActivity. On success, the "code_list" and
 * "old_list" arrays go to loadWinnersInfo. On a network error, the activity is marked as not
 * loaded and its empty view is switched to an error message with a refresh button. The
 * showProgress flag, fixed at construction, decides whether the progress dialog is shown in
 * onComplete and dismissed in the other two callbacks.
 */
package ralvelia.ugamestore.subactivity;

import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.VolleyCallback;

class WinnersDataCallback implements VolleyCallback {
    final WinnersInfoActivity activity;
    private final boolean showProgress;

    WinnersDataCallback(WinnersInfoActivity act, boolean need) {
        activity = act;
        showProgress = need;
    }

    @Override
    public void onComplete() {
        if (showProgress)
            activity.showProgress(activity.getString(R.string.loading_str));
    }

    @Override
    public void onError(VolleyError volleyError) {
        Log.w("WinnersInfoActivity", volleyError.toString());
        if (activity.context == null) {
            return;
        }
        if (showProgress)
            activity.dismissProgress();
        GenericMethod.showShortToast(activity.context, activity.getString(R.string.get_game_data_error));
        activity.dataLoaded = false;
        // The error message, refresh button and stopped animation apply only when the list has an
        // empty view attached, while showEmptyView runs in both cases.
        if (activity.listView.getEmptyView() != null) {
            activity.messageTextView.setText(activity.getString(R.string.get_game_data_error));
            activity.refreshButton.setVisibility(View.VISIBLE);
            activity.loadingImage.setVisibility(View.GONE);
            activity.loadingAnimation.stop();
        }
        activity.showEmptyView();
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if (activity.context == null) {
            return;
        }
        if (showProgress)
            activity.dismissProgress();

        int responseCode = -1001;
        try {
            responseCode = jsonObject.getInt("ret");
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        switch (responseCode) {
        case 0:
            JSONArray codeList = null;
            JSONArray oldList = null;
            // Both arrays are read before loading, so a missing "old_list" throws and skips
            // loadWinnersInfo even though "code_list" was already read.
            try {
                codeList = jsonObject.getJSONArray("code_list");
                oldList = jsonObject.getJSONArray("old_list");
                if (codeList != null || oldList != null)
                    activity.loadWinnersInfo(codeList, oldList);
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
            break;
        default:
            break;
        }
    }
}
