/*
 * A ListView that stops claiming a touch gesture once its accumulated sideways travel exceeds its
 * vertical travel, leaving horizontal swipes to its children; otherwise ListView's own
 * interception decides.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class SPListView extends ListView {
	
	private float lastX = 0;
	private float lastY = 0;
	
	private float totalDx = 0;
	private float totalDy = 0;

	public SPListView(Context context) {
		super(context);
	}
	
	public SPListView(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	public SPListView(Context context, AttributeSet attr, int defValue) {
		super(context, attr, defValue);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		switch (ev.getAction()) {

		case MotionEvent.ACTION_DOWN:
			totalDx = 0;
			totalDy = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float x = ev.getX();
			float y = ev.getY();
			// Absolute steps since ACTION_DOWN are summed. Steps (5,2) then (1,6) give 5 > 2,
			// returning false, and then 6 < 8, deferring to ListView.
			totalDx += Math.abs(x - lastX);
			totalDy += Math.abs(y - lastY);
			lastX = x;
			lastY = y;
			
			if (totalDx > totalDy) {
				return false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			break;
		default:
			break;
			
		}
		
		return super.onInterceptTouchEvent(ev);
	}
}
