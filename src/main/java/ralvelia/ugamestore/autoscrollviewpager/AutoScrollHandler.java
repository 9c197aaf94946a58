/*
 * Drives auto-scrolling for the owning AutoScrollViewPager. Each message whose what is 0 advances
 * one page and then posts the next such message after the owner's interval, so scrolling repeats
 * as a self-rescheduling loop.
 */
package ralvelia.ugamestore.autoscrollviewpager;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler
{
    final AutoScrollViewPager owner;

    AutoScrollHandler(AutoScrollViewPager viewPager)
    {
        owner = viewPager;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        // Only code 0 does any work; any other message code is ignored.
        switch(message.what)
        {
        case 0:
            // Scroll one page, then schedule the next scroll.
            owner.scrollOnce();
            owner.sendScrollMessage(owner.interval);
            break;
        default:
            break;
        }
    }
}
