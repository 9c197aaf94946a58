/*
 * Handles the tag list reply for TagsFragment. A successful reply with ret 0 hands its type_array
 * to addTags. An error shows a toast, puts the empty view into its retry state and clears the
 * refreshing flag. Both result handlers do nothing once the fragment is marked destroyed.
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

class CategoriesTagCallback implements VolleyCallback {
    final TagsFragment fragment;

    CategoriesTagCallback(TagsFragment fragment) { this.fragment = fragment; }

    @Override
    public void onComplete() {
        // The wait layout is shown only when there is no grid yet, or when the grid holds no tags
        // and has no empty view attached; otherwise the grid or its empty view already has
        // something to show.
        if(fragment.gridView != null
                && (fragment.tags.size() != 0
                || fragment.gridView.getEmptyView() != null) ) {
            return;
        }
        fragment.waitLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(VolleyError error) {
        Log.w("CategoriesTagFragment", error.toString());
        if(fragment.destroyed) {
            return;
        }
        GenericMethod.showShortToast(fragment.context, fragment.getString(R.string.get_game_data_error));
        // The retry controls live in the empty view, so they are updated only when one is attached
        // to the grid.
        if (fragment.gridView != null && (fragment.gridView.getEmptyView() != null)) {
            fragment.emptyText.setText(fragment.getString(R.string.get_game_data_error));
            fragment.refreshButton.setVisibility(View.VISIBLE);
            fragment.waitImage.setVisibility(View.GONE);
            fragment.waitAnimation.stop();
        }
        fragment.waitLayout.setVisibility(View.GONE);
        // Resetting refreshing lets FragmentRefreshClickListener start another load.
        fragment.refreshing = false;
        fragment.updateEmptyView();
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if(fragment.destroyed) {
            return;
        }
        fragment.waitLayout.setVisibility(View.GONE);
        int ret;
        try {
            ret = jsonObject.getInt("ret");
        } catch(JSONException e) {
            e.printStackTrace();
            ret = -1001;
        }
        switch(ret) {
            case 0:
                JSONArray jsonArray;
                try {
                    jsonArray = jsonObject.getJSONArray("type_array");
                } catch(JSONException e) {
                    e.printStackTrace();
                    // A missing type_array returns without touching the tags.
                    return;
                }
                fragment.addTags(jsonArray);
                break;
        }
    }
}
