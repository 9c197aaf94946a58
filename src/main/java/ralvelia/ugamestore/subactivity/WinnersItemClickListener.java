/*
 * Tap handler for WinnersInfoActivity's winner list. When the tapped row's code matches the user's
 * own code, it opens the user's gift page, or the login screen if no user is logged in. Rows whose
 * codes differ are ignored.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ralvelia.ugamestore.adapter.WinnerItem;
import ralvelia.ugamestore.network.UserPrefs;

class WinnersItemClickListener implements AdapterView.OnItemClickListener {
    final WinnersInfoActivity activity;

    WinnersItemClickListener(WinnersInfoActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // The row id, not the position, indexes winnerItems, and negative ids are skipped.
        if (l >= 0) {
            WinnerItem item = activity.winnerItems.get((int) l);
            // Both codes must be non-null, non-blank, not the text "null", and equal. For example,
            // code "A7" with myCode "A7" passes, while "A7" against "" does not.
            if (item.myCode != null && item.code != null && !item.myCode.trim().equals("")
                    && !item.code.trim().equals("") && !item.myCode.equals("null")
                    && !item.code.equals("null") && item.code.equals(item.myCode)) {
                if (UserPrefs.userId > 0) {
                    Intent intent = new Intent(activity.context, MyLipinActivity.class);
                    activity.startActivity(intent);
                }
                else {
                    Intent intent = new Intent(activity.context, LoginActivity.class);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
