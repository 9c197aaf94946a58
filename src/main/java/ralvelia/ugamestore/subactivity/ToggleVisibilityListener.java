/*
 * Shows or hides TagClassActivity's tag layout on each click, flipping between GONE and VISIBLE; a
 * layout that is INVISIBLE is left as it is.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class ToggleVisibilityListener implements View.OnClickListener {

	final TagClassActivity activity;

	ToggleVisibilityListener(TagClassActivity tagClassActivity) {
		this.activity = tagClassActivity;
	}

	@Override
	public void onClick(View v) {
		
		if(View.GONE == activity.tagLayout.getVisibility()){
			activity.tagLayout.setVisibility(View.VISIBLE);
		}else if(activity.tagLayout.getVisibility() == View.VISIBLE){
			activity.tagLayout.setVisibility(View.GONE);
		}
	}

}
