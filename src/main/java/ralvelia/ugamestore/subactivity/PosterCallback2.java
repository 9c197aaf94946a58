/*
 * Handles the poster request from GameListFragment: a reply with ret 0 and a poster_array goes to
 * parsePosters, and anything else leaves the posters unchanged. A failed request leaves the list
 * empty, so the retry path's ensurePosters requests posters again.
 */
package ralvelia.ugamestore.subactivity;

import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.network.VolleyCallback;

class PosterCallback2 implements VolleyCallback {
	final private GameListFragment fragment;
	
	PosterCallback2(GameListFragment f)
	{
		this.fragment = f;
	}
	
	@Override
	public void onSuccess(JSONObject response) {
		
		if(fragment.detached)
		{
			return;
		}
		
		int retVal;
		try
		{
			retVal = response.getInt("ret");
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			// -1001 matches no case, so a reply without ret is ignored.
			retVal = -1001;
		}

		switch (retVal) {
		case 0:
			JSONArray posterarray = null;
			try
			{
				posterarray = response.getJSONArray("poster_array");
			}
			catch(JSONException e)
			{
				e.printStackTrace();
				break;
			}
			try
			{
				fragment.parsePosters(posterarray);
			}
			catch(NullPointerException e)
			{
				e.printStackTrace();
			}
			
			break;
		}
	}

	/**
	 * The error is only logged; no view state changes.
	 */
	@Override
	public void onError(VolleyError e) {
		Log.w("NetworkFragment",e.toString()); 
		if(fragment.detached)
		{
			return;
		}
	}

	@Override
	public void onComplete() {

	}
}
