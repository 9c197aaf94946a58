/*
 * Turns a tap on the submit button into a new post or a reply. The decision rests on the
 * activity's discussPosition and replyPosition, and the text is then URL-encoded and sent.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.adapter.CommentGroup;
import ralvelia.ugamestore.adapter.CommentItem;

class DiscussSubmitListener implements View.OnClickListener
{
    final DiscussActivity activity;

    DiscussSubmitListener(DiscussActivity activity1)
    {
        super();
        activity = activity1;
    }

    @Override
    public void onClick(View v)
    {
        String s = activity.discussInput.getText().toString();
        // A blank or whitespace-only input shows a toast and sends nothing.
        if (null == s || s.trim().equals(""))
        {
            GenericMethod.showShortToast(activity.context, activity.getString(R.string.submit_discuss_is_empty));
            return;
        }
        // Both pending items are cleared here, so DiscussSubmitCallback only sees what the prepare
        // call below produces.
        activity.currentDiscuss = null;
        activity.currentReply = null;
        // If no thread is selected, the text becomes a top-level post. That covers a null list or
        // a discussPosition out of range, such as the -1 the callback leaves after each success.
        if (activity.discussItems == null || activity.discussPosition < 0 || activity.discussPosition >= activity.discussItems.size())
        {
            activity.prepareDiscuss(s);
        } else
        if (((CommentGroup)activity.discussItems.get(activity.discussPosition)).getReplies() == null || activity.replyPosition < 0 || activity.replyPosition >= ((CommentGroup)activity.discussItems.get(activity.discussPosition)).getReplies().size())
        {
            // A thread is selected but no valid reply is, so this is a reply to the thread itself.
            // It is addressed to the thread author's user id and uses mode 2.
            activity.replyFromId = ((CommentGroup)activity.discussItems.get(activity.discussPosition)).getId();
            activity.replyToId = ((CommentGroup)activity.discussItems.get(activity.discussPosition)).getUserId();
            activity.prepareReply(s, 2);
        } else
        {
            // Both positions are valid, so this is a reply to a reply. It is addressed to the
            // fromUserId of the reply at replyPosition and uses mode 1.
            activity.replyFromId = ((CommentGroup)activity.discussItems.get(activity.discussPosition)).getId();
            activity.replyToId = ((CommentItem)((CommentGroup)activity.discussItems.get(activity.discussPosition)).getReplies().get(activity.replyPosition)).fromUserId;
            activity.prepareReply(s, 1);
        }
        try
        {
            // UTF-8 is a charset every Java platform must support. If the exception were thrown
            // anyway, sendReply is skipped and nothing is sent.
            s = URLEncoder.encode(s, "UTF-8");
            activity.sendReply(s);
            return;
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
        }
    }
}
