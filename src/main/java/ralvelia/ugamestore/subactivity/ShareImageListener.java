/*
 * Receives the result of loading the share thumbnail and then sends share code 1 for "weibo" or
 * code 2 for "weixin" with the stored title, icon URL and web URL. TaskMessageHandler maps those
 * codes to shareToWeibo and shareToWeixin.
 */
package ralvelia.ugamestore.subactivity;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class ShareImageListener implements ImageLoader.ImageListener {
	final JFTaskActivity activity;
	private final String shareType;
	private final String title;
	private final String iconUrl;
	private final String webUrl;

	ShareImageListener(JFTaskActivity jftaskactivity, String s, String s1,
			String s2, String s3) {
		activity = jftaskactivity;
		shareType = s;
		title = s1;
		iconUrl = s2;
		webUrl = s3;
	}

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		// When the image fails to load, the share still goes ahead, without updating thumbBitmap.
		if (activity.context != null) {
			activity.dismissProgress();
			if (shareType.equals("weibo"))
				activity.sendShareMessage(1, title, iconUrl,
						webUrl);
			else if (shareType.equals("weixin"))
				activity.sendShareMessage(2, title, iconUrl,
						webUrl);
		}
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer imagecontainer, boolean flag) {
		if (activity.context != null) {
			activity.dismissProgress();
			activity.thumbBitmap = imagecontainer.getBitmap();
			// Volley's ImageLoader can call onResponse with a null bitmap before the image has
			// loaded. Sharing waits for a call that carries a bitmap, which is stored in
			// thumbBitmap first.
			if (activity.thumbBitmap != null)
				if (shareType.equals("weibo"))
					activity.sendShareMessage(1, title,
							iconUrl, webUrl);
				else if (shareType.equals("weixin"))
					activity.sendShareMessage(2, title,
							iconUrl, webUrl);
		}
	}
}
