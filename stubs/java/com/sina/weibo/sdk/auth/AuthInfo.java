// Stand-in for the Weibo SDK (a sign-in and sharing service that is not served here): only the
// members the app calls. See WeiboShareSDK for how a share is answered.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
	final String appKey;

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
	}
}
