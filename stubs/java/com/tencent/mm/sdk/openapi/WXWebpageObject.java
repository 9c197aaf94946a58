// Stand-in for the WeChat SDK (a sharing service that is not served here): only the members the
// app calls. See WXAPIFactory for how a share is answered.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
