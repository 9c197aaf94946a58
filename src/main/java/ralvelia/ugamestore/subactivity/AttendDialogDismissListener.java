/*
 * Dismisses the dialog whenever any of its buttons is clicked, whichever button index is reported.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;

class AttendDialogDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    final AttendActivity attendActivity;

    AttendDialogDismissListener(AttendActivity attendactivity)
    {
        super();
        attendActivity = attendactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
