/*
 * Keeps SubClassActivity's two-tab header in step with its ViewPager: on each page change it
 * slides the bottom line and recolours the two tab labels.
 */
package ralvelia.ugamestore.subactivity;

import android.support.v4.view.ViewPager;

import android.graphics.Color;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class TabIndicatorListener implements ViewPager.OnPageChangeListener {

	final SubClassActivity activity;
	
	public TabIndicatorListener(SubClassActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		 // Each tab is half the screen wide; on a 1080-pixel screen, moving from tab 0 to tab 1
		 // slides the line from x 0 to 540. setFillAfter keeps it there.
		 Animation animation = new TranslateAnimation(
				 (activity.screenWidth/2)*activity.currentTab, (activity.screenWidth/2)*position,
	                    0,0);
			 animation.setFillAfter(true);
			 animation.setDuration(200);
			 activity.bottomLine.startAnimation(animation);

			
			if(position == 0){
				activity.leftTv.setTextColor(Color.parseColor("#FF0079b7"));
				activity.rightTv.setTextColor(Color.parseColor("#FF555555"));
			}else if(1 == position){
				activity.rightTv.setTextColor(Color.parseColor("#FF0079b7"));
				activity.leftTv.setTextColor(Color.parseColor("#FF555555"));
			}else{
				// Only two pages are handled; any other position logs a warning and leaves the
				// colours unchanged.
				Log.w("SubClassActivity","viewpager page error!");
			}
			
			// Stored last, because the animation above must start from the previous tab.
			activity.currentTab = position;
	}
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

}
