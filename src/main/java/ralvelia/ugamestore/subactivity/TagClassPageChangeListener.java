/*
 * Keeps TagClassActivity's two-tab header in step with its ViewPager. On each page selection it
 * slides the underline from the old tab to the new one, recolors the two tab labels, and then
 * records the new tab in currentTab. Scroll callbacks are ignored.
 */
package ralvelia.ugamestore.subactivity;

import android.support.v4.view.ViewPager;

import android.graphics.Color;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class TagClassPageChangeListener implements ViewPager.OnPageChangeListener {
    final TagClassActivity activity;

    public TagClassPageChangeListener(TagClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Each tab is half the screen wide. With a screenWidth of 1080, moving from tab 0 to tab 1
        // slides the line from x 0 to 540, and integer division drops an odd pixel.
        Animation animation = new TranslateAnimation(activity.currentTab*(activity.screenWidth/2),arg0*(activity.screenWidth/2),0,0);
        // Fill-after keeps the line at its end position once the 200 ms animation stops; without
        // it the line would jump back.
        animation.setFillAfter(true);
        animation.setDuration(200);
        activity.bottomLine.startAnimation(animation);

        if(arg0 == 0) {
            activity.leftTv.setTextColor(Color.parseColor("#FF0079b7"));
            activity.rightTv.setTextColor(Color.parseColor("#FF555555"));
        }
        else if(1 == arg0) {
            activity.rightTv.setTextColor(Color.parseColor("#FF0079b7"));
            activity.leftTv.setTextColor(Color.parseColor("#FF555555"));
        }
        else {
            // Any page index other than 0 or 1 only logs a warning, but it is still stored as
            // currentTab below.
            Log.w("TagClassActivity", "viewpager page error!");
        }
        // Must be assigned after the animation is built, because the animation's start position
        // reads the previous tab.
        activity.currentTab = arg0;
    }
}
