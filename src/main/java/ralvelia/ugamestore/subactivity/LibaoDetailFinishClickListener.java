/*
 * Click handler that closes the libao detail screen by finishing its activity, whichever view it
 * is attached to.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class LibaoDetailFinishClickListener implements View.OnClickListener {
    final LibaoDetailActivity activity;

    LibaoDetailFinishClickListener(LibaoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
