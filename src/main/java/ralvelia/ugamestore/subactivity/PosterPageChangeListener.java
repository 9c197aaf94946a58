/*
 * Keeps a looping poster pager in step with the fragment's selected poster. With more than two
 * pages, selectPoster gets the page index minus one. For example, with five pages, page 0 jumps to
 * 3 and selects 2, page 4 jumps to 1 and selects 0, and page 2 selects 1.
 */
package ralvelia.ugamestore.subactivity;

import android.support.v4.view.ViewPager;

class PosterPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final HomeFeaturedFragment fragment;
	
	PosterPageChangeListener(final HomeFeaturedFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void onPageScrollStateChanged(final int i) {
		
	}
	
	@Override
	public void onPageScrolled(final int paramInt1, final float paramFloat, final int paramInt2) {
		
	}
	
	@Override
	public void onPageSelected(int i) {
		
		if (fragment.posterViews.size() > 2) {
			// The edge pages jump back into the looped range without animation
			if (i == 0) {
				i = fragment.posterViews.size() - 2;
				fragment.posterPager.setCurrentItem(i, false);
			} else if (i == fragment.posterViews.size() - 1) {
				i = 1;
				fragment.posterPager.setCurrentItem(1, false);
			}
			fragment.selectPoster(i - 1);
		} else {
			fragment.selectPoster(i);
		}
	}
}
