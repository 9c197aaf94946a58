/*
 * Volley callback for a keyword search. onComplete shows a loading progress, and both the error
 * and success paths dismiss it again while the activity still has a context. A result array is
 * handed to updateSearchResults. An empty result clears the current items, shows a toast and
 * brings back the hot-search panel when it has content. Errors show the Volley message as a toast.
 */
package ralvelia.ugamestore.subactivity;

import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.GenericMethod;

class SearchGameListResponseListener
    implements ralvelia.ugamestore.network.VolleyCallback
{

    final SerachActivity searchActivity;

    SearchGameListResponseListener(SerachActivity serachactivity)
    {
        super();
        searchActivity = serachactivity;
    }

    @Override
    public void onComplete()
    {
        searchActivity.showProgress(searchActivity.getString(R.string.loading_str));
    }

    @Override
    public void onError(VolleyError volleyerror)
    {
        if (searchActivity.context != null)
        {
            Log.w("SerachActivity", volleyerror.toString());
            searchActivity.dismissProgress();
            GenericMethod.showShortToast(searchActivity.context, volleyerror.getMessage());
        }
    }

    @Override
    public void onSuccess(JSONObject jsonobject)
    {
        if (searchActivity.context != null)
        {
            searchActivity.dismissProgress();
            int i;
            try
            {
                i = jsonobject.getInt("ret");
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
                // A missing or non-integer ret becomes -1001. Like any non-zero code, it leaves
                // the screen unchanged apart from the dismissed progress.
                i = -1001;
            }
            switch (i)
            {
            case 0:
                // stays null when the search found no games
                JSONArray jsonarray = null;
                try
                {
                    // game_array is read only when game_num is non-zero, so a count of 0 keeps
                    // jsonarray null and takes the empty-result path. A missing game_num or
                    // game_array ends handling after the trace is printed.
                    if (jsonobject.getInt("game_num") != 0)
                        jsonarray = jsonobject.getJSONArray("game_array");
                }
                catch (JSONException jsonexception1)
                {
                    jsonexception1.printStackTrace();
                    break;
                }
                if (jsonarray != null)
                {
                    searchActivity.updateSearchResults(jsonarray);
                    break;
                }
                GenericMethod.showShortToast(searchActivity.context, searchActivity.getString(R.string.serach_result_empty));
                searchActivity.items.clear();
                searchActivity.adapter.notifyDataSetChanged();
                if (searchActivity.hotWords.size() > 0 || searchActivity.suggestions.size() > 0)
                    searchActivity.hotLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
        }
    }
}
