/*
 * Runs share steps for JFTaskActivity on the handler's thread from message codes. It reads "msg",
 * "iconurl" and "weburl" from the message's Bundle. Codes 1 and 2 share directly to Weibo or
 * WeChat. Codes 3 and 4 load the share image with the type "weibo" or "weixin". Other codes are
 * ignored.
 */
package ralvelia.ugamestore.subactivity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class TaskMessageHandler extends Handler {
	/**
	 * The activity is held weakly so that queued messages do not keep it alive. Once it has been
	 * collected, messages are dropped.
	 */
	private WeakReference activityRef;

	public TaskMessageHandler(JFTaskActivity jftaskactivity) {
		activityRef = new WeakReference(jftaskactivity);
	}

	@Override
	public void handleMessage(Message message) {
		JFTaskActivity jftaskactivity = (JFTaskActivity) activityRef.get();
		if (jftaskactivity != null)

			switch (message.what) {
			// Codes 1 and 2 pass only the message text and web URL. The icon URL is not read.
			case 1: // '\001'
				String s = null;
				String s1 = null;
				s = message.getData().getString("msg");
				s1 = message.getData().getString("weburl");
				jftaskactivity.shareToWeibo(s, s1);
				break;

			case 2: // '\002'
				String s2 = null;
				String s3 = null;
				s2 = message.getData().getString("msg");
				s3 = message.getData().getString("weburl");
				jftaskactivity.shareToWeixin(s2, s3);
				break;

			// The order given to loadShareImage is type, icon URL, message text, then web URL.
			case 3: // '\003'
				String s4 = null;
				String s5 = null;
				String s6 = null;
				String s7 = null;
				s4 = message.getData().getString("msg");
				s5 = message.getData().getString("iconurl");
				s6 = message.getData().getString("weburl");
				s7 = "weibo";
				jftaskactivity.loadShareImage(s7, s5, s4, s6);
				break;

			case 4: // '\004'
				String s8 = null;
				String s9 = null;
				String s10 = null;
				String s11 = null;
				s8 = message.getData().getString("msg");
				s9 = message.getData().getString("iconurl");
				s10 = message.getData().getString("weburl");
				s11 = "weixin";
				jftaskactivity.loadShareImage(s11, s9, s8, s10);
				break;
			}
	}
}
