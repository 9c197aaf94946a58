/*
 * An LRU map from key to Bitmap whose capacity is counted in bytes. Each entry weighs its row
 * bytes times its height, and every removal of an entry requests a garbage collection.
 */
package ralvelia.ugamestore.network;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap>
{
    final BitmapMemoryCache cache;

    BitmapLruCache(BitmapMemoryCache bitmapmemorycache, int i)
    {
        super(i);
        cache = bitmapmemorycache;
    }

    @Override
    protected int sizeOf(String s, Bitmap bitmap)
    {
        // For example, a 200x200 ARGB_8888 bitmap has 800 row bytes, so it weighs 160000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    protected void entryRemoved(boolean flag, String s, Bitmap bitmap, Bitmap bitmap1)
    {
        // LruCache calls this for evictions, for explicit removals and for values replaced by put
        // alike.
        System.gc();
    }
}
