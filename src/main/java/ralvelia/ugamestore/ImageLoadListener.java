/*
 * Shows a push notification once its image loads and keeps only one push bitmap alive.
 */
package ralvelia.ugamestore;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

class ImageLoadListener implements ImageListener{

	final UGamePush push;
	
	ImageLoadListener(UGamePush p){
		push = p;
	}
	
	@Override
	public void onErrorResponse(VolleyError arg0) {}

	@Override
	public void onResponse(ImageContainer response, boolean arg1) {
		Bitmap bitmap = response.getBitmap();
		// Volley's ImageLoader can report an immediate response with no bitmap before loading
		// ends; that call is skipped.
		if(bitmap!=null){
			push.showNotification(push.pushGameId, push.pushTitle, push.pushText, bitmap);
			// The notification is shown before the old bitmap is recycled, and the same object is
			// never recycled, since it is now in use.
			if(push.pushBitmap!=null&&push.pushBitmap!=bitmap&&!push.pushBitmap.isRecycled()){
				push.pushBitmap.recycle();
			}
			push.pushBitmap = bitmap;
		}
	}

}
