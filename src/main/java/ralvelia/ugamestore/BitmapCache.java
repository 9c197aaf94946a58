package ralvelia.ugamestore;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Adapts the given cache to Volley's ImageCache. Keys and bitmaps pass through unchanged.
 */
class BitmapCache implements ImageCache{

	final UGamePush push;
	private final android.support.v4.c.f cache;
	
	BitmapCache(UGamePush p, android.support.v4.c.f c){
		push = p;
		cache = c;
	}
	
	@Override
	public Bitmap getBitmap(String key) {
		return (Bitmap) cache.a(key);
	}

	@Override
	public void putBitmap(String key, Bitmap value) {
		cache.a(key, value);
	}

}
