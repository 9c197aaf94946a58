/*
 * Page-change listener for the big-image pager whose callbacks are all empty, so selecting,
 * scrolling or settling on a page does no extra work; the activity reference is held but never
 * read.
 */
package ralvelia.ugamestore.subactivity;

import android.support.v4.view.ViewPager;

class BigImagePageChangeListener implements ViewPager.OnPageChangeListener {

	final GameDetailShowBigImageActivity activity;

    BigImagePageChangeListener(
			GameDetailShowBigImageActivity gameDetailShowBigImageActivity) {
		super();
		this.activity = gameDetailShowBigImageActivity;
	}

    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
