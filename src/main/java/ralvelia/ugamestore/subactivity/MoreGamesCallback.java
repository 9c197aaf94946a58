/*
 * Handles the response for a further page of HomeFeaturedFragment's game list. It passes the game
 * array to parseGameList in mode 2 and sets hasLoaded when no further pages should be requested.
 * Errors and pageNumber are handled as in the first-page callback: onComplete sets pageNumber to
 * 0, and a success or failure sets it back to 1.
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

class MoreGamesCallback implements VolleyCallback {
	final HomeFeaturedFragment fragment;
	
	MoreGamesCallback(final HomeFeaturedFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(final JSONObject paramJSONObject) {
		
		if (fragment.paused) {
			return;
		}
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
				gameArray = paramJSONObject.getJSONArray("game_array");
			} catch (final JSONException e2) {
				// Without a game array the list is marked complete, and the break still reaches
				// the pageNumber reset.
				e2.printStackTrace();
				fragment.hasLoaded = true;
				break;
			}
			// A page with fewer than 10 games is taken as the last. For example, 7 games set
			// hasLoaded, so later scrolls remove the footer instead of loading.
			if (gameArray.length() < 10) {
				fragment.hasLoaded = true;
			}
			try {
				fragment.parseGameList(gameArray, 2);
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
