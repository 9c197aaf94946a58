package ralvelia.ugamestore.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in the "weibo_token" preferences between shares.
 */
public class TokenStore {

	private static final String PREFS = "weibo_token";
	private static final String KEY_TOKEN = "access_token";

	public static void saveToken(Context context, Oauth2AccessToken token) {
		if (context == null || token == null) {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_TOKEN, token.getToken());
		editor.commit();
	}

	/** The stored token, or null when none is stored. */
	public static Oauth2AccessToken loadToken(Context context) {
		Bundle values = new Bundle();
		values.putString(KEY_TOKEN, context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, ""));
		return Oauth2AccessToken.parseAccessToken(values);
	}
}
