/*
 * Downloads a game's configuration file through a DownloadThread, then announces completion by
 * broadcast. onCreate checks the game id and URL from the intent, creates the handler and starts
 * the task. sendProgress forwards progress to that handler, and sendFinishBroadcast sends the
 * result and closes the screen. The back key marks the task stopped.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.UmengBaseActivity;
import ralvelia.ugamestore.download.DownloadThread;

public class DLCfgActivity extends UmengBaseActivity {

    private int gameId;

    private String cfgUrl;

    private DLCfgHandler handler;

    private DownloadThread downloadTask = null;

    Context context;

    /**
     * The intent carries a package: data URI, so only receivers whose filter declares that scheme
     * match it; the activity finishes right after sending.
     */
    final void sendFinishBroadcast() {
        Intent intent = new Intent("recive_game_dlcfg_finish");
        intent.putExtra("download_game_id", gameId);
        intent.putExtra("download_game_cfg_url", cfgUrl);

        Uri data = Uri.parse("package://");
        intent.setData(data);
        this.sendBroadcast(intent);
        this.finish();
    }

    void sendProgress(int downloadIndex, int totalSize) {
        // Message.obtain reuses a pooled message. arg1 and arg2 carry the position and total, and
        // the message is delivered on the thread that created the handler, here the main thread.
        Message msg = Message.obtain();
        msg.arg1 = downloadIndex;
        msg.arg2 = totalSize;
        this.handler.sendMessage(msg);
    }

    private void startDownload(int gameId, String url) {
        this.downloadTask = new DownloadProgressListener(this, gameId, url);
        this.downloadTask.start();
    }

    final void closeActivity() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.dlcfgbg);
        context = this;
        this.gameId = getIntent().getIntExtra("GameID", 0);
        this.cfgUrl = getIntent().getStringExtra("cfgUrl");

        // A nonzero id and a non-empty URL are both required; 0 is also the default when GameID is
        // absent.
        if (this.gameId != 0 && cfgUrl != null && !cfgUrl.equals("")) {
            // The handler is created before the task starts because sendProgress dereferences it.
            this.handler = new DLCfgHandler(this);
            startDownload(this.gameId, this.cfgUrl);
        } else {
			Log.w("DLCfgActivity","Args Error");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        context = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (downloadTask != null) {
                // signal the running download to stop
                downloadTask.state = 3;
                // Dropping the reference means a second back press leaves the task alone; the key
                // is still passed on to the base class.
                downloadTask = null;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPausePage("DLCfgPage");
    }

    @Override
    protected void onResume() {
        super.onResumePage("DLCfgPage");
    }

}
