/*
 * Touch listener that reports every touch as handled, so the view it is attached to never gets its
 * own touch handling.
 */
package ralvelia.ugamestore.subactivity;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	final HomeFeaturedFragment fragment;
	
	ConsumeTouchListener(final HomeFeaturedFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		
		return true;
	}
}
