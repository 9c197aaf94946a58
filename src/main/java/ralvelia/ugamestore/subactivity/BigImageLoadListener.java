/*
 * Receives one full-size screenshot for the big-image pager. It stores the image in the activity's
 * bitmaps array at the slot fixed at construction, then hands it to pagerAdapter for display.
 * Landscape images are rotated by 90 degrees first. Null bitmaps, load errors and results that
 * arrive after the activity's context is cleared are ignored, so the slot keeps its previous
 * content.
 */
package ralvelia.ugamestore.subactivity;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class BigImageLoadListener implements ImageLoader.ImageListener {

    private final int position;
	final GameDetailShowBigImageActivity activity;

    BigImageLoadListener(GameDetailShowBigImageActivity gameDetailShowBigImageActivity, int pos) {
		super();
		this.activity = gameDetailShowBigImageActivity;
		this.position = pos;
	}

    /**
     * Failures are ignored, and the slot keeps whatever bitmap it already holds.
     */
    public void onErrorResponse(VolleyError error) {
    }

    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (this.activity.context != null) {
            Bitmap b = response.getBitmap();
            if (b != null) {
                int width = b.getWidth();
                int height = b.getHeight();
                // landscape images are rotated to fit the portrait pager
                if (width > height) {
                    if (this.activity.bitmaps != null) {
                        this.activity.bitmaps[this.position] = GameDetailShowBigImageActivity.rotateBitmap(b, 90);
                        // After rotation only the stored result is kept, so the source is recycled
                        // when both sides exceed 240; a 1280x720 image is recycled and a 300x200
                        // one is not.
                        if (width > 240 && height > 240 && !b.isRecycled()) {
                            b.recycle();
                        }
                        if (this.activity.pagerAdapter != null) {
                            this.activity.pagerAdapter.setScaledBitmap(this.position, this.activity.bitmaps[this.position], 0, 0);
                            return;
                        }
                        return;
                    }
                    return;
                } else if (this.activity.bitmaps != null) {
                    // Large portrait images are stored as delivered, while smaller ones, such as
                    // 200x300, are stored as a copy made with the same config.
                    if (width > 240 && height > 240) {
                        this.activity.bitmaps[this.position] = b;
                    } else {
                        this.activity.bitmaps[this.position] = b.copy(b.getConfig(), false);
                    }
                    if (this.activity.pagerAdapter != null) {
                        this.activity.pagerAdapter.setScaledBitmap(this.position, this.activity.bitmaps[this.position], 0, 0);
                        return;
                    }
                    return;
                } else {
                    return;
                }
            }
        }
    }
}
