/*
 * Row tap handler for MyLibaoActivity's list that opens LibaoDetailActivity for the tapped pack,
 * passing its id and name as the LIBAOID and LIBAONAME extras.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class LibaoActivityItemClickListener implements AdapterView.OnItemClickListener {
	
	final MyLibaoActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row id, not the position, indexes activity.libaos, and negative ids start nothing.
		if (id >= 0) {
			final Intent intent = new Intent(activity.context,
					LibaoDetailActivity.class);
			intent.putExtra("LIBAOID", activity.libaos.get((int) id).id);
			intent.putExtra("LIBAONAME", activity.libaos.get((int) id).name);
			activity.startActivity(intent);
		}
	}

	LibaoActivityItemClickListener(MyLibaoActivity act) {
		activity = act;
	}
}
