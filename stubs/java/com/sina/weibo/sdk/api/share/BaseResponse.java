// Stand-in for the Weibo SDK (a sign-in and sharing service that is not served here): only the
// members the app calls. See WeiboShareSDK for how a share is answered.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	/** 0 when the share was done. */
	public int errCode;
	public String transaction;
}
