/*
 * Fetches a pop-up message and shows it in a notice dialog only if its id is newer than the last
 * one shown for this requestId. It then saves that id, so the same message is not shown again.
 */
package ralvelia.ugamestore;

import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.network.VolleyCallback;

class MessageCallback implements VolleyCallback {
	final UgameStoreMainActivity activity;
	private final int requestId;
	MessageCallback(final UgameStoreMainActivity activity, final int requestId){
		this.activity = activity;
		this.requestId = requestId;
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
					activity.unusedIndex = response.getInt("id");
					activity.unusedText = response.getString("user_msg");
				} catch (JSONException e) {
					e.printStackTrace();
					// On a parse failure the id and text are reset to -1 and "", and the break
					// skips the display.
					activity.unusedIndex = -1;
					activity.unusedText = "";
					break;
				}
				// The last shown id for this requestId is loaded just before the comparison.
				// Example: with 5 stored, reply id 6 shows the message and saves 6, while id 5
				// shows nothing.
				activity.loadLastPopMsgId(requestId);
				if (activity.unusedIndex > activity.lastPopMsgId) {
					// A blank message neither shows nor advances the saved id. A later non-blank
					// reply with that id can still appear.
					if (activity.unusedText != null && !(activity.unusedText.trim().equals(""))) {
						activity.lastPopMsgId = activity.unusedIndex;
						activity.saveLastPopMsgId(requestId);
						activity.showNoticeDialog(activity.unusedText);
					}
				}
				break;
			default:
				break;
			}
		}
	}

}
