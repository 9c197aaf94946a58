/*
 * Called when a header cell is clicked, passing the section's header id.
 */
package ralvelia.ugamestore.stickygridheaders;

import android.widget.AdapterView;
import android.view.View;

public interface OnHeaderClickListener {
	void onHeaderClick(AdapterView parent, View child, long headerId);
}
