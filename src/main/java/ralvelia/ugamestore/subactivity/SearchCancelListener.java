/*
 * When the dialog it is attached to is cancelled, it tells the search activity to dismiss its
 * progress display.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;

class SearchCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    final SerachActivity searchActivity;

    SearchCancelListener(SerachActivity serachactivity)
    {
        super();
        searchActivity = serachactivity;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface)
    {
        searchActivity.dismissProgress();
    }
}
