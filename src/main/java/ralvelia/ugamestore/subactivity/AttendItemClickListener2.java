/*
 * Item-click listener bound to AttendActivity whose handler takes no action, so clicking a list
 * item changes nothing.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;
import android.widget.AdapterView;

class AttendItemClickListener2 implements AdapterView.OnItemClickListener {
    final AttendActivity activity;

    AttendItemClickListener2(AttendActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
    }
}
