package ralvelia.ugamestore.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * A ViewPager that moves to the next page by itself every interval ms through AutoScrollHandler,
 * and pages at the speed of AutoScrollScroller. From the last page it goes back to the first,
 * animated only with border animation on. A touch pauses the scrolling until it ends, when
 * stopScrollWhenTouch is set.
 */
public class AutoScrollViewPager extends ViewPager {

	long interval = 3000;
	private final AutoScrollHandler handler;
	private boolean autoScroll = false;
	private boolean stopScrollWhenTouch = true;
	private boolean stoppedByTouch = false;
	private boolean borderAnimation = true;

	public AutoScrollViewPager(Context context) {
		super(context);
		handler = new AutoScrollHandler(this);
		setScroller();
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new AutoScrollHandler(this);
		setScroller();
	}

	private void setScroller() {
		try {
			Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			scrollerField.set(this, new AutoScrollScroller(getContext(),
					(Interpolator) interpolatorField.get(null)));
		} catch (Exception e) {
			Log.w("AutoScrollViewPager", "default scroller kept", e);
		}
	}

	public void startAutoScroll() {
		autoScroll = true;
		sendScrollMessage(interval);
	}

	/** Starts scrolling with a move every delay ms. */
	public void startAutoScroll(int delay) {
		interval = delay;
		startAutoScroll();
	}

	public void stopAutoScroll() {
		autoScroll = false;
		handler.removeMessages(0);
	}

	public void setStopScrollWhenTouch(boolean stop) {
		stopScrollWhenTouch = stop;
	}

	public void setBorderAnimation(boolean animation) {
		borderAnimation = animation;
	}

	void sendScrollMessage(long delay) {
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, delay);
	}

	void scrollOnce() {
		if (getAdapter() == null || getAdapter().getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next >= getAdapter().getCount()) {
			setCurrentItem(0, borderAnimation);
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (stopScrollWhenTouch) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN && autoScroll) {
				stoppedByTouch = true;
				stopAutoScroll();
			} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
					&& stoppedByTouch) {
				stoppedByTouch = false;
				startAutoScroll();
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
