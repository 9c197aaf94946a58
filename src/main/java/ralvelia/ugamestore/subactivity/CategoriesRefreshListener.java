/*
 * Refresh button handler for CategoriesFragment's error view. With no network it only toasts.
 * Otherwise it toasts and, unless a refresh is running, sets refreshing, shows the spinner in
 * place of the button and calls loadCategories.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;

class CategoriesRefreshListener implements View.OnClickListener {
	final CategoriesFragment fragment;

	CategoriesRefreshListener(CategoriesFragment categoriesFragment) {
		fragment = categoriesFragment;
	}

	@Override
	public void onClick(View arg0) {
		if (!GenericMethod.isNetworkConnected(fragment.context)) {
			GenericMethod.showShortToast(fragment.context,
					fragment.getString(R.string.network_error_short_info));
		} else {
			GenericMethod.showShortToast(fragment.context,
					fragment.getString(R.string.refreshing_str));
			// The refreshing toast above appears even when this check drops the tap.
			if (!fragment.refreshing) {
				fragment.refreshing = true;
				fragment.emptyText.setText(fragment
						.getString(R.string.refreshing_str));
				fragment.refreshButton.setVisibility(View.GONE);
				fragment.waitImage.setVisibility(View.VISIBLE);
				fragment.waitAnimation.start();
				fragment.loadCategories();
			}
		}
	}

}
