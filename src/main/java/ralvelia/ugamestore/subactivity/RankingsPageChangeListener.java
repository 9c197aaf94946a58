/*
 * Keeps the rankings tab strip in step with the ViewPager. On each page selection it slides
 * bottomLine to the new tab and moves the highlight colour from the old tab label to the new one.
 * It tracks the shown page in the activity's currentPage.
 */
package ralvelia.ugamestore.subactivity;

import android.support.v4.view.ViewPager;

import android.graphics.Color;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class RankingsPageChangeListener
    implements ViewPager.OnPageChangeListener
{

    final RankingsActivity rankingsActivity;

    public RankingsPageChangeListener(RankingsActivity rankingsactivity)
    {
        super();
        rankingsActivity = rankingsactivity;
    }

    @Override
    public void onPageSelected(int i)
    {
        // slide the tab indicator from the current tab to the selected one
        Animation translateanimation = new TranslateAnimation(rankingsActivity.screenWidth / 4 * rankingsActivity.currentPage, rankingsActivity.screenWidth / 4 * i, 0.0F, 0.0F);
        // Each tab is screenWidth / 4 wide in integer math, so with 1080 px a move from page 0 to
        // 2 animates x from 0 to 540. Fill-after keeps the line at its end point.
        translateanimation.setFillAfter(true);
        translateanimation.setDuration(200L);
        rankingsActivity.bottomLine.startAnimation(translateanimation);
        if (i >= 0 && i < 4 && rankingsActivity.currentPage >= 0 && rankingsActivity.currentPage < 4)
        {
            rankingsActivity.tabViews[i].setTextColor(Color.parseColor("#FF0079b7"));
            rankingsActivity.tabViews[rankingsActivity.currentPage].setTextColor(Color.parseColor("#FF555555"));
            rankingsActivity.currentPage = i;
        }
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }
}
