/*
 * Volley callback for the libao detail request. onComplete shows a loading indicator, and each
 * outcome hides it while the activity's context is non-null. A "ret" of 0 hands the whole response
 * object to bindData. Any other or unreadable ret binds nothing and shows no message, while a
 * network error shows a toast.
 */
package ralvelia.ugamestore.subactivity;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.VolleyCallback;

class LibaoDetailCallback implements VolleyCallback{
    final LibaoDetailActivity activity;

    LibaoDetailCallback(LibaoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.showProgress(activity.getString(R.string.loading_str));
    }

    @Override
    public void onError(VolleyError error) {
        if(activity.context != null){
            activity.hideProgress();
            GenericMethod.showShortToast(activity.context, activity.getString(R.string.get_game_data_error));
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (activity.context != null){
            activity.hideProgress();
            // -1001 is kept if "ret" is missing, so only an explicit 0 is bound.
            int ret = -1001;

            try {
                ret = response.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            switch (ret){
                case 0:{
                    activity.bindData(response);
                    break;
                }
            }

        }
    }
}
