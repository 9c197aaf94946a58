/*
 * Closes the owning TagClassActivity through finish() whenever the view this listener is set on is
 * clicked.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {

	final TagClassActivity activity;

	BackClickListener2(TagClassActivity tagClassActivity) {
		this.activity = tagClassActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
