/*
 * Handles a GameDetailActivity request whose kind is set by requestType. Type 1 loads the game's
 * own detail and switches the screen between the waiting, content and error layouts. Type 2 loads
 * a similar game and passes requestArg to parseSimGame, and any other type changes nothing. A
 * "ret" of 0 with a "game" object is parsed; other results are dropped silently, and only type 1
 * shows an error.
 */
package ralvelia.ugamestore.subactivity;

import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.VolleyCallback;

class GameDetailCallback implements VolleyCallback {
	
	final GameDetailActivity activity;
	
	private final int requestType;
	private final int requestArg;
	
	GameDetailCallback(final GameDetailActivity activity, final int requestType, final int requestArg) {
		
		this.activity = activity;
		this.requestType = requestType;
		this.requestArg = requestArg;
	}
	
	@Override
	public void onSuccess(final JSONObject paramJSONObject) {
		
		if (activity.context == null) {
			return;
		}
		// The content layouts become visible before parsing, so they show even when the response
		// carries no usable game.
		if (1 == requestType) {
			activity.waitLayout.setVisibility(View.GONE);
			activity.mainLayout.setVisibility(View.GONE);
			activity.scrollView.setVisibility(View.VISIBLE);
			activity.bottomView.setVisibility(View.VISIBLE);
		}
		
		int retValue = -1001;
		try {
			retValue = paramJSONObject.getInt("ret");
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		switch (retValue) {
		case 0:
			JSONObject localObject = null;
			try {
				localObject = paramJSONObject.getJSONObject("game");
			} catch (final JSONException e2) {
				e2.printStackTrace();
				break;
			}
			// localObject should not be null
			if (1 == requestType) {
				activity.parseGameDetail(localObject);
			} else if (2 == requestType) {
				activity.parseSimGame(localObject, requestArg);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onError(final VolleyError volleyerror) {
		
		Log.w("GameDetailActivity", volleyerror.toString());
		if (activity.context == null) {
			return;
		}
		if (1 == requestType) {
			GenericMethod.showShortToast(activity.context, activity.getString(R.string.get_game_data_error));
			activity.waitLayout.setVisibility(View.GONE);
			// Clearing refreshing lets the next tap on the refresh button start another load.
			activity.refreshing = false;
			activity.scrollView.setVisibility(View.GONE);
			activity.bottomView.setVisibility(View.GONE);
			activity.mainLayout.setVisibility(View.VISIBLE);
			activity.titleView.setText(activity.getString(R.string.load_fail));
			activity.waitText.setText(activity.getString(R.string.get_game_data_error));
			activity.refreshButton.setVisibility(View.VISIBLE);
			activity.waitIcon.setVisibility(View.GONE);
			activity.waitAnimation.stop();
		}
	}
	
	@Override
	public void onComplete() {
		
		// After a failed load the error layout stays visible, and the waiting layout is not shown
		// over it.
		if ((1 == requestType) && (View.GONE == activity.mainLayout.getVisibility())) {
			activity.waitLayout.setVisibility(View.VISIBLE);
		}
	}
}
