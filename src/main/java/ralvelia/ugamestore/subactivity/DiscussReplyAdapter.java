/*
 * Adapter for the DiscussActivity thread list whose two callbacks drive the reply UI.
 * onReplyClicked resets any pending reply target, hides the keyboard, swaps the main list for the
 * reply list, and fills the header views from the chosen entry. onReplyItemClicked aims the input
 * box at one reply within a thread. Both write the activity's shared position fields, which
 * DiscussReplyItemClickListener also writes.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.adapter.DiscussListAdapter;
import ralvelia.ugamestore.adapter.SubDiscussListAdapter;
import ralvelia.ugamestore.network.VolleyClient;

class DiscussReplyAdapter extends DiscussListAdapter {
    final DiscussActivity activity;

    DiscussReplyAdapter(DiscussActivity activity, Context context, List list) {
        super(context, list);
        this.activity = activity;
    }

    @Override
    public void onReplyClicked(int position) {
        // Positions of -1 and ids of 0 leave no reply target from an earlier tap.
        activity.discussPosition = -1;
        activity.replyPosition = -1;
        activity.replyFromId = 0;
        activity.replyToId = 0;
        activity.discussInput.setHint(R.string.discuss_hint);
        activity.discussInput.setText(null);
        activity.discussInput.clearFocus();
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.discussInput.getWindowToken(), 0);

        activity.showingReplies = true;
        activity.discussList.setVisibility(View.GONE);
        activity.subDiscussList.setVisibility(View.VISIBLE);

        // lastIndex remembers the open thread so DiscussReplyItemClickListener can address replies
        // to it.
        activity.lastIndex = position;
        // When replies is null, the reply list is detached so no earlier thread's replies stay shown.
        if(activity.discussItems.get(position).getReplies() != null) {
            activity.replies = activity.discussItems.get(position).getReplies();
            activity.replyAdapter = new SubDiscussListAdapter(activity.context, activity.replies);
            activity.subDiscussList.setAdapter(activity.replyAdapter);
            activity.replyAdapter.notifyDataSetChanged();
        } else {
            activity.subDiscussList.setAdapter(null);
        }

        //Set user name
        activity.userNameView.setText(activity.discussItems.get(position).getUserName());
        //Set date
        activity.dateView.setText(activity.discussItems.get(position).getTime());
        //Set message
        activity.messageView.setText(activity.discussItems.get(position).getMessage());

        //Set discuss Icon
        activity.userIconView.setDefaultImageResId(R.drawable.default_user);
        String userIconUrl = activity.discussItems.get(position).getUserIcon();
        VolleyClient.loadNetworkImage(userIconUrl, activity.userIconView, userIconUrl);

        // A new item listener is attached each time a thread opens, bound to this adapter so it
        // can reach the activity.
        activity.subDiscussList.setOnItemClickListener(new DiscussReplyItemClickListener(this));
    }

    @Override
    public void onReplyItemClicked(int discussPosition, int replyPosition) {
        activity.discussPosition = discussPosition;
        activity.replyPosition = replyPosition;

        // replyPosition indexes the replies of the entry at discussPosition; for example, (2, 0)
        // addresses the first reply of the third entry.
        activity.discussInput.setHint(activity.getString(R.string.reply_discuss_hint)
                + activity.discussItems.get(activity.discussPosition).getReplies().get(activity.replyPosition).fromUserName);
        activity.discussInput.setText(null);
        activity.discussInput.requestFocus();

        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(activity.discussInput.getWindowToken(), 0, 0);
    }
}
