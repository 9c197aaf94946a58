/*
 * Volley handler for LibaoFragment's pack list request. onComplete shows the loading view only
 * before the list has items or an empty view. onError and onSuccess do nothing once the fragment's
 * view is destroyed; otherwise they hide the loading view and attach the empty view once. A reply
 * with ret 0 passes its libao_list array to parseLibaoList.
 */
package ralvelia.ugamestore.subactivity;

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

class LibaoFragmentLoadCallback implements VolleyCallback {
	
	final LibaoFragment fragment;

	@Override
	public void onComplete() {
		if (fragment.listView != null && (fragment.items.size() != 0 || fragment.listView.getEmptyView() != null)) {
			
		} else {
			fragment.loadingView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onError(VolleyError error) {
		// After onDestroyView these views belong to a discarded layout, so a late response is
		// dropped.
		if (fragment.destroyed) {
			return;
		}
		
		fragment.loadingView.setVisibility(View.GONE);
		GenericMethod.showShortToast(fragment.context,
				fragment.getString(R.string.get_game_data_error));
		
		if (fragment.listView.getEmptyView() == null) {
			final LinearLayout mp = (LinearLayout) fragment.rootView.findViewById(R.id.empty);
			final TextView t = (TextView) fragment.rootView.findViewById(R.id.textid);
			t.setText(fragment.context.getString(R.string.get_game_data_error));
			fragment.listView.setEmptyView(mp);
		}
	}

	@Override
	public void onSuccess (JSONObject resp) {
		if (fragment.destroyed) {
			return;
		}
		
		int retCode;
		
		fragment.loadingView.setVisibility(View.GONE);
		
		try {
			retCode = resp.getInt("ret");
		} catch (JSONException e1) {
			e1.printStackTrace();
			// A reply without an integer ret gets a non-zero code, so the switch parses nothing
			// and only the "no packs" empty view remains.
			retCode = -1001;
		}
		
		if (fragment.listView.getEmptyView() == null) {
			final LinearLayout mp = (LinearLayout) fragment.rootView.findViewById(R.id.empty);
			final TextView t = (TextView) fragment.rootView.findViewById(R.id.textid);
			t.setText(fragment.context.getString(R.string.no_libao_str));
			fragment.listView.setEmptyView(mp);
		}
		
		switch(retCode) {
		case 0:
	    	// parse data
			JSONArray list;
		 
			try {
				list = resp.getJSONArray("libao_list");
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		 
			fragment.parseLibaoList(list);
			break;
		}
		
	}

	LibaoFragmentLoadCallback(LibaoFragment lf) {
		fragment = lf;
	}
}
