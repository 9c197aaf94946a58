/*
 * Touch listener that feeds every event to the given GestureDetector so taps can be recognized,
 * then returns false so the event stays unconsumed and the view's own touch handling still runs.
 */
package ralvelia.ugamestore.subactivity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class BigImageTouchListener implements View.OnTouchListener {

	final GameDetailShowBigImageActivity activity;
    private final GestureDetector gestureDetector;

    BigImageTouchListener(GameDetailShowBigImageActivity gameDetailShowBigImageActivity, GestureDetector gestureDetector) {
		super();
		this.activity = gameDetailShowBigImageActivity;
		this.gestureDetector = gestureDetector;
	}

    public boolean onTouch(View v, MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);
        return false;
    }
}
