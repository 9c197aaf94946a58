/*
 * Handles the reply to one page request from GameListFragment.loadGames. A successful page is
 * checked for completeness and parsed into the list, while an error shows the empty/error view.
 * Each outcome updates the fragment's loadState.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.network.VolleyCallback;

// 游戏列表访问调用
class GameListCallback2 implements VolleyCallback
{
	final private GameListFragment fragment;
	
	GameListCallback2(GameListFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(JSONObject response) {
		
		// Replies that arrive after the view is destroyed are dropped without touching any view or
		// loadState.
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
			// A missing or non-integer ret becomes -1001, which no case handles, so only loadState
			// changes.
			retVal = -1001;
		}

		switch (retVal) {
		case 0:
			JSONArray gamearray = null;
			try
			{
				gamearray = response.getJSONArray("game_array");
			}
			catch(JSONException e)
			{
				e.printStackTrace();
				// A reply without game_array ends paging for this list, and nothing is parsed.
				fragment.noMoreData = true;
				break;
			}

			// fewer items than a full page means the list is complete
			if(gamearray.length() < 10)
			{
				fragment.noMoreData = true;
			}

			// Removes the footer once the last page arrives; the footer count check keeps it from
			// being removed twice.
			if(fragment.noMoreData)
			{
				if(fragment.footerView != null && fragment.listView.getFooterViewsCount() != 0)
				{
					fragment.listView.removeFooterView(fragment.footerView);
				}
			}

			try
			{
				fragment.parseGameList(gamearray);
			}
			catch(NullPointerException e)
			{
				e.printStackTrace();
			}

			break;
		}

		// Back to idle after any reply that reached here, so the scroll listener may request the
		// next page.
		fragment.loadState = 1;
	}

	@Override
	public void onComplete() {
		fragment.loadState = 0;
	}

	@Override
	public void onError(VolleyError e) {
		if(fragment.detached)
		{
			return;
		}
		
		GenericMethod.showShortToast(fragment.context, fragment.getString(R.string.get_game_data_error));
		// Cleared so the retry button can start another reload.
		fragment.refreshing = false;
		
		fragment.loadState = 1;
		
		// The error widgets exist only after showEmptyView has run once; on the first error, the
		// call below creates them already in error mode.
		if(fragment.listView.getEmptyView() != null)
		{
			fragment.messageText.setText(fragment.getString(R.string.get_game_data_error));
			fragment.retryButton.setVisibility(View.VISIBLE);
			fragment.loadingIcon.setVisibility(View.GONE);
			fragment.loadingAnimation.stop();
		}
	
		fragment.showEmptyView();
	}

}
