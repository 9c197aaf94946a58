/*
 * Refresh button handler for CategoriesActivity's error view. With no network it only toasts.
 * Otherwise it toasts and, unless a load is already running, sets the loading flag, switches the
 * error view to its refreshing state and calls requestCategories.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;

class CategoriesRefreshClickListener implements View.OnClickListener
{
	final CategoriesActivity activity;

	CategoriesRefreshClickListener(CategoriesActivity nactivity)
	{
		activity = nactivity;
	}

	@Override
	public void onClick(View arg0)
	{
		if (!GenericMethod.isNetworkConnected(activity.context))
		{
			GenericMethod.showShortToast(activity.context,
					activity.getString(R.string.network_error_short_info));
		} else
		{
			GenericMethod.showShortToast(activity.context,
					activity.getString(R.string.refreshing_str));
			// The loading flag is cleared by CategoriesCallback.onError, so taps in between send
			// no second request.
			if (!activity.loading)
			{
				activity.loading = true;
				activity.errorText.setText(activity
						.getString(R.string.refreshing_str));
				activity.refreshButton.setVisibility(View.GONE);
				activity.waitImage.setVisibility(View.VISIBLE);
				activity.waitAnimation.start();
				activity.requestCategories();
			}
		}
	}

}
