// Stand-in for the Weibo SDK (a sign-in and sharing service that is not served here): only the
// members the app calls. See WeiboShareSDK for how a share is answered.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * There is no Weibo client here. A request is taken as shared at once: with no token the sign-in
 * completes first with a token made for the app key, then the caller activity is started again
 * (single top) with the response in its intent, as the client would return it.
 */
public class WeiboShareSDK {

	static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
	static final String EXTRA_TRANSACTION = "_weibo_transaction";

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new ShareApi(appKey);
	}

	static class ShareApi implements IWeiboShareAPI {
		final String appKey;
		boolean registered;

		ShareApi(String appKey) {
			this.appKey = appKey;
		}

		public boolean registerApp() {
			registered = true;
			return true;
		}

		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			BaseResponse resp = new BaseResponse();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResponse(resp);
			return true;
		}

		public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo,
				String token, WeiboAuthListener listener) {
			if (!registered) {
				return false;
			}
			if ((token == null || token.length() == 0) && listener != null) {
				Bundle values = new Bundle();
				values.putString("access_token", appKey + "-" + System.currentTimeMillis());
				listener.onComplete(values);
			}
			Intent back = new Intent(activity, activity.getClass());
			back.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			back.putExtra(EXTRA_ERR_CODE, 0);
			back.putExtra(EXTRA_TRANSACTION, request.transaction);
			activity.startActivity(back);
			return true;
		}
	}
}
