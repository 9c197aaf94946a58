/*
 * Retries the first page from the network-error empty view. It shows a toast either way and does
 * nothing more when offline.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;

class RefreshClickListener4 implements View.OnClickListener {

	final GameListFragment2 fragment;
	
	RefreshClickListener4(GameListFragment2 tagClassActivity) {
		this.fragment = tagClassActivity;
	}

	@Override
	public void onClick(View v) {
		if(!GenericMethod.isNetworkConnected(fragment.context)){
			GenericMethod.showShortToast(fragment.context,fragment.getString(R.string.network_error_short_info));
		}else{
			GenericMethod.showShortToast(fragment.context,fragment.getString(R.string.refreshing_str));
			// refreshing blocks repeated taps until GameListResponseHandler.onError clears it. The
			// widgets used here exist because this button lives in the layout that showEmptyView
			// created.
			if(!fragment.refreshing){
				fragment.refreshing = true;
				fragment.messageText.setText(fragment.getString(R.string.refreshing_str));
				fragment.refreshButton.setVisibility(View.GONE);
				fragment.loadingImage.setVisibility(View.VISIBLE);
				fragment.loadingAnimation.start();
				fragment.requestGames(0);
			}
		}	
	}
}
