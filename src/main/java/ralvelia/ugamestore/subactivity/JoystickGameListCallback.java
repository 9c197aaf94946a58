/*
 * Volley callback for one page of the joystick game list, writing the outcome back into the
 * activity's paging and loading fields. A zero "ret" hands "game_array" to the activity's parser.
 * A page shorter than ten entries, or a missing array, sets isLoading to true. On a network error
 * it shows a toast and, when the list has an empty view, swaps the loading animation for an error
 * text and a refresh button. pageNumber is set to 0 in onComplete and to 1 after either outcome,
 * provided the activity's context is non-null.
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

class JoystickGameListCallback implements VolleyCallback {
    final JoystickActivity activity;

    JoystickGameListCallback(JoystickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.pageNumber = 0;
    }

    @Override
    public void onError(VolleyError error) {
        Log.w("JoystickActivity", error.toString());
        // Once the activity's context is null, an error arriving later leaves every view and field
        // untouched.
        if(activity.context != null){
            GenericMethod.showShortToast(activity.context, activity.getString(R.string.get_game_data_error));
            activity.pageNumber = 1;
            activity. pendingRefresh = false;

            if(activity.gameListView.getEmptyView() != null){
                activity.emptyMessageView.setText(activity.getString(R.string.get_game_data_error));
                activity.refreshButton.setVisibility(View.VISIBLE);
                activity.loadingImageView.setVisibility(View.GONE);
                activity.loadingAnimation.stop();
            }

            // updateEmptyView runs whether or not the empty view was changed above.
            activity.updateEmptyView();
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (activity.context != null){
            // -1001 is kept when "ret" is missing or unreadable, so only an explicit 0 reaches the
            // parsing case.
            int ret = -1001;

            try {
                ret = response.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            switch (ret){
                case 0: {
                    JSONArray gameArray = null;
                    try {
                        gameArray = response.getJSONArray("game_array");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        activity.isLoading = true;
                        break;
                    }
                    activity.parseGameList(gameArray);
                    // Worked example: a page of 7 games is parsed and then sets isLoading, while a
                    // full page of 10 leaves it as it was.
                    if (gameArray.length() < 10) activity.isLoading = true;
                    break;
                }
            }

            // This runs for any ret value, including non-zero codes and unreadable replies.
            activity.pageNumber = 1;
        }
    }
}
