/*
 * Hands the tip list from a successful reply to the main activity's loadTips. Network errors are
 * only logged. A non-zero ret or a missing tip_list leaves the tips as they were.
 */
package ralvelia.ugamestore;

import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.network.VolleyCallback;

class TipListCallback implements VolleyCallback {
	final UgameStoreMainActivity activity;
	TipListCallback(final UgameStoreMainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onComplete() {

	}

	@Override
	public void onError(VolleyError error) {
		if (activity.context != null) {
			Log.w("UgameStoreMainActivity", error.toString());
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		if (activity.context != null) {
			int retVal;
			try {
				retVal = response.getInt("ret");
			} catch (JSONException e) {
				e.printStackTrace();
				// An unreadable ret becomes -1001 and reaches the default branch.
				retVal = -1001;
			}
			switch (retVal) {
			case 0:
				JSONArray tipList = null;
				try {
					tipList = response.getJSONArray("tip_list");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// loadTips is never called with null, but an empty array is still passed on.
				if (tipList != null) {
					activity.loadTips(tipList);
				}
				break;
			default:
				break;
			}
		}
	}

}
