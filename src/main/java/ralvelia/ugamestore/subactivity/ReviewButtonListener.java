/*
 * Click listener that starts ReviewListActivity from the featured fragment's context, passing no
 * extras.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;

class ReviewButtonListener implements View.OnClickListener {
	final HomeFeaturedFragment fragment;
	
	ReviewButtonListener(final HomeFeaturedFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(final View paramView) {
		
		final Intent intent = new Intent(fragment.context, ReviewListActivity.class);
		fragment.context.startActivity(intent);
	}
}
