/*
 * Reads the user's points from a successful reply and passes them to setCoin. When built with
 * showProgress, it first saves the returned icon URL and reloads the user icon. A network error, a
 * bad ret or a missing field ends handling with nothing further changed.
 */
package ralvelia.ugamestore;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.network.UserPrefs;
import ralvelia.ugamestore.network.VolleyCallback;

class PointsCallback implements VolleyCallback {
	final UgameStoreMainActivity activity;
	private final boolean showProgress;
	PointsCallback(final UgameStoreMainActivity activity, final boolean showProgress){
		this.activity = activity;
		this.showProgress = showProgress;
	}
	@Override
	public void onComplete() {

	}

	@Override
	public void onError(VolleyError error) {

	}

	@Override
	public void onSuccess(JSONObject response) {
		if (activity.context != null) {
			int retVal, userCoin = 0;
			try {
				retVal = response.getInt("ret");
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			switch (retVal) {
			case 0:
				break;
			default:
				// Any ret other than 0 returns before preferences or views are touched.
				return;
			}
			if (showProgress) {
				String iconUrl; 
				try {
					iconUrl = response.getString("icon_url");
				} catch (JSONException e) {
					e.printStackTrace();
					// With showProgress set, a missing icon_url returns here, so the points are
					// not read and the coin count is not updated.
					return;
				}
				UserPrefs.saveIconUrl(iconUrl, activity.userInfoPrefs);
				activity.loadUserIcon();
			}
			try {
				userCoin = response.getInt("points");
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			activity.setCoin(userCoin);
		}
	}

}
