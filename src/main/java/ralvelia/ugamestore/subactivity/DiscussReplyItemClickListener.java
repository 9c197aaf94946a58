/*
 * Handles taps in the reply list of the open thread. It sets the activity's reply target and input
 * hint from lastIndex, then toggles the soft keyboard.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import ralvelia.ugamestore.R;

class DiscussReplyItemClickListener implements AdapterView.OnItemClickListener {
    final DiscussReplyAdapter adapter;

    DiscussReplyItemClickListener(DiscussReplyAdapter adapter) { this.adapter = adapter; }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // A negative id, as header rows report, targets the thread author; replyPosition -1 marks
        // that case.
        if(l < 0) {
            adapter.activity.discussPosition = adapter.activity.lastIndex;
            adapter.activity.replyPosition = -1;
            adapter.activity.discussInput.setHint(adapter.activity.getString(R.string.reply_discuss_hint)
                    + adapter.activity.discussItems.get(adapter.activity.discussPosition).getUserName());
        } else {
            adapter.activity.discussPosition = adapter.activity.lastIndex;
            // Otherwise the row id indexes the replies list that
            // DiscussReplyAdapter.onReplyClicked loaded, so that list must belong to the thread at
            // lastIndex.
            adapter.activity.replyPosition = (int)l;
            adapter.activity.discussInput.setHint(adapter.activity.getString(R.string.reply_discuss_hint)
                    + adapter.activity.replies.get(adapter.activity.replyPosition).fromUserName);
        }
        adapter.activity.discussInput.setText(null);
        adapter.activity.discussInput.requestFocus();
        InputMethodManager imm = (InputMethodManager)adapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(adapter.activity.discussInput.getWindowToken(), 0, 0);
    }
}
