/*
 * Handles the server reply for CategoriesFragment's category list and ignores it once the
 * fragment's view is destroyed. A good reply passes category_array to
 * CategoriesFragment.onCategoriesLoaded. A bad reply or a missing array goes to onError, which
 * toasts, resets any existing error view, clears the refreshing flag and calls updateEmptyView.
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

class CategoriesFragmentCallback implements VolleyCallback {

	final CategoriesFragment fragment;

	CategoriesFragmentCallback(CategoriesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject response) {
		if (!fragment.destroyed) {

			// Hidden before parsing so the spinner goes away whatever the reply holds.
			fragment.waitLayout.setVisibility(View.GONE);

			int ret = -1001;
			try {
				ret = response.getInt("ret");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Any non-zero ret, including -1001 for a missing field, shows the load error.
			switch (ret) {
			case 0:
				JSONArray categsArray = null;
				try {
					categsArray = response.getJSONArray("category_array");
				} catch (JSONException e) {
					e.printStackTrace();
					onError(new VolleyError());
					break;
				}
				CategoriesFragment.onCategoriesLoaded(fragment, categsArray);
				break;
			default:
				onError(new VolleyError());
				break;
			}
		}
	}

	@Override
	public void onError(VolleyError error) {
		Log.w("CategoriesFragment", error.toString());
		
		if (!fragment.destroyed) {
			GenericMethod.showShortToast(fragment.context,
					fragment.getString(R.string.get_game_data_error));
			// Only an error view that is already attached is reset to its error text with the
			// refresh button back; the first failure builds that view in updateEmptyView below.
			if (fragment.gridView.getEmptyView() != null) {
				fragment.emptyText.setText(fragment
						.getString(R.string.get_game_data_error));
				fragment.refreshButton.setVisibility(View.VISIBLE);
				fragment.waitImage.setVisibility(View.GONE);
				fragment.waitAnimation.stop();
			}
			fragment.waitLayout.setVisibility(View.GONE);
			fragment.refreshing = false;
			fragment.updateEmptyView();
		}
	}

	@Override
	public void onComplete() {
		// Shows the wait layout only before any grid exists, or while nothing is listed and no
		// error view is attached.
		if ((fragment.gridView == null)
				|| ((fragment.categories.size() == 0) && (fragment.gridView
						.getEmptyView() == null))) {
			fragment.waitLayout.setVisibility(View.VISIBLE);
		}
	}

}
