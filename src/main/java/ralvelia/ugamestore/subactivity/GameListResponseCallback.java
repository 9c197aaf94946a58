/*
 * Applies a game-list page response to GameListActivity. On success game_array is parsed into the
 * list. The loading flag is raised when no more pages should be fetched, which also removes the
 * footer; otherwise currentPage becomes 1 so scrolling may request the next page. On failure a
 * toast is shown and the empty view switches to an error state with the refresh button visible.
 */
package ralvelia.ugamestore.subactivity;

import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.network.VolleyCallback;

class GameListResponseCallback implements VolleyCallback {

	final GameListActivity activity;
	
	GameListResponseCallback(GameListActivity gameListActivity) {
		this.activity = gameListActivity;
	}

	@Override
    public void onComplete() {
        // While currentPage is 0 the scroll listener sends no further request.
        this.activity.currentPage = 0;
    }

	@Override
    public void onError(VolleyError error) {
        Log.w("GameListActivity", error.toString());
        if (this.activity.context != null) {
            GenericMethod.showShortToast(this.activity.context, this.activity.getString(R.string.get_game_data_error));
            // Resetting currentPage and requesting lets both scrolling and the refresh button
            // start a new request after the failure.
            this.activity.currentPage = 1;
            this.activity.requesting = false;
            if (this.activity.gameListView.getEmptyView() != null) {
                this.activity.emptyText.setText(this.activity.getString(R.string.get_game_data_error));
                this.activity.refreshButton.setVisibility(View.VISIBLE);
                this.activity.loadingImage.setVisibility(View.GONE);
                this.activity.loadingAnimation.stop();
            }
            this.activity.showEmptyView();
        }
    }

	@Override
    public void onSuccess(JSONObject response) {
        if (this.activity.context != null) {
            int ret = -1001;
            try {
                ret = response.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            switch (ret) {
                case 0:
                    JSONArray games_array = null;
                    try {
                        games_array = response.getJSONArray("game_array");
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        // A response without game_array stops further paging, yet still falls
                        // through to set currentPage.
                        this.activity.loading = true;
                        break;
                    }
                    this.activity.parseGameList(games_array);
                    // Collection lists come in a single page, and a page of fewer than 10 games,
                    // say 7, marks the end of the list.
                    if (this.activity.gameListArg.equals("collGameList") || games_array.length() < 10) {
                        this.activity.loading = true;
                    }
                    if (this.activity.loading) {
                        if (this.activity.footerView != null && this.activity.gameListView.getFooterViewsCount() != 0) {
                            this.activity.gameListView.removeFooterView(this.activity.footerView);
                            // Returning here skips setting currentPage to 1, so no next page is
                            // requested.
                            return;
                        } else {
                            return;
                        }
                    }
                    break;
            }
            this.activity.currentPage = 1;
        }
    }
}
