/*
 * Keeps the carousel's page dots in step with the pager and makes the pager loop. With more than
 * two pages, the first and last pages are wrap-around copies, and landing on one jumps without
 * animation to its matching real page.
 */
package ralvelia.ugamestore.subactivity;

import android.support.v4.view.ViewPager;

/**
 * 轮播图片翻页interface
 *
 */

class AttendPagerChangeListener implements ViewPager.OnPageChangeListener
{

    final AttendActivity activity;

    // 构造方法
    AttendPagerChangeListener(AttendActivity nactivity)
    {
        activity = nactivity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {

    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        if (activity.posterViews.size() > 2)
        {
            // 首尾两页用于循环，跳回对应的中间页
            if (position == 0)
            {
                position = activity.posterViews.size() - 2;
                activity.posterPager.setCurrentItem(position, false);
            } else if (position == activity.posterViews.size() - 1)
            {
                position = 1;
                activity.posterPager.setCurrentItem(position, false);
            }
            // Dots count real pages only, so with 5 views, page 3 (reached from 0) lights dot 2
            // and page 1 (reached from 4) lights dot 0.
            activity.setCurrentDot(position - 1);
        } else
        {
            activity.setCurrentDot(position);
        }
    }

}
