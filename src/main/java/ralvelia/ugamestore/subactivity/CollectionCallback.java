/*
 * Handles each page reply for CollectionActivity and feeds coll_array to loadItems, using shared
 * fields to pace paging. onComplete clears nextPage to 0, and each handled result sets it back to
 * 1; CollectionScrollListener requests another page only while it is 1. Setting loading to true
 * marks the end of the list. On error the empty view shows a retry button and hasMore is cleared,
 * so the refresh listener may retry.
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

class CollectionCallback implements VolleyCallback {
    final CollectionActivity activity;

    CollectionCallback(CollectionActivity activity) { this.activity = activity; }

    @Override
    public void onComplete() {
        activity.nextPage = 0;
    }

    @Override
    public void onError(VolleyError error) {
        Log.w("CollectionActivity", error.toString());
        if(activity.context == null) {
            return;
        }
        GenericMethod.showShortToast(activity.context, activity.getString(R.string.get_game_data_error));
        // Paging is re-enabled even after an error, so further scrolling can try again.
        activity.nextPage = 1;
        if(activity.listView.getEmptyView() != null) {
            activity.errorText.setText(activity.getString(R.string.get_game_data_error));
            activity.refreshButton.setVisibility(View.VISIBLE);
            activity.waitImage.setVisibility(View.GONE);
            activity.waitAnimation.stop();
        }
        activity.hasMore = false;
        activity.showEmptyView();
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if(activity.context == null) {
            return;
        }
        int ret;
        try {
            ret = jsonObject.getInt("ret");
        } catch(JSONException e) {
            e.printStackTrace();
            ret = -1001;
        }
        switch(ret) {
            case 0:
                JSONArray jsonArray = null;
                try {
                    jsonArray = jsonObject.getJSONArray("coll_array");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply without coll_array is treated like the last page and stops further
                    // paging.
                    activity.loading = true;
                    break;
                }
                activity.loadItems(jsonArray);
                // Fewer than 10 entries, for example 7, marks the last page; exactly 10 leaves
                // paging on.
                if (jsonArray.length() < 10) {
                    //Last page is reached. Mark this page as the last.
                    activity.loading = true;
                }
                break;
        }
        activity.nextPage = 1;
    }
}
