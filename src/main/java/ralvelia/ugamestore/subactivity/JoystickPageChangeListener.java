/*
 * Page listener for the poster pager that keeps its looping position and the indicator dots in
 * step.
 */
package ralvelia.ugamestore.subactivity;

import android.support.v4.view.ViewPager;

class JoystickPageChangeListener implements ViewPager.OnPageChangeListener {
    final JoystickActivity activity;

    JoystickPageChangeListener(JoystickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    // Wraps the looping poster pager around its first and last pages
    @Override
    public void onPageSelected(int position) {
        // With more than two pages, page 0 jumps without animation to size minus 2, and the last
        // page jumps to 1. Worked example: with 5 views, page 0 becomes 3 and selects dot 2, and
        // page 4 becomes 1 and selects dot 0.
        if (activity.posterViews.size() > 2) {
            if (position == 0) {
                position = activity.posterViews.size() - 2;

                activity.posterPager.setCurrentItem(position, false);
            } else if (position == activity.posterViews.size() - 1) {
                position = 1;

                activity.posterPager.setCurrentItem(position, false);
            }

            activity.selectPosterDot(position - 1);
        } else {
            // With two or fewer pages there is no wrapping, and the page position is used directly
            // as the dot index.
            activity.selectPosterDot(position);
        }
    }
}
