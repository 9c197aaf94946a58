/*
 * Switches TagClassActivity's pager to its first page on click, and does nothing while the pager
 * has not been created.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class TagFirstPageClickListener implements View.OnClickListener {
    final TagClassActivity activity;

    TagFirstPageClickListener(TagClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.pager != null) {
            activity.pager.setCurrentItem(0);
        }
    }
}
