/*
 * Keeps the two-tab header in step with the ViewPager: on each page change it slides the underline
 * and recolours the two tab labels.
 */
package ralvelia.ugamestore.subactivity;

import android.support.v4.view.ViewPager;

import android.graphics.Color;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	final MainCategoriesActivity activity;

	public TabPageChangeListener(MainCategoriesActivity tabpagechangelistener) {
		super();
		activity = tabpagechangelistener;
	}

	@Override
	public void onPageSelected(int i) {
    	// Each page takes half the screen width in the header. With screenWidth 1080, going from
    	// page 0 to page 1 moves the line from 0 to 540 px, and setFillAfter keeps it there.
    	Animation animation = new TranslateAnimation(activity.screenWidth/2 * activity.currentPage, activity.screenWidth/2 * i, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(200);
		activity.bottomLine.startAnimation(animation);
    	if (i == 0) {//第一个Tab被选中
    		activity.leftTab.setTextColor(Color.parseColor("#FF0079b7"));
    		activity.rightTab.setTextColor(Color.parseColor("#FF555555"));

    	} else if(1 == i) {//第二个Tab被选中
    		activity.rightTab.setTextColor(Color.parseColor("#FF0079b7"));
    		activity.leftTab.setTextColor(Color.parseColor("#FF555555"));
    	}else {
    		Log.w("MainCategoriesActivity", "viewpager page error!");
    	}
    	// Stored after the animation starts, so the next change slides from this page.
    	activity.currentPage = i;
	}

	@Override
	public void onPageScrolled(int i, float f, int j) {
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}
}
