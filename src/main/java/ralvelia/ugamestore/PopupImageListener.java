/*
 * Receives the pop-up ad image. Once a real bitmap arrives, it shows it in a dialog and saves the
 * current ad id as the last one shown.
 */
package ralvelia.ugamestore;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

class PopupImageListener implements ImageListener {
	final UgameStoreMainActivity activity;
	PopupImageListener(final UgameStoreMainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		
	}

	@Override
	public void onResponse(ImageContainer response, boolean isImmediate) {
		if (activity.context != null) {
			activity.cachedBitmap = response.getBitmap();
			// Volley can deliver a null bitmap first. Only a non-null one shows the dialog and
			// advances the saved id, so the same ad is not requested again.
			if (activity.cachedBitmap != null) {
				activity.showAvatarDialog(activity.cachedBitmap);
				activity.lastPopAdId = activity.unusedCounter;
				activity.saveLastPopAdId();
			}
		}
	}

}
