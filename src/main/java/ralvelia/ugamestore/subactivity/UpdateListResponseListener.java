/*
 * Handles the server reply for UpdateListActivity's update list. onComplete shows the loading
 * dialog, and onError and onSuccess dismiss it. Each of the latter installs an empty-list view the
 * first time, with an error message or a no-updates message. On success, a ret of 0 with a
 * non-empty game_list array goes to loadUpdateItems; any other reply leaves the list empty.
 */
package ralvelia.ugamestore.subactivity;

import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.VolleyCallback;

class UpdateListResponseListener implements VolleyCallback {
    final UpdateListActivity activity;

    UpdateListResponseListener(UpdateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        Log.w("UpdateListActivity", error.toString());
        // All UI work is skipped when the activity has no context.
        if(activity.context != null) {
            activity.dismissProgress();
            GenericMethod.showShortToast(activity.context, activity.getString(R.string.get_game_data_error));
            // The empty view is set only once, so whichever reply arrives first decides its
            // message, and a later success does not replace an earlier error text.
            if(activity.listView.getEmptyView() == null) {
                LinearLayout emptyLayout = (LinearLayout)activity.findViewById(R.id.empty);
                TextView emptyMessage = (TextView) activity.findViewById(R.id.textid);
                emptyMessage.setText(activity.context.getString(R.string.get_game_data_error));
                activity.listView.setEmptyView(emptyLayout);
            }
        }
    }

    @Override
    public void onComplete() {
        activity.showProgress(activity.getString(R.string.loading_str));
    }

    @Override
    public void onSuccess(JSONObject res) {
        if(activity.context != null) {
            activity.dismissProgress();
            // If ret is missing or not a number, errCode stays -1001, which falls to the default
            // branch and loads nothing.
            int errCode = -1001;
            try {
                errCode = res.getInt("ret");
            }
            catch(JSONException ex) {
                ex.printStackTrace();
            }

            // This message is set before the list is parsed, so it shows whenever nothing is
            // loaded below.
            if(activity.listView.getEmptyView() == null) {
                LinearLayout emptyLayout = (LinearLayout)activity.findViewById(R.id.empty);
                TextView emptyMessage = (TextView) activity.findViewById(R.id.textid);
                emptyMessage.setText(activity.context.getString(R.string.no_app_update_str));
                activity.listView.setEmptyView(emptyLayout);
            }

            switch(errCode) {
                case 0: {
                    JSONArray gameJsonList = null;

                    try {
                        gameJsonList = res.getJSONArray("game_list");
                    }
                    catch (JSONException ex) {
                        ex.printStackTrace();
                        gameJsonList = null;
                    }

                    // An empty or unreadable game_list loads nothing, which leaves the empty view
                    // with the no-updates message showing.
                    if(gameJsonList != null && gameJsonList.length() > 0) {
                        activity.loadUpdateItems(gameJsonList);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
