/*
 * Asks the server for the forum address on click and hands the reply to ForumUrlCallback, which
 * opens the page or reports failure.
 */
package ralvelia.ugamestore;

import android.view.View;
import android.view.View.OnClickListener;

import ralvelia.ugamestore.network.XiaouApi;

class ForumClickListener implements OnClickListener{

	final UgameStoreMainActivity activity;
	
	ForumClickListener(UgameStoreMainActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		XiaouApi.getBbs(new ForumUrlCallback(ForumClickListener.this));
	}

}
