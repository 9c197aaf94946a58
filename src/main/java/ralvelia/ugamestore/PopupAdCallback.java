/*
 * Copies a pop-up ad's id, image URL and click URL from the reply into the main activity's fields.
 * It requests the ad image only when the id is newer than the last ad shown. The id is not saved
 * here.
 */
package ralvelia.ugamestore;

import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.network.VolleyCallback;

class PopupAdCallback implements VolleyCallback {
	final UgameStoreMainActivity activity;
	PopupAdCallback(final UgameStoreMainActivity activity){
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
				retVal = -1001;
			}
			switch (retVal) {
			case 0:
				try {
					activity.unusedCounter = response.getInt("id");
					activity.adImageUrl = response.getString("pop_img_url");
					activity.unusedLabel = response.getString("ad_url");
				} catch (JSONException e) {
					e.printStackTrace();
					// On a parse failure all three fields are reset to -1 and "", and the break
					// skips loading the image.
					activity.unusedCounter = -1;
					activity.adImageUrl = "";
					activity.unusedLabel = "";
					break;
				} 
				activity.loadLastPopAdId();
				// Example: with last shown id 3, reply id 4 calls loadAdImage, while ids of 3 or
				// less do nothing.
				if (activity.unusedCounter > activity.lastPopAdId) {
					activity.loadAdImage();
				}
				
				break;
			default:
				break;
			}
		}
	}

}
