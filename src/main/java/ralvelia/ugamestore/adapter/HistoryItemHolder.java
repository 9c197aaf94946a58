/*
 * Caches a history row's icon, name, size text, progress bar and action button; DownloadAdapter
 * keeps one in each history row's tag.
 */
package ralvelia.ugamestore.adapter;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class HistoryItemHolder {

    NetworkImageView icon;
    TextView name;
    TextView sizeText;
    ProgressBar progressBar;
    TextView actionButton;
    final DownloadAdapter owner;

    HistoryItemHolder(DownloadAdapter owner) {
        this.owner = owner;
    }
}
