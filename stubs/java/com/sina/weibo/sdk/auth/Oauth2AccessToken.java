// Stand-in for the Weibo SDK (a sign-in and sharing service that is not served here): only the
// members the app calls. See WeiboShareSDK for how a share is answered.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
	private final String token;

	Oauth2AccessToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	/** The token that a sign-in handed back, or null when the bundle has none. */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		String t = values == null ? null : values.getString("access_token");
		return (t == null || t.length() == 0) ? null : new Oauth2AccessToken(t);
	}
}
