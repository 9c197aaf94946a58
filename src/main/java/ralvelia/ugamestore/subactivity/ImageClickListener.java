/*
 * Opens GameDetailShowBigImageActivity with the activity's whole imageUrls list and the fixed
 * index this listener was created with, so each image view needs its own listener carrying its
 * position.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;

class ImageClickListener implements View.OnClickListener {
	
	final GameDetailActivity activity;
	private final int imageIndex;
	
	ImageClickListener(final GameDetailActivity activity, final int imageIndex) {
		
		this.activity = activity;
		this.imageIndex = imageIndex;
	}
	
	@Override
	public void onClick(final View paramView) {
		
		final Intent intent = new Intent(activity.context, GameDetailShowBigImageActivity.class);
		intent.putExtra("ImageIDX", imageIndex);
		intent.putStringArrayListExtra("ImageURLs", activity.imageUrls);
		activity.startActivity(intent);
	}
}
