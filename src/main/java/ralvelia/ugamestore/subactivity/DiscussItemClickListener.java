/*
 * Starts a reply to a top-level discussion entry. It records that entry's position, clears any
 * reply target, sets the input hint to the entry's user name, and toggles the soft keyboard.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import ralvelia.ugamestore.R;

class DiscussItemClickListener implements AdapterView.OnItemClickListener {
    final DiscussActivity activity;

    DiscussItemClickListener(DiscussActivity activity) { this.activity = activity; }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // Header and footer rows report a negative id and are skipped; otherwise the row id is
        // used directly as the index into discussItems.
        if(l < 0) {
            return;
        }
        activity.discussPosition = (int)l;
        activity.replyPosition = -1;
        activity.discussInput.setHint(activity.getString(R.string.reply_discuss_hint)
                + activity.discussItems.get(activity.discussPosition).getUserName());
        activity.discussInput.setText(null);
        activity.discussInput.requestFocus();
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(activity.discussInput.getWindowToken(), 0, 0);
    }
}
