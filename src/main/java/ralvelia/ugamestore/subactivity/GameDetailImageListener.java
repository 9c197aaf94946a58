/*
 * Sizes and fills one screenshot slot, imageViews[position], of the game detail gallery when its
 * image load finishes. A landscape bitmap gets a wider box with FIT_CENTER, and a portrait or
 * square one gets a narrower box with CENTER_CROP. A failed load or a null bitmap shows
 * defaultBitmap in the narrow box with FIT_CENTER. All boxes share one height and one set of
 * margins derived from screenWidth and densityDpi, and nothing happens once the activity's context
 * is cleared.
 */
package ralvelia.ugamestore.subactivity;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.lang.ref.WeakReference;

class GameDetailImageListener implements ImageLoader.ImageListener {

    private final int position;
    final GameDetailActivity activity;

    GameDetailImageListener(GameDetailActivity gameDetailActivity, int pos) {
        super();
        this.activity = gameDetailActivity;
        this.position = pos;
    }

    public void onErrorResponse(VolleyError error) {
        if (this.activity.context != null) {
            // On a screen 1080 px wide the box is 1080*2/5 = 432 px wide and 432*4/3 = 576 px
            // tall.
            LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(this.activity.screenWidth * 2 / 5, (this.activity.screenWidth * 2 / 5) * 4 / 3);
            // Margins of densityDpi*5/160 px convert 5 dp to pixels, for example 15 px at 480 dpi.
            Params.setMargins((this.activity.densityDpi * 5) / 160, (this.activity.densityDpi * 5) / 160, (this.activity.densityDpi * 5) / 160, (this.activity.densityDpi * 5) / 160);
            this.activity.imageViews[this.position].setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.activity.imageViews[this.position].setLayoutParams(Params);
            this.activity.imageViews[this.position].setImageBitmap(this.activity.defaultBitmap);
        }
    }

    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (this.activity.context != null) {
            Bitmap bitmap = response.getBitmap();
            if (bitmap != null) {
                Log.w("GameDetailActivity", "W=" + bitmap.getWidth());
                Log.w("GameDetailActivity", "H=" + bitmap.getHeight());
                WeakReference<Bitmap> bitmapWr = new WeakReference<>(bitmap);
                // Only strictly wider images take this branch; a square bitmap uses the narrow
                // CENTER_CROP layout.
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    // Landscape boxes widen to two thirds of the screen, 720 px at 1080, while
                    // keeping the 576 px height used for portrait images.
                    LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams((this.activity.screenWidth * 2) / 3, (this.activity.screenWidth * 2 / 5) * 4 / 3);
                    Params.setMargins((this.activity.densityDpi * 5) / 160, (this.activity.densityDpi * 5) / 160, (this.activity.densityDpi * 5) / 160, (this.activity.densityDpi * 5) / 160);
                    this.activity.imageViews[this.position].setScaleType(ImageView.ScaleType.FIT_CENTER);
                    this.activity.imageViews[this.position].setLayoutParams(Params);
                    this.activity.imageViews[this.position].setImageBitmap((Bitmap) bitmapWr.get());
                    return;
                }
                LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams((this.activity.screenWidth * 2) / 5, (this.activity.screenWidth * 2 / 5) * 4 / 3);
                Params.setMargins((this.activity.densityDpi * 5) / 160, (this.activity.densityDpi * 5) / 160, (this.activity.densityDpi * 5) / 160, (this.activity.densityDpi * 5) / 160);
                // CENTER_CROP fills the narrow box with the portrait image and trims whatever
                // overflows the 3:4 frame.
                this.activity.imageViews[this.position].setScaleType(ImageView.ScaleType.CENTER_CROP);
                this.activity.imageViews[this.position].setLayoutParams(Params);
                this.activity.imageViews[this.position].setImageBitmap((Bitmap) bitmapWr.get());
                return;
            }
            // A response without a bitmap falls back to the same placeholder layout as
            // onErrorResponse.
            LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams((this.activity.screenWidth * 2) / 5, (this.activity.screenWidth * 2 / 5) * 4 / 3);
            Params.setMargins((this.activity.densityDpi * 5) / 160, (this.activity.densityDpi * 5) / 160, (this.activity.densityDpi * 5) / 160, (this.activity.densityDpi * 5) / 160);
            this.activity.imageViews[this.position].setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.activity.imageViews[this.position].setLayoutParams(Params);
            this.activity.imageViews[this.position].setImageBitmap(this.activity.defaultBitmap);
        }
    }
}
