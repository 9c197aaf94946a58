/*
 * Relays a get-button click to LibaoListAdapter.onItemClick, using the Integer position stored in
 * the button's tag.
 */
package ralvelia.ugamestore.adapter;

import android.util.Log;
import android.view.View;

class LibaoClickListener implements View.OnClickListener {

    final LibaoListAdapter adapter;

    LibaoClickListener(LibaoListAdapter adatper){
        this.adapter = adatper;
    }

    @Override
    public void onClick(View v) {

        Log.w("LibaoAdapter", "position="+v.getTag());

        adapter.onItemClick((Integer)v.getTag());
    }
}
