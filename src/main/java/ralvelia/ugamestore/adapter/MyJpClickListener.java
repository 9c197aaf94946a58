/*
 * Relays a get-button click to MyJpListAdapter.onItemClick, using the Integer position stored in
 * the button's tag.
 */
package ralvelia.ugamestore.adapter;

import android.util.Log;
import android.view.View;

class MyJpClickListener implements View.OnClickListener {

    final MyJpListAdapter adapter;

    MyJpClickListener(MyJpListAdapter adatper){
        this.adapter = adatper;
    }

    @Override
    public void onClick(View v) {

        Log.w("LibaoAdapter", "position="+v.getTag());

        adapter.onItemClick((Integer)v.getTag());
    }
}
