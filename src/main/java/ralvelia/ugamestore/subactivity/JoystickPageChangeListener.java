package ralvelia.ugamestore.subactivity;

import android.support.v4.view.bn;

class JoystickPageChangeListener implements bn {
    final JoystickActivity activity;

    JoystickPageChangeListener(JoystickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(int state) {}

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {}

    // Wraps the looping poster pager around its first and last pages
    @Override
    public void a(int position) {
        if (activity.posterViews.size() > 2) {
            if (position == 0) {
                position = activity.posterViews.size() - 2;

                activity.posterPager.a(position, false);
            } else if (position == activity.posterViews.size() - 1) {
                position = 1;

                activity.posterPager.a(position, false);
            }

            activity.selectPosterDot(position - 1);
        } else {
            activity.selectPosterDot(position);
        }
    }
}
