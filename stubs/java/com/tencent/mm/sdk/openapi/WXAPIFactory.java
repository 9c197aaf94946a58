// Stand-in for the WeChat SDK (a sharing service that is not served here): only the members the
// app calls. See WXAPIFactory for how a share is answered.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

/**
 * There is no WeChat client here. The API reports a client that can post to the timeline, and a
 * request sent while registered is taken as shared at once: the answer comes back as the
 * "weixin_share_ok" broadcast that the app listens for (what its WeChat entry would send).
 */
public class WXAPIFactory {

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			boolean registered;

			public boolean registerApp(String id) {
				registered = true;
				return true;
			}

			public void unregisterApp() {
				registered = false;
			}

			public boolean sendReq(BaseReq req) {
				if (!registered || !(req instanceof SendMessageToWX.Req)
						|| ((SendMessageToWX.Req) req).message == null) {
					return false;
				}
				context.sendBroadcast(new Intent("weixin_share_ok"));
				return true;
			}

			public int getWXAppSupportAPI() {
				return 0x21020001;
			}
		};
	}
}
