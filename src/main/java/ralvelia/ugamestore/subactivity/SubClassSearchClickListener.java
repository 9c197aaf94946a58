/*
 * Opens SerachActivity when clicked, building the intent from SubClassActivity's stored context
 * and adding no extras.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;

class SubClassSearchClickListener
    implements android.view.View.OnClickListener
{

    final SubClassActivity subClassActivity;

    SubClassSearchClickListener(SubClassActivity subclassactivity)
    {
        super();
        subClassActivity = subclassactivity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(subClassActivity.context, SerachActivity.class);
        subClassActivity.startActivity(intent);
    }
}
