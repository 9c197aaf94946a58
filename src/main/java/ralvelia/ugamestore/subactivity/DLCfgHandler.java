/*
 * Handles messages for DLCfgActivity, reading the outcome from arg1 and, for one group of
 * outcomes, a detail code from arg2. It holds the activity only through a WeakReference, so queued
 * messages do not keep a destroyed activity alive. Any message that arrives after the activity has
 * been collected is dropped.
 */
package ralvelia.ugamestore.subactivity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;

class DLCfgHandler extends Handler {
    private WeakReference activityRef;

    public DLCfgHandler(DLCfgActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message message) {
        DLCfgActivity activity = (DLCfgActivity)activityRef.get();
        if(activity == null)
            return;
        // An arg1 of 5 shows the finished toast and sends the finish broadcast; 12 selects an arg2
        // branch; any other arg1 does nothing.
        switch(message.arg1) {
            case 5:
                GenericMethod.showShortToast(activity.context, activity.getString(R.string.cfg_dl_finish));
                activity.sendFinishBroadcast();
                break;
            case 12:
                // Codes 1 to 4 each show their own error toast before closing, 6 closes without a
                // toast, and any other code leaves the activity open.
                switch (message.arg2) {
                    case 1:
                        GenericMethod.showShortToast(activity.context, activity.getString(R.string.cfg_dl_neteork_error));
                        activity.closeActivity();
                        break;
                    case 2:
                        GenericMethod.showShortToast(activity.context, activity.getString(R.string.cfg_dl_no_sdcrad));
                        activity.closeActivity();
                        break;
                    case 3:
                        GenericMethod.showShortToast(activity.context, activity.getString(R.string.cfg_dl_sdcard_not_enough));
                        activity.closeActivity();
                        break;
                    case 4:
                        GenericMethod.showShortToast(activity.context, activity.getString(R.string.cfg_dl_write_file_error));
                        activity.closeActivity();
                        break;
                    case 6:
                        activity.closeActivity();
                        break;
                }
                break;
        }
    }
}
