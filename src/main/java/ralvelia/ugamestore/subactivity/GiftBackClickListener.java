/*
 * Closes the gift screen when the back view is clicked.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class GiftBackClickListener implements View.OnClickListener 
{
	final GiftActivity activity;
	
	GiftBackClickListener(GiftActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) 
	{
		activity.finish();
	}
}
