/*
 * Click handler that only shows the lucky_cj_notice string as a short toast on the attend
 * activity.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;

class LuckyNoticeButtonListener implements View.OnClickListener
{
	final AttendActivity activity;

	LuckyNoticeButtonListener(AttendActivity nactivity)
	{
		activity = nactivity;
	}

	@Override
	public void onClick(View v)
	{
		GenericMethod.showShortToast(activity.mContext,
				activity.getString(R.string.lucky_cj_notice));
	}

}
