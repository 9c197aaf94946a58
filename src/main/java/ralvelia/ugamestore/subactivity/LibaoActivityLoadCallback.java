/*
 * Volley handler for MyLibaoActivity's pack list request. onComplete shows the progress indicator
 * with the loading text. onError and onSuccess do nothing if the activity's context is null;
 * otherwise they hide the indicator and attach the empty view once, with an error or a "no packs"
 * message depending on which runs first. On ret 0 the libao_list array goes to the activity's
 * loadLibaos.
 */
package ralvelia.ugamestore.subactivity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.network.VolleyCallback;

class LibaoActivityLoadCallback implements VolleyCallback {
	
	final MyLibaoActivity activity;

	LibaoActivityLoadCallback(MyLibaoActivity act) {
		activity = act;
	}

	@Override
	public void onComplete() {
		activity.showProgress(activity.getString(R.string.loading_str));
	}

	@Override
	public void onError(VolleyError error) {
		if (activity.context == null) {
			return;
		}

		activity.hideProgress();
		GenericMethod.showShortToast(activity.context,
				activity.getString(R.string.get_game_data_error));

		// The empty view is attached only once; a later call keeps the text that is already there.
		if (activity.listView.getEmptyView() == null) {
			final LinearLayout mp = (LinearLayout) activity
					.findViewById(R.id.empty);
			final TextView t = (TextView) activity.findViewById(R.id.textid);
			t.setText(activity.context
					.getString(R.string.get_game_data_error));
			activity.listView.setEmptyView(mp);
		}

	}

	@Override
	public void onSuccess(JSONObject resp) {
		if (activity.context == null) {
			return;
		}

		int retCode;

		activity.hideProgress();

		try {
			retCode = resp.getInt("ret");
		} catch (JSONException e1) {
			e1.printStackTrace();
			// A reply without an integer ret gets a non-zero code, so the switch skips parsing; a
			// missing libao_list likewise leaves the list unchanged.
			retCode = -1001;
		}

		if (activity.listView.getEmptyView() == null) {
			final LinearLayout mp = (LinearLayout) activity
					.findViewById(R.id.empty);
			final TextView t = (TextView) activity.findViewById(R.id.textid);
			t.setText(activity.context.getString(R.string.no_libao_str));
			activity.listView.setEmptyView(mp);
		}

		switch (retCode) {
			case 0:
				// parse data
				JSONArray list;

				try {
					list = resp.getJSONArray("libao_list");
				} catch (JSONException e) {
					e.printStackTrace();
					break;
				}

				activity.loadLibaos(list);
				break;
		}
		
	}

}
