/*
 * Handles the server's answer to a discussion post or reply, and shares state with
 * DiscussSubmitListener through DiscussActivity fields. onComplete shows a spinner dialog. onError
 * dismisses the dialog and shows a failure toast. onSuccess reads the result and inserts either
 * currentDiscuss or currentReply, whichever is non-null, into the activity's lists. It then resets
 * discussPosition, replyPosition, replyFromId and replyToId, so the next submit starts as a new
 * top-level post. Every handler except onComplete returns at once when the activity's context is
 * null.
 */
package ralvelia.ugamestore.subactivity;

import android.app.ProgressDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.adapter.CommentGroup;
import ralvelia.ugamestore.adapter.SubDiscussListAdapter;
import ralvelia.ugamestore.network.UserPrefs;
import ralvelia.ugamestore.network.VolleyCallback;

class DiscussSubmitCallback implements VolleyCallback
{
    final DiscussActivity activity;
    private final ProgressDialog progressDialog;

    DiscussSubmitCallback(DiscussActivity discussactivity, ProgressDialog progressdialog)
    {
        super();
        activity = discussactivity;
        progressDialog = progressdialog;
    }

    @Override
    public void onComplete()
    {
        if (null != progressDialog)
        {
            progressDialog.setMessage(activity.context.getString(R.string.submit_discuss_ing));
            // Style 0 is ProgressDialog.STYLE_SPINNER. Tapping outside the dialog does not cancel
            // it, but the back key still can, which reaches DiscussCancelListener.
            progressDialog.setProgressStyle(0);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DiscussCancelListener(this));
            progressDialog.show();
        }
    }

    @Override
    public void onError(VolleyError volleyerror)
    {
        if (null == activity.context)
        {
            return;
        } else
        {
            if (null != progressDialog && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            GenericMethod.showShortToast(activity.context, activity.context.getString(R.string.discuss_fail));
            return;
        }
    }

    @Override
    public void onSuccess(JSONObject jsonobject)
    {
        if (null == activity.context)
        {
            return;
        }
        if (null != progressDialog && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        try
        {
            // Both ret and id are read before the switch. If either key is missing, control jumps
            // to the outer catch and the parse-error toast shows, even when ret is 0.
            int j = jsonobject.getInt("ret");
            int i = jsonobject.getInt("id");
            switch (j)
            {
            // Any ret other than 0 counts as failure, and nothing is inserted into the lists.
            default:
                GenericMethod.showShortToast(activity.context, activity.context.getString(R.string.discuss_fail));
                return;

            case 0:
                activity.discussInput.setHint(R.string.discuss_hint);
                activity.discussInput.setText(null);
                activity.discussInput.clearFocus();
                ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.discussInput.getWindowToken(), 0);
                break;
            }
            // j is reused and reset to 0. If get_points is missing, no bonus is shown and the
            // plain success toast is used. If get_points is read but total_points is missing, the
            // bonus still shows and UserPrefs.userType keeps its old value.
            j = 0;
            try
            {
                j = jsonobject.getInt("get_points");
                UserPrefs.userType = jsonobject.getInt("total_points");
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
            // For example, get_points of 5 builds a colored toast from jf_discuss_ok and the
            // add_jf text followed by "5".
            if (j > 0)
            {
                GenericMethod.showSpannableToast(activity.context, activity.buildColoredText(activity.context.getString(R.string.jf_discuss_ok), (new StringBuilder(String.valueOf(activity.context.getString(R.string.add_jf)))).append(j).toString()));
            } else
            {
                GenericMethod.showShortToast(activity.context, activity.context.getString(R.string.discuss_ok));
            }
            // A non-null currentDiscuss means a new top-level post. It takes the server id and is
            // inserted at index 0, so it appears first in the list.
            if (activity.currentDiscuss != null)
            {
                activity.currentDiscuss.setId(i);
                activity.discussItems.add(0, activity.currentDiscuss);
                activity.discussAdapter.notifyDataSetChanged();
                // The changed counter is bumped only for new top-level posts, not for replies.
                activity.changed = activity.changed + 1;
                // If the reply list was on screen, the main list is shown again so the new post at
                // the top is visible.
                if (activity.showingReplies)
                {
                    activity.showingReplies = false;
                    activity.discussList.setVisibility(View.VISIBLE);
                    activity.subDiscussList.setVisibility(View.GONE);
                }
            } else
            if (activity.currentReply != null)
            {
                // The replies list of the group at discussPosition is created on first use, so the
                // add below cannot hit a null list.
                if (((CommentGroup)activity.discussItems.get(activity.discussPosition)).getReplies() == null)
                {
                    ((CommentGroup)activity.discussItems.get(activity.discussPosition)).setReplies(new ArrayList());
                }
                ((CommentGroup)activity.discussItems.get(activity.discussPosition)).getReplies().add(activity.currentReply);
                activity.discussAdapter.notifyDataSetChanged();
                // The thread's reply list, when it shows, is rebuilt as opening the thread does.
                if (activity.showingReplies)
                {
                    activity.replies = ((CommentGroup)activity.discussItems.get(activity.discussPosition)).getReplies();
                    activity.replyAdapter = new SubDiscussListAdapter(activity.context, activity.replies);
                    activity.subDiscussList.setAdapter(activity.replyAdapter);
                }
            }
            // -1 puts discussPosition out of range, which makes DiscussSubmitListener call
            // prepareDiscuss on the next submit.
            activity.discussPosition = -1;
            activity.replyPosition = -1;
            activity.replyFromId = 0;
            activity.replyToId = 0;
            return;
        }
        catch (JSONException jsonexception1)
        {
            jsonexception1.printStackTrace();
        }
        // This is reached only after a JSONException in the outer try, because every successful
        // path returns above.
        GenericMethod.showShortToast(activity.context, activity.context.getString(R.string.parse_json_error));
    }
}
