/*
 * A network callback whose completion, error and success methods all do nothing, for requests
 * whose outcome needs no handling.
 */
package ralvelia.ugamestore;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ralvelia.ugamestore.network.VolleyCallback;

class EmptyResponseCallback implements VolleyCallback {
	final UgameStoreMainActivity activity;
	EmptyResponseCallback(final UgameStoreMainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onComplete() {

	}

	@Override
	public void onError(VolleyError error) {

	}

	@Override
	public void onSuccess(JSONObject response) {

	}

}
