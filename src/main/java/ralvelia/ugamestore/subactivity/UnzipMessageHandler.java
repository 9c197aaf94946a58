/*
 * Receives UnzipThread's messages on the thread that owns this handler and turns each arg1 code
 * into an UnzipActivity call: a space check, an error, a finish broadcast, a progress update or a
 * plain finish. It holds the activity weakly, so messages that arrive after the activity is
 * collected are dropped.
 */
package ralvelia.ugamestore.subactivity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class UnzipMessageHandler extends Handler {
    /**
     * Held weakly so that queued messages do not keep a finished activity in memory.
     */
    private WeakReference activityRef;

    public UnzipMessageHandler(UnzipActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        UnzipActivity activity = (UnzipActivity)activityRef.get();
        if(activity == null) {
            return;
        }

        // message codes are sent by UnzipThread
        switch(msg.arg1) {
            case 2:
                // For code 2, arg2 is the total uncompressed size, checked against the free space.
                activity.checkSpace(msg.arg2);
                break;
            case 3:
            case 5:
                // Codes 3 (the archive could not be read) and 5 (extraction failed) both show the
                // same error before closing.
                activity.showOpenError();
                activity.finish();
                break;
            case 4:
                // Code 4 is success, and the finish broadcast is sent before the activity closes.
                activity.sendFinishBroadcast();
                activity.finish();
                break;
            case 6:
                // Code 6 carries the running count of bytes written in arg2.
                activity.updateProgress(msg.arg2);
                break;
            case 7:
                // Code 7 follows a cancel and closes with neither a broadcast nor an error
                // message.
                activity.finish();
                break;
            default:
                break;
        }
    }
}
