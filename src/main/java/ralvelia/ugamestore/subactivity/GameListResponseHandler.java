/*
 * Handles the replies to GameListFragment2.requestGames by writing straight into the fragment's
 * fields. A reply with ret 0 passes game_array to handleGameArray and marks the end of data when
 * the page is short. An error shows a toast and switches the empty view to its retry form. Both
 * paths return early once the fragment's view is destroyed; otherwise both end with loadState 1,
 * which lets the scroll listener request the next page.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.VolleyCallback;

class GameListResponseHandler implements VolleyCallback{

	final GameListFragment2 fragment;
	
	GameListResponseHandler(GameListFragment2 tagClassActivity) {
		this.fragment = tagClassActivity;
	}

	@Override
	public void onComplete() {
        fragment.loadState = 0;
	}

	@Override
	public void onError(VolleyError e) {
		if(fragment.destroyed){
			return;
		}
		
		GenericMethod.showShortToast(fragment.context,fragment
        		.getString(R.string.get_game_data_error));
        
        fragment.loadState = 1;
        
        fragment.refreshing = false;
        
        if(fragment.listView.getEmptyView() != null){
        	fragment.messageText.setText(fragment.getString(R.string.get_game_data_error));
        	fragment.refreshButton.setVisibility(View.VISIBLE);
        	fragment.loadingImage.setVisibility(View.GONE);
        	fragment.loadingAnimation.stop();
        }
        
        fragment.showEmptyView();
	}

	@Override
	public void onSuccess(JSONObject response) {
		if(fragment.destroyed){
			return;
		}
        // If ret is missing, -1001 stays, so the switch falls to default and no games are added.
        int ret = -1001;
		try {
			ret = response.getInt("ret");
		} catch (JSONException e) {
			e.printStackTrace();
		}

        switch (ret) {
        case 0:{
        	JSONArray gamearray;
			try {
				gamearray = response.getJSONArray("game_array");
			} catch (JSONException e) {
				e.printStackTrace();
				fragment.noMoreData = true;
				break;
			}

			// 10 equals the fragment's pageSize; for example, a reply with 7 games means this was
			// the last page.
			if(gamearray.length()<10){
				//stop
				fragment.noMoreData = true;
			}

			if(fragment.noMoreData){
				if(fragment.footerView != null&&fragment.listView.getFooterViewsCount() != 0){
						fragment.listView.removeFooterView(fragment.footerView);
				}
			}

			// A null download vector makes handleGameArray throw NullPointerException. The catch
			// means loadState is still set below.
			try {
				fragment.handleGameArray(gamearray);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			
			
			break;
        }
        default:
        	break;
        }
        
        fragment.loadState = 1;
	}
}
