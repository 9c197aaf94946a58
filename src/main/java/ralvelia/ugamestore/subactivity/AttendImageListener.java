/*
 * Receives the event image loaded by Volley's ImageLoader and keeps it in AttendActivity's
 * luckyBitmap. Once a bitmap is present, it swaps the loading view for the image and makes the
 * image clickable through AttendUrlClickListener. Load errors are ignored.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

// 图片资源请求回调
class AttendImageListener implements ImageLoader.ImageListener {
    final AttendActivity activity;

    AttendImageListener(AttendActivity act) {
        activity = act;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
        if (activity.mContext == null) {
            return;
        }
        activity.luckyBitmap = imageContainer.getBitmap();
        // Volley can call back first without a bitmap, so the views change only when a bitmap and
        // both views exist.
        if (activity.luckyBitmap != null && activity.luckyImage != null  && activity.luckyLoading != null)  {
            activity.luckyLoading.setVisibility(View.GONE);
            activity.luckyImage.setVisibility(View.VISIBLE);
            activity.luckyImage.setImageBitmap(activity.luckyBitmap);
            activity.luckyImage.setOnClickListener(new AttendUrlClickListener(this));
        }
    }
}
