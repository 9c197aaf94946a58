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
		// The top-left button opens and closes the side menu; nothing happens before it is set up.
		if(activity.slidingMenu!=null){
			activity.slidingMenu.toggle();
		}
	}
	
}
