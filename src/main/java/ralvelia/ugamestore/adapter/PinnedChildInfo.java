/*
 * Plain record that pairs a view with its item id and list position; all fields are public and
 * mutable.
 */
package ralvelia.ugamestore.adapter;

import android.view.View;

class PinnedChildInfo { 	public View view; 	public long itemId; 	public int position; }
