/*
 * Finishes JFTaskActivity when the view it is attached to is clicked.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
	final JFTaskActivity activity;

	CloseClickListener2(JFTaskActivity jftaskactivity) {
		activity = jftaskactivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
