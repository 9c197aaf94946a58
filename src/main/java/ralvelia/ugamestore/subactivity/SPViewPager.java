/*
 * A ViewPager that keeps its parent from taking over a touch until the swipe runs past the first
 * or last page. Each move is compared with the ACTION_DOWN point, not with the previous event.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SPViewPager extends ViewPager {

	private float downX = 0;
	private float downY = 0;
	
	public SPViewPager(Context context) {
		super(context);
	}
	
	public SPViewPager(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Claims the gesture from the start; ACTION_UP or ACTION_CANCEL always hands it back.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// A purely vertical drag is released only on an end page. Dragging left, with x below
			// downX, frees the parent only on the last page, and dragging right only on the first
			// page.
			if (downX == ev.getX() && downY != ev.getY()){
				if (getCurrentItem() == 0
				  || getCurrentItem() == getAdapter().getCount() - 1) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
			} else if (downX > ev.getX()) {
				if (getCurrentItem() == getAdapter().getCount() - 1) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
			} else if (downX < ev.getX()){
				if (getCurrentItem() == 0) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
			} else {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		default:
			break;
			
		}
		
		return super.onInterceptTouchEvent(ev);
	}
}
