/*
 * Runnable whose run() rebuilds the pinned shadow of the PinnedSectionListView it was built with.
 */
package ralvelia.ugamestore.adapter;

class PinnedSectionUpdater implements Runnable {
	
	final PinnedSectionListView listView;
	
    PinnedSectionUpdater(PinnedSectionListView listView)
    {
    	super();
    	this.listView = listView;
    }
    
	
    public void run() 
    {
    	listView.recreatePinnedShadow();
    }
    
}
