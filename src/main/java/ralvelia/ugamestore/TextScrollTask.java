/*
 * Rotates the search button's text through the activity's tips, one step every 5000 ms. With 3
 * tips the index runs 0, 1, 2, then wraps to 0.
 */
package ralvelia.ugamestore;

class TextScrollTask implements Runnable{

	final UgameStoreMainActivity activity;
	
	TextScrollTask(UgameStoreMainActivity a){
		activity = a;
	}
	
	@Override
	public void run(){
		if(activity.searchButton!=null&&activity.tips.size()>0){
			if(activity.pendingIndex >= activity.tips.size())
			{
				activity.pendingIndex = 0;
			}
			activity.searchButton.setText(activity.tips.get(activity.pendingIndex));
			activity.pendingIndex++;
		}
		// The task always reposts itself, even with no button or tips, so it runs until it is
		// removed from the handler.
		activity.handler.postDelayed(this, 5000);
	}
}
