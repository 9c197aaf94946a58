/*
 * Keeps the poster pager looping and moves the indicator dot to match the selected page.
 */
package ralvelia.ugamestore.subactivity;

import android.support.v4.view.ViewPager;

class FeaturedPageChangeListener
implements ViewPager.OnPageChangeListener
{
    final FeaturedActivity activity;

    FeaturedPageChangeListener(FeaturedActivity featuredactivity)
    {
        super();
        activity = featuredactivity;
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public void onPageSelected(int i)
    {
        // For example, with 5 pages (3 real ones): selecting 0 jumps to 3 and lights dot 2,
        // selecting 4 jumps to 1 and lights dot 0, and selecting 2 lights dot 1. Passing false to
        // setCurrentItem makes the jump without animation.
        if (activity.posterViews.size() > 2)
        {
            // The first and last pages are wrap-around copies; jump to the matching real page.
            if (i == 0)
            {
                i = activity.posterViews.size() - 2;
                activity.posterPager.setCurrentItem(i, false);
            } else
            if (i == activity.posterViews.size() - 1)
            {
                i = 1;
                activity.posterPager.setCurrentItem(1, false);
            }
            activity.selectPosterDot(i - 1);
            return;
        } else
        {
            // With 2 or fewer pages there are no copies, so the page index is used as the dot
            // index directly.
            activity.selectPosterDot(i);
            return;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }
}
