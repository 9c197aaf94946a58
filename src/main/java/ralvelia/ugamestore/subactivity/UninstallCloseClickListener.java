/*
 * Closes UninstallActivity when the attached view is clicked, with no other work before finish.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class UninstallCloseClickListener implements View.OnClickListener {
    final UninstallActivity activity;

    UninstallCloseClickListener(UninstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
