/*
 * Click handler for the reload button that starts another lucky draw through the activity's
 * doLuckyDraw.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

/**
 * 分离刷新按钮点击interface
 * 
 */

class AttendReloadClickListener implements View.OnClickListener {

	final AttendActivity activity;

	AttendReloadClickListener(AttendActivity nAttendActivity)
	{
		activity = nAttendActivity;
	}

	@Override
	public void onClick(View v)
	{
		activity.doLuckyDraw();
	}

}
