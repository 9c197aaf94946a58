/*
 * Volley callback for the libao list request that feeds the "libao_list" array of a zero-ret reply
 * to the activity's loadLibaos. onComplete shows a loading indicator, and each outcome hides it
 * while the activity's context is non-null. Both outcomes attach the layout's empty view to the
 * list, but only if none is attached yet. The text depends on which outcome gets there first: the
 * error text after a network failure, or the no-libao text after any reply.
 */
package ralvelia.ugamestore.subactivity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.VolleyCallback;

class LibaoListCallback implements VolleyCallback{
    final LibaoActivity activity;

    LibaoListCallback(LibaoActivity activity) {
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
            // Because of the getEmptyView check, the error text set here stays even if a later
            // reply succeeds, since that reply finds the empty view already attached.
            if(activity.listView.getEmptyView() == null){
                LinearLayout t = (LinearLayout) activity.findViewById(R.id.empty);
                TextView t2 = (TextView) activity.findViewById(R.id.textid);
                t2.setText(activity.context.getString(R.string.get_game_data_error));
                activity.listView.setEmptyView(t);
            }
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (activity.context != null){
            activity.hideProgress();
            int ret = -1001;

            try {
                ret = response.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The empty view is attached before ret is checked, so an error ret or a missing list
            // still leaves an empty list showing the no-libao text.
            if (activity.listView.getEmptyView() == null){
                LinearLayout t = (LinearLayout) activity.findViewById(R.id.empty);
                TextView t2 = (TextView) activity.findViewById(R.id.textid);
                t2.setText(activity.context.getString(R.string.no_libao_str));
                activity.listView.setEmptyView(t);
            }

            switch (ret){
                case 0:{
                    JSONArray libaoList = null;
                    try {
                        libaoList = response.getJSONArray("libao_list");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Without the array the case ends and loadLibaos is not called.
                        break;
                    }

                    activity.loadLibaos(libaoList);
                    break;
                }
            }

        }
    }
}
