/*
 * Click handler for the retry button; it only calls the activity's doLuckyDraw.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class AttendRetryClickListener implements View.OnClickListener
{
	final AttendActivity activity;

	AttendRetryClickListener(AttendActivity nactivity)
	{
		activity = nactivity;
	}

	@Override
	public void onClick(View arg0)
	{
		activity.doLuckyDraw();
	}

}
