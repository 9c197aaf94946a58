/*
 * Handles one page of discussion entries for DiscussActivity and passes discuss_array to
 * parseDiscussList. pageStep is a gate shared with DiscussScrollListener: onComplete clears it,
 * and each handled result sets it back to 1 so the next page may be requested. loading is set once
 * the end of the list is reached, and the footer view is removed at that point.
 */
package ralvelia.ugamestore.subactivity;

import android.util.Log;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.VolleyCallback;

class DiscussCallback implements VolleyCallback {
    final DiscussActivity activity;
    private final int page;

    DiscussCallback(DiscussActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onComplete() {
        activity.pageStep = 0;
    }

    @Override
    public void onError(VolleyError error) {
        Log.w("DiscussActivity", error.toString());
        if(activity.context == null) {
            return;
        }
        activity.pageStep = 1;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if(activity.context == null) {
            return;
        }
        // entryCount stays 0 when num is missing, which on the first page attaches the empty view.
        int entryCount = 0;
        try {
            entryCount = jsonObject.getInt("num");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only page 0 attaches the empty view, so a later empty page does not attach it to a list
        // that already has items.
        if(page == 0 && entryCount == 0) {
            LinearLayout emptyView = (LinearLayout) activity.findViewById(R.id.empty);
            activity.discussList.setEmptyView(emptyView);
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
                    jsonArray = jsonObject.getJSONArray("discuss_array");
                } catch(JSONException e) {
                    e.printStackTrace();
                    // A missing discuss_array is treated as the end of the list.
                    activity.loading = true;
                    //last page is reached. mark this pass as last
                    if(activity.footerView != null
                            && activity.discussList.getFooterViewsCount() != 0) {
                        activity.discussList.removeFooterView(activity.footerView);
                    }
                    break;
                }
                // Fewer than 15 entries, for example 9, marks the last page, while exactly 15
                // keeps paging on; the short page is still parsed below.
                if(jsonArray.length() < 15) {
                    //last page is reached. mark this pass as last
                    activity.loading = true;
                    if(activity.footerView != null
                            && activity.discussList.getFooterViewsCount() != 0) {
                        activity.discussList.removeFooterView(activity.footerView);
                    }
                }
                activity.parseDiscussList(jsonArray);
                break;
        }
        // This is set after every handled reply, including ret values other than 0.
        activity.pageStep = 1;
    }
}
