/*
 * Volley callback that fills the hot-search panel. On success with ret 0 it passes the search_list
 * and game_list arrays together to updateHotSearch. On error it logs the failure and toasts the
 * Volley message. Both paths dismiss the activity's progress display first and do nothing once
 * context is null, and onComplete does nothing.
 */
package ralvelia.ugamestore.subactivity;

import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.GenericMethod;

class SearchResponseListener
    implements ralvelia.ugamestore.network.VolleyCallback
{

    final SerachActivity searchActivity;

    SearchResponseListener(SerachActivity serachactivity)
    {
        super();
        searchActivity = serachactivity;
    }

    @Override
    public void onComplete()
    {
    }

    @Override
    public void onError(VolleyError volleyerror)
    {
        if (searchActivity.context != null)
        {
            searchActivity.dismissProgress();
            Log.w("SerachActivity", volleyerror.toString());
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
                // A missing or non-integer ret becomes -1001, which, like other non-zero codes,
                // skips the update.
                i = -1001;
            }
            switch (i)
            {
            case 0:
                JSONArray jsonarray;
                JSONArray jsonarray1;
                try
                {
                    // Both arrays must be present: if either is missing nothing is passed on, so
                    // updateHotSearch never receives one without the other.
                    jsonarray = jsonobject.getJSONArray("search_list");
                    jsonarray1 = jsonobject.getJSONArray("game_list");
                }
                catch (JSONException jsonexception1)
                {
                    jsonexception1.printStackTrace();
                    break;
                }
                searchActivity.updateHotSearch(jsonarray, jsonarray1);
                break;
            default:
                break;
            }
        }
    }
}
