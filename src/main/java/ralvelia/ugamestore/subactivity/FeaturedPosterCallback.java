/*
 * Loads the poster strip from a server reply. Only a ret of 0 together with a poster_array reaches
 * parsePosters. A missing ret, any other ret or a missing array leaves the posters as they were.
 * onError only logs, and onComplete does nothing.
 */
package ralvelia.ugamestore.subactivity;

import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.network.VolleyCallback;

class FeaturedPosterCallback implements VolleyCallback
{
    final FeaturedActivity activity;

    FeaturedPosterCallback(FeaturedActivity featuredactivity)
    {
        super();
        activity = featuredactivity;
    }

    @Override
    public void onComplete()
    {
    }

    @Override
    public void onError(VolleyError volleyerror)
    {
        Log.w("FeaturedActivity", volleyerror.toString());
        if (null == activity.context)
        {
            return;
        } else
        {
            return;
        }
    }

    @Override
    public void onSuccess(JSONObject jsonobject)
    {
        if (activity.context == null)
        {
            return;
        }
        int i;
        JSONArray jsonarray;
        try
        {
            i = jsonobject.getInt("ret");
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            // -1001 stands in for a missing ret so that the switch takes its default branch.
            i = -1001;
        }
        switch (i)
        {
        default:
            break;

        case 0:
            try
            {
                jsonarray = jsonobject.getJSONArray("poster_array");
            }
            catch (JSONException jsonexception1)
            {
                jsonexception1.printStackTrace();
                break;
            }
            activity.parsePosters(jsonarray);
            break;
        }
    }
}
