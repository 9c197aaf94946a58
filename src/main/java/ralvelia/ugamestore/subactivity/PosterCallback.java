/*
 * Fills HomeFeaturedFragment's posters from a response. When "ret" is 0 and the body has a
 * "poster_array", that array goes to parsePosters. Any other outcome, including a network error,
 * is only logged or ignored and leaves the fragment's state unchanged. Nothing is done while the
 * fragment is paused, and onComplete has no work for this request.
 */
package ralvelia.ugamestore.subactivity;

import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.network.VolleyCallback;

class PosterCallback implements VolleyCallback {
	final HomeFeaturedFragment fragment;
	
	PosterCallback(final HomeFeaturedFragment fragment) {
		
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
			JSONArray posterArray = null;
			try {
				posterArray = paramJSONObject.getJSONArray("poster_array");
			} catch (final JSONException e2) {
				e2.printStackTrace();
				break;
			}
			try {
				fragment.parsePosters(posterArray);
			} catch (final NullPointerException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onError(final VolleyError volleyerror) {
		
		Log.w("FeaturedFragment", volleyerror.toString());
		if (fragment.paused) {
			return;
		}

	}
	
	@Override
	public void onComplete() {
		
	}
}
