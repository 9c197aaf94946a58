/*
 * Receives the user's icon from Volley's ImageLoader and shows it in two places. It goes into the
 * user icon view as a rounded bitmap and behind the menu button as the raw bitmap. Load errors are
 * ignored.
 */
package ralvelia.ugamestore;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;

class IconLoadListener implements ImageLoader.ImageListener {
	final UgameStoreMainActivity activity;
	
	IconLoadListener(final UgameStoreMainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}

	@Override
	public void onResponse(ImageContainer response, boolean isImmediate) {
		if (activity.context != null) {
			Bitmap roundIcon, bitmap = response.getBitmap();

			// ImageLoader can call onResponse with a null bitmap before the image arrives. In that
			// case both views stay as they were.
			if (bitmap != null) {
				if (activity.userIconView != null) {
					roundIcon = GenericMethod.getRoundedBitmap(bitmap, 0);
					activity.userIconView.setImageBitmap(roundIcon);
				}
				if (activity.menuButtonView != null) {
					// setBackground exists only from API 16, so older devices use
					// setBackgroundDrawable.
					if (Build.VERSION.SDK_INT >= 16) {
						activity.menuButtonView.setBackground(new BitmapDrawable(activity.context.getResources(), bitmap));
					} else {
						activity.menuButtonView.setBackgroundDrawable(new BitmapDrawable(activity.context.getResources(), bitmap));
					}
				}
			}
		}
	}

}
