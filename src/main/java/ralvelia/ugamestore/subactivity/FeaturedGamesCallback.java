/*
 * Handles the response for the first page of HomeFeaturedFragment's game list. A success stores
 * the featured and latest counts, which LoadMoreScrollListener subtracts when paging, and passes
 * the game array to parseGameList in mode 1. A failure shows the error state. pageNumber gates
 * further loading: onComplete clears it to 0, and the result handlers set it back to 1.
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

class FeaturedGamesCallback implements VolleyCallback {
	
	final HomeFeaturedFragment fragment;
	
	FeaturedGamesCallback(final HomeFeaturedFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(final JSONObject paramJSONObject) {
		
		if (fragment.paused) {
			return;
		}
		// If "ret" is missing, retValue stays -1001, which matches no case, so the response is
		// ignored apart from the pageNumber reset.
		int retValue = -1001;
		try {
			retValue = paramJSONObject.getInt("ret");
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		switch (retValue) {
		case 0:
			JSONArray gameArray = null;
			try {
				fragment.featuredCount = paramJSONObject.getInt("top_game_num");
				fragment.latestCount = paramJSONObject.getInt("new_game_num");
				gameArray = paramJSONObject.getJSONArray("game_array");
			} catch (final JSONException e2) {
				e2.printStackTrace();
				// A success body without these keys returns here, so pageNumber is not set back to
				// 1.
				return;
			}
			try {
				fragment.parseGameList(gameArray, 1);
			} catch (final NullPointerException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

		fragment.pageNumber = 1;
	}
	
	@Override
	public void onError(final VolleyError volleyerror) {
		
		Log.w("FeaturedFragment", volleyerror.toString());
		if (fragment.paused) {
			return;
		}
		
		GenericMethod.showShortToast(fragment.context, fragment.getString(R.string.get_game_data_error));
		fragment.pageNumber = 1;
		fragment.refreshing = false;
		if (fragment.listView.getEmptyView() != null) {
			fragment.errorText.setText(fragment.getString(R.string.get_game_data_error));
			fragment.refreshButton.setVisibility(View.VISIBLE);
			fragment.loadingIcon.setVisibility(View.GONE);
			fragment.loadingAnimation.stop();
		}
		fragment.showErrorView();
	}
	
	@Override
	public void onComplete() {
		
		fragment.pageNumber = 0;
	}
}
