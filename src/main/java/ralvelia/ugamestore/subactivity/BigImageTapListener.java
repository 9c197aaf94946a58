/*
 * Gesture callback that closes the big-image activity on a confirmed single tap, returning true to
 * report the tap as handled.
 */
package ralvelia.ugamestore.subactivity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class BigImageTapListener extends GestureDetector.SimpleOnGestureListener {

	final GameDetailShowBigImageActivity activity;

    BigImageTapListener(GameDetailShowBigImageActivity gameDetailShowBigImageActivity) {
		super();
		this.activity = gameDetailShowBigImageActivity;
	}

    public boolean onSingleTapConfirmed(MotionEvent event) {
        this.activity.finish();
        return true;
    }
}
