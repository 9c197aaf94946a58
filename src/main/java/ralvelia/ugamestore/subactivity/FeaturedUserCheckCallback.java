/*
 * Reacts to the user check reply by setting the UpdateManager's prompt status or passing the reply
 * on to its update check. Only a ret of 0 leads to the update path. Any other ret, including the
 * -1001 used for a missing ret, does nothing.
 */
package ralvelia.ugamestore.subactivity;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.UpdateManager;
import ralvelia.ugamestore.network.VolleyCallback;

class FeaturedUserCheckCallback implements VolleyCallback
{
    final FeaturedActivity activity;
    private final UpdateManager dataLoader;

    FeaturedUserCheckCallback(FeaturedActivity featuredactivity, UpdateManager updatemanager)
    {
        super();
        activity = featuredactivity;
        dataLoader = updatemanager;
    }

    @Override
    public void onComplete()
    {
    }

    @Override
    public void onError(VolleyError volleyerror)
    {
        if (activity.context != null)
        {
            // On a network error the prompt status is set to 4, as long as the activity still has
            // a context.
            dataLoader.setPromptStatus(4);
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
        try
        {
            i = jsonobject.getInt("ret");
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            i = -1001;
        }
        if (i == 0)
        {
            // When getUpdateStatus returns 2, the prompt status is set to 5. Otherwise the whole
            // reply goes to checkUpdate with mode 1.
            if (2 == dataLoader.getUpdateStatus())
            {
                dataLoader.setPromptStatus(5);
            } else
            {
                dataLoader.checkUpdate(jsonobject, 1);
            }
        }
    }
}
