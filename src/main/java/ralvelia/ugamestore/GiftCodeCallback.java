/*
 * Reads the gift code list from a successful reply and passes its length to the main activity's
 * gift icon update. Network errors and non-zero ret codes leave the icon untouched.
 */
package ralvelia.ugamestore;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.network.VolleyCallback;

class GiftCodeCallback implements VolleyCallback {
	final UgameStoreMainActivity activity;
	GiftCodeCallback(final UgameStoreMainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onComplete() {

	}

	@Override
	public void onError(VolleyError error) {
		if (activity.context == null) {
		    return;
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
				// An unreadable ret becomes -1001, which falls into the default branch.
				retVal = -1001;
			}
			switch (retVal) {
			case 0:
				JSONArray rsp = null;
				try {
					rsp = response.getJSONArray("gift_code_list");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A missing list counts as zero codes, so updateGiftIcon(0) still runs. A list of
				// three codes gives updateGiftIcon(3).
				if (rsp == null){
					activity.updateGiftIcon(0);
				} else {
					activity.updateGiftIcon(rsp.length());
				}
				break;
			default:
				break;
			}
		}
	}

}
