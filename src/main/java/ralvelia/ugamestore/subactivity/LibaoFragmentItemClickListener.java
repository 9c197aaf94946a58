/*
 * Row tap handler for LibaoFragment's list that starts LibaoDetailActivity with the tapped pack's
 * id and name as the LIBAOID and LIBAONAME extras.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class LibaoFragmentItemClickListener implements AdapterView.OnItemClickListener {
	
	final LibaoFragment fragment;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row id, not the position, is used as the index into fragment.items; negative ids
		// start nothing.
		if (id >= 0) {
			final Intent intent = new Intent(fragment.context,
					LibaoDetailActivity.class);
			intent.putExtra("LIBAOID", fragment.items.get((int) id).id);
			intent.putExtra("LIBAONAME", fragment.items.get((int) id).name);
			fragment.startActivity(intent);
		}
	}

	LibaoFragmentItemClickListener(LibaoFragment lf) {
		fragment = lf;
	}

}
