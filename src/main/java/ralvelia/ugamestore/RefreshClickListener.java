package ralvelia.ugamestore;

import android.view.View;
import android.view.View.OnClickListener;

class RefreshClickListener implements OnClickListener{
	
	final UgameStoreMainActivity activity;
	
	RefreshClickListener(UgameStoreMainActivity a){
		activity = a;
	}

	@Override
	public void onClick(View v) 
	{
		// Has no effect when the main activity has no push helper.
		if(activity.push!=null){
			activity.push.startPolling();
		}
	}
	
}
