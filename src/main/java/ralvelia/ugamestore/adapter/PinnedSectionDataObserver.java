/*
 * Data observer for a PinnedSectionListView: when adapter data changes or becomes invalid, it asks
 * the list to rebuild its pinned shadow, so the pinned header follows the new data.
 */
package ralvelia.ugamestore.adapter;

import android.database.DataSetObserver;

class PinnedSectionDataObserver extends DataSetObserver {
	
	final PinnedSectionListView listView;
	
    PinnedSectionDataObserver(PinnedSectionListView listView)
    {
    	super();
    	this.listView = listView;
    }
    

    public void onChanged() 
    {
    	listView.recreatePinnedShadow();    	
    }
    
    public void onInvalidated() 
    {
    	listView.recreatePinnedShadow();
    }
};
