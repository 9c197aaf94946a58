/*
 * A Volley image cache backed by a byte-bounded LRU that keeps only small bitmaps. Its limit is
 * sized from the app's memory class, and lookups, inserts and removals go straight to the LRU
 * under the keys Volley builds.
 */
package ralvelia.ugamestore.network;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapMemoryCache implements ImageLoader.ImageCache
{
    final VolleyClient client;
    private LruCache<String, Bitmap> lruCache;

    public BitmapMemoryCache(VolleyClient volleyclient, Context context)
    {
        client = volleyclient;
        // One sixth of the app's memory class, in bytes.
        int cacheSize = ((ActivityManager)context.getSystemService("activity")).getMemoryClass() / 6 * 1024 * 1024;
        // The integer division runs first, so a 64 MB memory class gives 10, and the limit is
        // 10485760 bytes.
        lruCache = new BitmapLruCache(this, cacheSize);
    }

    public void removeBitmap(String s)
    {
        lruCache.remove(s);
    }

    public Bitmap getBitmap(String s)
    {
        return lruCache.get(s);
    }

    public void putBitmap(String s, Bitmap bitmap)
    {
        // A bitmap 240 pixels or more in either dimension is never stored, so later lookups for
        // its key miss and return null.
        if(bitmap.getHeight() < 240 && bitmap.getWidth() < 240)
        {
            lruCache.put(s, bitmap);
        }
    }
}
