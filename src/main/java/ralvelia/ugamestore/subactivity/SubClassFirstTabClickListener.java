/*
 * Switches the SubClassActivity pager to page 0 on click; the null check ignores clicks while
 * pager has not been set.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class SubClassFirstTabClickListener
    implements android.view.View.OnClickListener
{

    final SubClassActivity subClassActivity;

    SubClassFirstTabClickListener(SubClassActivity subclassactivity)
    {
        super();
        subClassActivity = subclassactivity;
    }

    @Override
    public void onClick(View view)
    {
        if (subClassActivity.pager != null)
            subClassActivity.pager.setCurrentItem(0);
    }
}
