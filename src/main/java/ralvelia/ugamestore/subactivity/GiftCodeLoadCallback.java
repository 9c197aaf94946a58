/*
 * Volley response handler for a GiftFragment's gift code list request. onComplete shows the wait
 * layout only while the list has neither items nor an empty view. onError and onSuccess hide it
 * again, and both skip all work once the fragment is paused. Whichever of them runs first attaches
 * the shared empty view with its message. A reply with ret 0 broadcasts how many codes came back
 * and hands the array to the fragment's parseGifts.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.network.VolleyCallback;

class GiftCodeLoadCallback implements VolleyCallback {
	
	final GiftFragment page;

	GiftCodeLoadCallback(GiftFragment gfrag) {
		page = gfrag;
	}

	@Override
	public void onComplete() {
		// The wait layout stays hidden once the list already shows gifts or an empty view, so only
		// a first load shows it.
		if (page.listView != null && (page.gifts.size() != 0 || page.listView.getEmptyView() != null)) {
			
		} else {
			page.waitLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onError(VolleyError error) {
		if (!page.paused) {
			page.waitLayout.setVisibility(View.GONE);
			GenericMethod.showShortToast(page.context,
					page.getString(R.string.get_game_data_error));

			if (page.listView.getEmptyView() == null) {
				final LinearLayout mp = (LinearLayout) page.rootView.findViewById(R.id.empty);
				final TextView t = (TextView) page.rootView.findViewById(R.id.textid);
				t.setText(page.context.getString(R.string.get_game_data_error));
				page.listView.setEmptyView(mp);
			}
		}
	}

	@Override
	public void onSuccess(JSONObject resp) {
		if (page.paused) {
			return;
		}
		page.waitLayout.setVisibility(View.GONE);

		int retCode;
		try {
			retCode = resp.getInt("ret");
		} catch (JSONException e1) {
			e1.printStackTrace();
			// A missing or non-integer ret becomes a value other than 0, so the switch below
			// matches no case and nothing is parsed.
			retCode = -1001;
		}

		// empty view
		if (page.listView.getEmptyView() == null) {
			final LinearLayout mp = (LinearLayout) page.rootView.findViewById(R.id.empty);
			final TextView t = (TextView) page.rootView.findViewById(R.id.textid);
			t.setText(page.context.getString(R.string.no_jp_str));
			page.listView.setEmptyView(mp);
		}

		switch (retCode) {
			case 0:
				// parse data
				JSONArray list;

				try {
					list = resp.getJSONArray("gift_code_list");
				} catch (JSONException e) {
					e.printStackTrace();
					final Intent i = new Intent("ralvelia_scan_all_jp");
					i.putExtra("ralvelia_all_jp_count", 0);
					page.context.sendBroadcast(i);
					break;
				}
				final Intent i = new Intent("ralvelia_scan_all_jp");
				i.putExtra("ralvelia_all_jp_count", list.length());
				page.context.sendBroadcast(i);
				page.parseGifts(list);
				break;
		}
	}
}
