/*
 * Click handler for the go button that passes the click to the activity's loadLuckyConfig and does
 * nothing else.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

/**
 * 点击走起按钮
 * 
 */
class AttendGoClickListener implements View.OnClickListener {

	final AttendActivity activity;

	// 构造函数
	AttendGoClickListener(AttendActivity Nactivity) {
		activity = Nactivity;
	}

	@Override
	public void onClick(View arg0) {
		activity.loadLuckyConfig();
	}

}
