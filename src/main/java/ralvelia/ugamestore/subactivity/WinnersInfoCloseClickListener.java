/*
 * Closes WinnersInfoActivity when the attached view is clicked, with no other work before finish.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class WinnersInfoCloseClickListener implements View.OnClickListener {
    final WinnersInfoActivity activity;

    WinnersInfoCloseClickListener(WinnersInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
