/*
 * Adapts a raw LruCache to Volley's ImageCache, so the image loader can read and store bitmaps by
 * key.
 */
package ralvelia.ugamestore;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

class BitmapCache implements ImageCache{

	final UGamePush push;
	private final LruCache cache;
	
	BitmapCache(UGamePush p, LruCache c){
		push = p;
		cache = c;
	}
	
	@Override
	public Bitmap getBitmap(String key) {
		// The cache is untyped, so entries are cast back to Bitmap here.
		return (Bitmap) cache.get(key);
	}

	@Override
	public void putBitmap(String key, Bitmap value) {
		cache.put(key, value);
	}

}
