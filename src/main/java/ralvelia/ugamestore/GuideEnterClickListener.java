/*
 * Leaves the guide pages: frees their bitmaps, opens the start activity and finishes the guide
 * activity so Back does not return to it.
 */
package ralvelia.ugamestore;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class GuideEnterClickListener implements OnClickListener{

	final GuideOptimizationActivity activity;
	
	GuideEnterClickListener(GuideOptimizationActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(View view) 
	{  
		// Bitmaps are recycled before the guide closes; System.gc only requests a collection.
		if(activity.pagerAdapter!=null){
			activity.pagerAdapter.recycleBitmaps();
			System.gc();
		}
		
		Intent intent = new Intent(activity.context,UgameStoreStartActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
