/*
 * Click handler that closes the libao screen by finishing its activity when the attached view is
 * clicked.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class LibaoFinishClickListener implements View.OnClickListener {
    final LibaoActivity activity;

    LibaoFinishClickListener(LibaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
