/*
 * Loads the next page when the joystick list is scrolled to its last row. It also removes the
 * footer while a load is running and records the scroll state in spareCount.
 */
package ralvelia.ugamestore.subactivity;

import android.widget.AbsListView;

class JoystickScrollListener implements AbsListView.OnScrollListener {
	final JoystickActivity activity;

	JoystickScrollListener(JoystickActivity joystickactivity) {
		activity = joystickactivity;
	}

	@Override
	public void onScroll(AbsListView abslistview, int i, int j, int k) {

		int lastIndex = (i + j) - 1;// 获取最后可见项是第几项

		if (activity.isLoading) {
			if (activity.footerView != null
					&& activity.gameListView.getFooterViewsCount() != 0) {
				activity.gameListView.removeFooterView(activity.footerView);
			}
		} else {
			// For example, first visible row 10, 5 visible rows and 15 total rows give lastIndex
			// 14, which equals 15 - 1. With one header view, loadPage is then called with 13.
			if (lastIndex == (k - 1) && activity.pageNumber == 1) {
				int count = lastIndex - activity.gameListView.getHeaderViewsCount();
				activity.loadPage(count);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView abslistview, int i) {
		activity.spareCount = i;
	}
}
