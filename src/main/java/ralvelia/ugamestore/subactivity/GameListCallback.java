/*
 * Receives the server's game-list response for ManageActivity and passes a non-empty game_list
 * array to applyServerGames; any other outcome leaves the activity's list as it was.
 */
package ralvelia.ugamestore.subactivity;

import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.network.VolleyCallback;

class GameListCallback implements VolleyCallback {

	final ManageActivity activity;

	GameListCallback(ManageActivity manageactivity) {
		super();
		activity = manageactivity;
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onError(VolleyError volleyerror) {
		String TAG = "ManageActivity";
		String s = volleyerror.toString();
		Log.w(TAG, s);
		// On a network error the failure is only logged and dataLoaded is set to false.
		activity.dataLoaded = false;
		if(activity.context == null){
		}
		return;
	}

	@Override
	public void onSuccess(JSONObject jsonobject) {
		// When the activity's context is null, the whole response is ignored.
		if (activity.context == null){
			return;
		}
		int i;
		JSONArray jsonarray;
		try{
			i = jsonobject.getInt("ret");
		} catch(JSONException jsonexception){
			jsonexception.printStackTrace();
			// A missing or non-integer ret becomes -1001, which matches no case and falls to the
			// default branch, so nothing happens.
			i = -1001;
		}
		switch (i) {
		default:
			break;

		case 0:	{
				try {
					jsonarray = jsonobject.getJSONArray("game_list");
				} catch (JSONException jsonexception1) {
					jsonexception1.printStackTrace();
					return;
				}
				// An empty array is not passed on, so applyServerGames only receives an array with
				// at least one entry.
				if(jsonarray.length() > 0){
					activity.applyServerGames(jsonarray);
				}
				break;
			}
		}
	}
}
