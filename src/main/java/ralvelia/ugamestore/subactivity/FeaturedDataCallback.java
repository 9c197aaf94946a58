/*
 * Handles one page of the featured game list. pageNo acts as a request gate: onComplete sets it to
 * 0, and both success and error set it back to 1. FeaturedScrollListener asks for the next page
 * only while pageNo is 1 and isLoading is false, so setting isLoading to true here stops further
 * paging.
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

class FeaturedDataCallback implements VolleyCallback
{
    final FeaturedActivity activity;

    FeaturedDataCallback(FeaturedActivity featuredactivity)
    {
        super();
        activity = featuredactivity;
    }

    @Override
    public void onComplete()
    {
        // 0 marks a request in flight, so FeaturedScrollListener starts no second load until a
        // reply arrives.
        activity.pageNo = 0;
    }

    @Override
    public void onError(VolleyError volleyerror)
    {
        if (null == activity.context)
        {
            return;
        }
        Log.w("FeaturedActivity", volleyerror.toString());
        if (activity.context != null)
        {
            GenericMethod.showShortToast(activity.context, activity.getString(R.string.get_game_data_error));
            // Clearing autoScrollEnabled is what lets FeaturedRefreshClickListener start a retry.
            activity.pageNo = 1;
            activity.autoScrollEnabled = false;
            // The error text and refresh button are switched on only when the list has an empty
            // view attached.
            if (activity.listView.getEmptyView() != null)
            {
                activity.errorText.setText(activity.getString(R.string.get_game_data_error));
                activity.refreshButton.setVisibility(View.VISIBLE);
                activity.loadingIcon.setVisibility(View.GONE);
                activity.loadingAnimation.stop();
            }
            activity.refreshEmptyState();
        }
    }

    @Override
    public void onSuccess(JSONObject jsonobject)
    {
        if (activity.context == null)
        {
            return;
        }
        JSONArray jsonarray;
        int i;
        try
        {
            i = jsonobject.getInt("ret");
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            // A missing ret becomes -1001, which falls into the default branch and leaves the list
            // untouched.
            i = -1001;
        }
        switch (i)
        {
        default:
            break;

        case 0:
            try
            {
                jsonarray = jsonobject.getJSONArray("game_array");
            }
            catch (JSONException jsonexception1)
            {
                jsonexception1.printStackTrace();
                // If ret is 0 but game_array is missing, this is treated as the end of the list
                // and paging stops.
                activity.isLoading = true;
                break;
            }
            activity.parseGameList(jsonarray);
            // A page shorter than 10 entries is taken as the last one. For example, a page of 7
            // games sets isLoading to true, and no further page is requested.
            if (jsonarray.length() < 10)
            {
                activity.isLoading = true;
            }
            break;
        }
        activity.pageNo = 1;
    }
}
