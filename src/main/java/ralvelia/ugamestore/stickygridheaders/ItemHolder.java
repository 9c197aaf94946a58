/*
 * Holds the label of an inflated item cell, kept as its tag for reuse.
 */
package ralvelia.ugamestore.stickygridheaders;

import android.widget.TextView;

public class ItemHolder {

    final SectionedTextAdapter adapter;
    public TextView label;

    protected ItemHolder(SectionedTextAdapter adapter) {
        this.adapter = adapter;
    }
}
