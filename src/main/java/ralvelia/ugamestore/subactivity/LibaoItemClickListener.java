/*
 * Item click handler for the libao list that opens the detail screen with the clicked entry's id
 * and name.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class LibaoItemClickListener implements  AdapterView.OnItemClickListener{
    final LibaoActivity activity;

    LibaoItemClickListener(LibaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // The row id, not the view index, selects the entry in activity.libaos, and a negative id
        // ends the click without opening anything.
        if (id < 0)
            return;

        Intent intent = new Intent(activity.context, LibaoDetailActivity.class);
        intent.putExtra("LIBAOID", activity.libaos.get((int) id).libaoId);
        intent.putExtra("LIBAONAME", activity.libaos.get((int) id).name);
        activity.startActivity(intent);
    }
}
