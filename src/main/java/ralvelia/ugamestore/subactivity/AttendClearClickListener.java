/*
 * Resets the attendance scratch card on click. It clears the stored prize name and extra, wipes
 * and redraws the scratch view, and hides the result layout and the scratch view while the waiting
 * layout shows. It then calls startScratch so a fresh round begins from this waiting state.
 */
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
		activity.prizeName = "";
		activity.prizeExtra = "";
		activity.guaGuaKa.resetScratch("");
		activity.guaGuaKa.invalidate();
		activity.scratchUpLayout.setVisibility(View.GONE);
		activity.scratchWaitLayout.setVisibility(View.VISIBLE);
		activity.guaGuaKa.setVisibility(View.GONE);
		activity.startScratch();
	}
}
