/*
 * Called on a long press of a header; returning true consumes it.
 */
package ralvelia.ugamestore.stickygridheaders;

import android.widget.AdapterView;
import android.view.View;

public interface OnHeaderLongClickListener {
	boolean onHeaderLongClick(AdapterView parent, View child, long headerId);
}
