/*
 * Pager listener for MyLipinActivity that reacts only to page selection: it slides the tab
 * underline, recolors the two tab labels and records the new page.
 */
package ralvelia.ugamestore.subactivity;

import android.support.v4.view.ViewPager;

import android.graphics.Color;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class LipinPageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	// moves the tab underline to the selected page and highlights its tab
	@Override
	public void onPageSelected(int arg0) {
		// Each tab is half the screen wide, so the line moves from currentPage times half to the
		// new page times half; with a 1080-pixel width, going to page 1 moves it from 0 to 540.
		final Animation animation = new TranslateAnimation(
				activity.screenWidth / 2 * activity.currentPage, activity.screenWidth
						/ 2 * arg0, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(200);

		activity.bottomLine.startAnimation(animation);

		if (arg0 == 0) {
			activity.leftTab.setTextColor(Color.parseColor("#FF0079b7"));
			activity.rightTab.setTextColor(Color.parseColor("#FF555555"));

		} else if (1 == arg0) {
			activity.rightTab.setTextColor(Color.parseColor("#FF0079b7"));
			activity.leftTab.setTextColor(Color.parseColor("#FF555555"));
		} else {
			Log.w("MyLiPinActivity", "viewpager page error!");
		}

		// Updated only after the animation is built, because the start offset reads the old page.
		activity.currentPage = arg0;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	public LipinPageChangeListener(MyLipinActivity act) {
		activity = act;
	}
	
	final MyLipinActivity activity;

}
