/*
 * Handles the server reply for CategoriesActivity's category list. A good reply passes
 * category_array to loadCategories. A bad reply goes through onError, which toasts, turns any
 * existing error view back to its error state, clears the loading flag and asks the activity to
 * show its empty view. onComplete shows the wait layout only for a first load with nothing on
 * screen. Every screen update is skipped when activity.context is null.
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

/**
 * http请求回调函数
 * 
 */

class CategoriesCallback implements VolleyCallback
{

    final CategoriesActivity activity;

    // 构造函数
    CategoriesCallback(CategoriesActivity nactivity)
    {
        activity = nactivity;
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        if (activity.context != null)
        {

            // Hidden first so the spinner goes away whatever the reply holds.
            activity.waitLayout.setVisibility(View.GONE);

            int ret = -1001;
            try
            {
                ret = response.getInt("ret");
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            // Any ret other than 0, including -1001 for a missing field, is handled as an error:
            // a toast, then the error view with the refresh button.
            switch (ret)
            {
                case 0:
                    JSONArray categsArray = null;
                    try
                    {
                        categsArray = response.getJSONArray("category_array");
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        // A reply with ret 0 but no category_array leaves the screen as it is:
                        // neither loadCategories nor onError runs.
                        break;
                    }
                    activity.loadCategories(categsArray);
                    break;
                default:
                    onError(new VolleyError());
                    break;
            }
        }
    }

    @Override
    public void onError(VolleyError error)
    {
        Log.w("CategoriesActivity", error.toString());
        if (activity.context != null)
        {
            GenericMethod.showShortToast(activity.context,
                    activity.getString(R.string.get_game_data_error));
            if (activity.gridView.getEmptyView() != null)
            {
                activity.errorText.setText(activity
                        .getString(R.string.get_game_data_error));
                activity.refreshButton.setVisibility(View.VISIBLE);
                activity.waitImage.setVisibility(View.GONE);
                activity.waitAnimation.stop();
            }
            activity.waitLayout.setVisibility(View.GONE);
            // Cleared so the refresh button can start a new request.
            activity.loading = false;
            activity.showEmptyView();
        }
    }

    @Override
    public void onComplete()
    {
        // True while there is no grid yet, or while the list is empty and no error view has been
        // attached.
        if ((activity.gridView == null)
                || ((activity.categories.size() == 0) && (activity.gridView
                        .getEmptyView() == null)))
        {
            activity.waitLayout.setVisibility(View.VISIBLE);
        }

    }

}
