/*
 * Forwards each newly selected guide page index to the activity's dot indicator; scroll events are
 * ignored.
 */
package ralvelia.ugamestore;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener{

	final GuideOptimizationActivity activity;
	
	GuidePageChangeListener(GuideOptimizationActivity a)
	{
		activity = a;
	}
	
	@Override
	public void onPageScrolled(int i, float paramFloat, int paramInt2) {}

	@Override
	public void onPageSelected(final int page)
	{
		activity.selectDot(page);
	}

	@Override
	public void onPageScrollStateChanged(int i) { 		
	}
	
}
