/*
 * Closes UpdateListActivity when the attached view is clicked, with no other work before finish.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class UpdateListCloseClickListener implements View.OnClickListener {
    final UpdateListActivity activity;

    UpdateListCloseClickListener(UpdateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
