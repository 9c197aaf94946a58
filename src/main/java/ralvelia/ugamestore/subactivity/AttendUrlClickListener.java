/*
 * Click handler for the event image that opens the helper's detail link in whichever app handles
 * ACTION_VIEW. It reaches AttendActivity through the AttendImageListener that created it. A null
 * or blank link does nothing.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AttendUrlClickListener implements View.OnClickListener {
    final AttendImageListener listener;

    AttendUrlClickListener(AttendImageListener act) {
        listener = act;
    }

    @Override
    public void onClick(View view) {
        if (listener.activity.helper.detailUrl != null
                && !listener.activity.helper.detailUrl.trim().equals("")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(listener.activity.helper.detailUrl));
            listener.activity.startActivity(intent);
        }
    }
}
