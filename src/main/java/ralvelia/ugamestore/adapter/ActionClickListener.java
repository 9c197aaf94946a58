/*
 * Handles a click on a discussion row by reading the row's position from the view's Integer tag
 * and passing it, with 0, to the adapter's onReplyItemClicked.
 */
package ralvelia.ugamestore.adapter;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final DiscussListAdapter handler;

    ActionClickListener(DiscussListAdapter handler){
    	this.handler = handler;
    }

    @Override
    public void onClick(View v) {
    	handler.onReplyItemClicked((Integer)v.getTag(), 0);
    }
}
