// Stand-in for the WeChat SDK (a sharing service that is not served here): only the members the
// app calls. See WXAPIFactory for how a share is answered.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	void unregisterApp();

	boolean sendReq(BaseReq req);

	int getWXAppSupportAPI();
}
