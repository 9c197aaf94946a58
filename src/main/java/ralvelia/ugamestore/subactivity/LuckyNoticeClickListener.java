/*
 * Click handler that shows the lucky_cj_notice text in a short toast through the attend activity's
 * context.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;

class LuckyNoticeClickListener implements View.OnClickListener {

	final AttendActivity activity;

	// 构造函数
	LuckyNoticeClickListener(AttendActivity Nactivity) {
		activity = Nactivity;
	}

	@Override
	public void onClick(View arg0) {
		GenericMethod.showShortToast(activity.mContext,
				activity.getString(R.string.lucky_cj_notice));
	}

}
