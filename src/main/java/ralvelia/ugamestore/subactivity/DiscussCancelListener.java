/*
 * Cancel listener for the discussion submit progress dialog. It keeps a reference to the
 * DiscussSubmitCallback that attached it, and its onCancel takes no action.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;

class DiscussCancelListener
implements DialogInterface.OnCancelListener
{
    final DiscussSubmitCallback discussCallback;

    DiscussCancelListener(DiscussSubmitCallback discusssubmitcallback)
    {
        super();
        discussCallback = discusssubmitcallback;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface)
    {
    }
}
