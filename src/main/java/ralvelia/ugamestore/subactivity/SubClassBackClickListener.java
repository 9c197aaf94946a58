/*
 * Closes SubClassActivity when the view this listener is attached to is clicked.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class SubClassBackClickListener
    implements android.view.View.OnClickListener
{

    final SubClassActivity subClassActivity;

    SubClassBackClickListener(SubClassActivity subclassactivity)
    {
        super();
        subClassActivity = subclassactivity;
    }

    @Override
    public void onClick(View view)
    {
        subClassActivity.finish();
    }
}
