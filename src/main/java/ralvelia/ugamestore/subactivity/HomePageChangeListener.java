/*
 * Keeps the home screen's two tab headers in step with its ViewPager. On a page change it slides
 * the tab indicator from the old page's half-width slot to the new one, recolours both tabs and
 * records the new page in currentPage. initialized is true only while the pager reports drag state
 * 1. onPageScrolled uses it to stop the parent from being blocked from intercepting touches once a
 * drag sits exactly on a page boundary.
 */
package ralvelia.ugamestore.subactivity;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class HomePageChangeListener implements ViewPager.OnPageChangeListener
{
	final HomeActivity activity;
	
	public HomePageChangeListener(HomeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onPageSelected(int position)
	{
		// Each tab covers half the screen, so the indicator moves from screenWidth/2 times the old
		// page to screenWidth/2 times the new one. With screenWidth 1080, going from page 0 to 1
		// slides from 0 to 540 pixels; integer division means a width of 1081 also gives 540.
		Animation anim = new TranslateAnimation(activity.screenWidth/2*activity.currentPage, activity.screenWidth/2*position, 0, 0);
		// setFillAfter keeps the indicator at its end position after the 200 ms animation.
		anim.setFillAfter(true);
		anim.setDuration(200);
		activity.tabIndicator.startAnimation(anim);
		
		if(position == 0)
		{
			activity.leftTab.setTextColor(Color.parseColor(new String("#FF0079b7")));
			activity.rightTab.setTextColor(Color.parseColor(new String("#FF555555")));
		}
		else if(1 == position)
		{
			activity.rightTab.setTextColor(Color.parseColor(new String("#FF0079b7")));
			activity.leftTab.setTextColor(Color.parseColor(new String("#FF555555")));
		}
		else
		{
			Log.w("HomeActivity", "viewpager page error!");
		}
		// currentPage is updated after the animation starts, because its old value is the
		// animation's start point.
		activity.currentPage = position;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		if(activity.initialized)
		{
			// An offset of exactly zero during a drag means the pager rests on a page boundary, so
			// the parent may intercept touches again.
			if(0.0f == positionOffset && positionOffsetPixels == 0)
			{
				if(activity.viewPager != null)
				{
					activity.viewPager.getParent().requestDisallowInterceptTouchEvent(false);
				}
			}
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state)
	{
		// State 1 is ViewPager's dragging state; idle and settling both clear initialized.
		if(state == 1)
		{
			activity.initialized = true;
		}
		else
		{
			activity.initialized = false;
		}
	}
}
