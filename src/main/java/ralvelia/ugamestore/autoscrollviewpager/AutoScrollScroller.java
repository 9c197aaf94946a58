/*
 * A Scroller whose animations all run for one fixed, settable duration, which starts at 1000 ms,
 * in place of the duration each caller asks for.
 */
package ralvelia.ugamestore.autoscrollviewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class AutoScrollScroller extends Scroller
{

    private int duration;

    public AutoScrollScroller(Context context, Interpolator interpolator)
    {
        super(context, interpolator);
        duration = 1000;
    }

    /**
     * Takes effect from the next startScroll call. A scroll that is already running keeps the
     * duration it started with.
     */
    public void setDuration(int i)
    {
        duration = i;
    }

    // Always uses the configured duration instead of the requested one.
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int requestedDuration)
    {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
