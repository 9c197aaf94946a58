/*
 * Download thread for DLCfgActivity that reports only completion, timeout and error to the
 * activity through sendProgress; progress and pause events are ignored.
 */
package ralvelia.ugamestore.subactivity;

import ralvelia.ugamestore.download.DownloadThread;

class DownloadProgressListener extends DownloadThread {
    final DLCfgActivity activity;

    DownloadProgressListener(DLCfgActivity activity, int serial, String url) {
        super(serial, url);
        this.activity = activity;
    }

    @Override
    public void onProgress(int index, int readNum) {
    }

    @Override
    public void onComplete(int index) {
        activity.sendProgress(5, 0);
    }

    @Override
    public void onTimeout(int index) { activity.sendProgress(12, 6); }

    @Override
    public void onError(int index, int errorCode) { activity.sendProgress(12, errorCode); }

    @Override
    public void onPause(int index) { }
}
