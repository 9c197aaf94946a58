// Stand-in for the WeChat SDK (a sharing service that is not served here): only the members the
// app calls. See WXAPIFactory for how a share is answered.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
