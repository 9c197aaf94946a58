/*
 * Handles the retry button on the list's error view, reloading posters and the first page when the
 * network is connected.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.GenericMethod;

class RetryClickListener2 implements View.OnClickListener {
    
	final private GameListFragment fragment;
	
	RetryClickListener2(GameListFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{		
		if(!GenericMethod.isNetworkConnected(fragment.context)) {
			GenericMethod.showShortToast(fragment.context, fragment.getString(R.string.network_error_short_info));
		}
		else
		{
			GenericMethod.showShortToast(fragment.context, fragment.getString(R.string.refreshing_str));
			// While a reload is running, a tap only shows the toast until the error callback
			// clears the flag.
			if(!fragment.refreshing)
			{
				fragment.refreshing = true;
				// Switches the error view to its loading look before the requests go out.
				fragment.messageText.setText(fragment.getString(R.string.refreshing_str));
				fragment.retryButton.setVisibility(View.GONE);
				fragment.loadingIcon.setVisibility(View.VISIBLE);
				fragment.loadingAnimation.start();

				//重新加载吧
				fragment.ensurePosters();
				fragment.loadGames(0);
			}
		}
	}
}
