/*
 * Switches TagClassActivity's pager to its second page on click, and does nothing while the pager
 * has not been created.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class TagSecondPageClickListener implements View.OnClickListener {
    final TagClassActivity activity;

    TagSecondPageClickListener(TagClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.pager != null) {
            activity.pager.setCurrentItem(1);
        }
    }
}
