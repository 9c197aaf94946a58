/*
 * Caches every view of a download row that getView rebinds; DownloadAdapter stores one as each
 * download row's tag.
 */
package ralvelia.ugamestore.adapter;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class DownloadItemHolder {

    NetworkImageView icon;
    TextView name;
    TextView progressText;
    ProgressBar progressBar;
    TextView actionButton;
    TextView speedText;
    final DownloadAdapter owner;

    DownloadItemHolder(DownloadAdapter owner) {
        this.owner = owner;
    }
}
