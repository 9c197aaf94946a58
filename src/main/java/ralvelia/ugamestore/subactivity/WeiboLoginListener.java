/*
 * Saves the Weibo OAuth token for JFTaskActivity when Weibo sign-in completes. It parses the token
 * from the result Bundle and stores it through TokenStore. Cancel and error callbacks do nothing.
 */
package ralvelia.ugamestore.subactivity;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import ralvelia.ugamestore.auth.TokenStore;

class WeiboLoginListener implements WeiboAuthListener {
	final  JFTaskActivity activity;

	WeiboLoginListener(JFTaskActivity jftaskactivity) {
		activity = jftaskactivity;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Bundle bundle) {
		if (activity.context != null) {
			Oauth2AccessToken oauth2accesstoken = Oauth2AccessToken.parseAccessToken(bundle);
			// The application context is passed rather than the activity, and nothing is saved
			// once activity.context is null.
			TokenStore.saveToken(activity.getApplicationContext(), oauth2accesstoken);
		}
	}

	@Override
	public void onWeiboException(WeiboException weiboexception) {
	}
}
