/*
 * A process-wide holder for Volley. init builds, once, one queue for API requests and a second
 * queue that feeds an ImageLoader backed by the small-bitmap memory cache. The static helpers
 * enqueue requests and load images, and they return false rather than throw when called before
 * init or after destroy. destroy stops both queues and clears the shared state so that init can
 * rebuild it.
 */
package ralvelia.ugamestore.network;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

public class VolleyClient {
    private static VolleyClient instance = null;
    private static RequestQueue requestQueue = null;
    private static RequestQueue imageRequestQueue = null;
    private static ImageLoader imageLoader = null;
    private static BitmapMemoryCache imageCache = null;

    /**
     * This constructor runs only from init. It assigns the static fields so that the static
     * helpers can reach them without the instance.
     */
    private VolleyClient(Context context) {
        requestQueue = Volley.newRequestQueue(context);
        imageRequestQueue = Volley.newRequestQueue(context);
        imageCache = new BitmapMemoryCache(this, context);
        imageLoader = new ImageLoader(imageRequestQueue, imageCache);

        Log.i("VolleyClient", "VolleyClient\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd\ufffd");
    }

    /**
     * Before init or after destroy, this logs an error and returns null.
     */
    public static RequestQueue getRequestQueue() {
        if (instance == null) {
            Log.e("VolleyClient", "VolleyClient not init!");
            return null;
        } else {
            return requestQueue;
        }
    }

    /**
     * Later calls, even with another context, keep the first instance. destroy must run first for
     * a rebuild.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new VolleyClient(context);
        }
    }

    /**
     * The key uses max width and height 0, matching loads made with no size limit, such as
     * loadImage. ImageLoader keeps its key builder private, so the key is built here the same
     * way: "#W" width "#H" height "#S" the ordinal of the default scale type, then the URL.
     */
    public static void evictImage(String s) {
        if (imageCache != null) {
            String cacheKey = "#W0#H0#S" + ImageView.ScaleType.CENTER_INSIDE.ordinal() + s;
            imageCache.removeBitmap(cacheKey);
        }
    }

    /**
     * Returns false when the client was never initialised or was destroyed; the request is then
     * dropped.
     */
    public static boolean addRequest(Request request) {
        boolean flag = true;
        if (requestQueue != null) {
            requestQueue.add(request);
        } else {
            flag = false;
        }

        return flag;
    }

    /**
     * The listener shows defaultRes while loading and errRes on failure. The call has no size
     * limit, so its cache key is the one evictImage removes.
     */
    public static boolean loadImage(String uri, ImageView imageview, int defaultRes, int errRes) {
        boolean flag = true;
        ImageLoader.ImageListener imagelistener = ImageLoader.getImageListener(imageview, defaultRes, errRes);
        if (imageLoader != null) {
            imageLoader.get(uri, imagelistener);
        } else {
            flag = false;
        }

        return flag;
    }

    /**
     * Stores defaultImg as the view's tag before the URL is set. The view then fetches the image
     * through the shared loader.
     */
    public static boolean loadNetworkImage(String s, NetworkImageView networkimageview, String defaultImg) {
        boolean flag = true;
        if (imageLoader != null) {
            networkimageview.setTag(defaultImg);
            networkimageview.setImageUrl(s, imageLoader);
        } else {
            flag = false;
        }
        return flag;
    }

    public static ImageLoader getImageLoader() {
        if (instance == null) {
            Log.e("VolleyClient", "VolleyClient not init!");
            return null;
        } else {
            return imageLoader;
        }
    }

    /**
     * stop halts the dispatch threads. cancelAll(context) cancels only the requests whose tag
     * equals that context.
     */
    public static void destroy(Context context) {
        if (requestQueue != null) {

            requestQueue.stop();
            requestQueue.cancelAll(context);
            requestQueue = null;
        }

        // The loader and the cache are cleared only here, since they were built together with the
        // image queue.
        if (imageRequestQueue != null) {
            imageRequestQueue.stop();
            imageRequestQueue.cancelAll(context);
            imageRequestQueue = null;
            imageLoader = null;
            imageCache = null;
        }

        instance = null;
    }

}
