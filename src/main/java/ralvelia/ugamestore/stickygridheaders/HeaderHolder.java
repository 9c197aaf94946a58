/*
 * Holds the label of an inflated header view, kept as its tag for reuse.
 */
package ralvelia.ugamestore.stickygridheaders;

import android.widget.TextView;

public class HeaderHolder {

    final SectionedTextAdapter adapter;
    public TextView label;

    protected HeaderHolder(SectionedTextAdapter adapter) {
        this.adapter = adapter;
    }
}
