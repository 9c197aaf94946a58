/*
 * Subclasses the ad pop-up dialog. A click on the ad opens the URL held in the main activity's
 * unusedLabel field with an ACTION_VIEW intent.
 */
package ralvelia.ugamestore;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

class AdClickAction extends PopAdDialog {
	final UgameStoreMainActivity mainActivity;
	AdClickAction(final UgameStoreMainActivity activity, final Context context){
		super(activity, context);
		mainActivity = activity;
	}
	@Override
	public void onAdClick() {
		// If the URL is null, empty or only whitespace, the click does nothing.
		if (mainActivity.unusedLabel != null && !mainActivity.unusedLabel.trim().equals("")) {
			Uri url = Uri.parse(mainActivity.unusedLabel);
			Intent it = new Intent(Intent.ACTION_VIEW, url);
			mainActivity.startActivity(it);
		}
	}
}
