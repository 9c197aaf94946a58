/*
 * Handles the network reply for the categories screen of CategoriesZHActivity. It switches the
 * activity's wait, content and scroll views, and passes the two arrays of a successful reply to
 * loadCategories. On error it shows the refresh button and clears the loading flag, which lets
 * CategoriesRefreshClickListener2 start a new request. Both result handlers return early when the
 * activity's context is null.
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

class CategoriesCallback2 implements VolleyCallback {
    final CategoriesZHActivity activity;

    CategoriesCallback2(CategoriesZHActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // 8 is the value of View.GONE, so the wait layout is shown only while the content (error)
        // layout is hidden.
        if(8 == activity.contentLayout.getVisibility()) {
            activity.waitLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(VolleyError error) {
        Log.w("CategoriesActivity", error.toString());
        if(activity.context == null) {
            return;
        }
        GenericMethod.showShortToast(activity.context, activity.getString(R.string.get_game_data_error));
        activity.waitLayout.setVisibility(View.GONE);
        // Clearing loading here lets the next refresh click issue a new request.
        activity.loading = false;
        activity.scrollView.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.errorText.setText(activity.getString(R.string.get_game_data_error));
        activity.refreshButton.setVisibility(View.VISIBLE);
        activity.waitImage.setVisibility(View.GONE);
        activity.waitAnimation.stop();
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if(activity.context == null) {
            return;
        }
        activity.waitLayout.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.GONE);
        activity.scrollView.setVisibility(View.VISIBLE);
        int ret;
        try {
            ret = jsonObject.getInt("ret");
        } catch(JSONException e) {
            e.printStackTrace();
            // A reply without a readable ret matches no case, so the scroll view stays shown but
            // nothing is loaded.
            ret = -1001;
        }
        switch(ret) {
            case 0:
                JSONArray jsonArray = null;
                JSONArray jsonArray2 = null;
                try {
                    jsonArray = jsonObject.getJSONArray("head_array");
                    jsonArray2 = jsonObject.getJSONArray("category_array");
                } catch(JSONException e) {
                    e.printStackTrace();
                    // If either array is missing, loadCategories is not called, so a partial reply
                    // is not passed on.
                    break;
                }
                activity.loadCategories(jsonArray, jsonArray2);
                break;
        }
    }
}
