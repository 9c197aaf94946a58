/*
 * Caches the title TextView of a DownloadAdapter title row.
 */
package ralvelia.ugamestore.adapter;

import android.widget.TextView;

class TitleHolder {

	TextView title;
	final DownloadAdapter owner;

	TitleHolder(DownloadAdapter owner) {
		this.owner = owner;
	}
}
