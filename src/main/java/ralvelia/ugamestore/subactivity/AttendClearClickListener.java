package ralvelia.ugamestore.subactivity;

import android.view.View;

class AttendClearClickListener implements View.OnClickListener
{
	final AttendActivity activity;
	
	AttendClearClickListener(AttendActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// The prize is cleared before startScratch, so the new round begins from empty text with
		// only the wait layout shown.
		activity.prizeName = "";
		activity.prizeExtra = "";
		activity.scratchCard.setText("");
		activity.scratchCard.invalidate();
		activity.ggkUpLayout.setVisibility(View.GONE);
		activity.ggkWaitLayout.setVisibility(View.VISIBLE);
		activity.scratchCard.setVisibility(View.GONE);
		activity.startScratch();
	}
}
