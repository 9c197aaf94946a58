/*
 * Unzips the downloaded package of the game whose ID arrives in the "GameID" intent extra and
 * shows its progress. onCreate copies that game's task from the application's history list, binds
 * the views, and starts an UnzipThread writing under external storage. It creates
 * UnzipMessageHandler beforehand. checkSpace, updateProgress, showOpenError and
 * sendFinishBroadcast are package-visible and never called within this class, and they share the
 * needSpace and unzippedSize byte counts.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Vector;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.UgameStoreAPP;
import ralvelia.ugamestore.UmengBaseActivity;
import ralvelia.ugamestore.download.DownloadTask;
import ralvelia.ugamestore.network.DeviceInfo;
import ralvelia.ugamestore.network.VolleyClient;

public class UnzipActivity extends UmengBaseActivity {
	private Context context;
	private DownloadTask gameTask = null;
	private int gameId;
	private ImageView gameIcon;
	private TextView gameNameText;
	private TextView titleText;
	private ProgressBar progressBar;
	private TextView progressText;
	private Button cancelButton;
	private TextView sizeText;
	private long needSpace = 0;
	private long unzippedSize = 0;
	UnzipThread unzipThread = null;
	UnzipMessageHandler progressReceiver;

	private void showNoSpaceError() {
		titleText.setTextColor(Color.parseColor("#FFFF0000"));
		titleText.setText(R.string.unzip_sdcard_not_enough_title);
		progressBar.setVisibility(View.GONE);
		sizeText.setVisibility(View.VISIBLE);
		sizeText.setTextColor(Color.parseColor("#FFFF0000"));
		sizeText.setText((GenericMethod.formatFileSize((int)needSpace)) + getString(R.string.unzip_need_space));
		// The available size is multiplied by 1024 before formatting, which treats
		// getAvailableSdcardSize as kilobytes, just as checkSpace does.
		progressText.setText((GenericMethod.formatFileSize(DeviceInfo.getAvailableSdcardSize() * 1024L)) + getString(R.string.sdcard_a_s));
		progressText.setTextColor(Color.parseColor("#FFFF0000"));
	}

	/**
	 * size is the total unpacked byte count, and it is compared in kilobytes. For example,
	 * 50,000,000 bytes is 48,828 KB, so with 40,000 KB free the running thread is asked to quit
	 * and dropped, and the error view is shown.
	 */
	void checkSpace(int size) {
		needSpace = size;
		if ((needSpace / 1024) > DeviceInfo.getAvailableSdcardSize()) {
			if (unzipThread != null) {
				unzipThread.requestQuit();
				unzipThread = null;
			}
			GenericMethod.showShortToast(context, getString(R.string.unzip_sdcard_not_enough));
			showNoSpaceError();
		} else {
			titleText.setText(R.string.unzip_file);
		}
	}

	private void initViews(DownloadTask downloadTask) {
		if (downloadTask != null) {
			titleText = (TextView) findViewById(R.id.unziptitle);
			gameIcon = (ImageView) findViewById(R.id.gameicon);
			gameNameText = (TextView) findViewById(R.id.gamename);
			progressBar = (ProgressBar) findViewById(R.id.process_bar);
			progressText = (TextView) findViewById(R.id.process_text);
			sizeText = (TextView) findViewById(R.id.unzipsizetext);
			cancelButton = (Button) findViewById(R.id.cancel_btn);
			// The title first says the size is being counted; checkSpace later replaces it.
			titleText.setText(R.string.count_unzip_file_size);
			gameNameText.setText(downloadTask.gameName);
			cancelButton.setOnClickListener(new UnzipCancelClickListener(this));
			VolleyClient.loadImage(downloadTask.url, gameIcon, R.drawable.default_game_icon, R.drawable.default_game_icon);
		}
	}

	final void showOpenError() {
		GenericMethod.showShortToast(context, getString(R.string.unzip_open_file_error));
	}

	/**
	 * Both counts are reduced to whole kilobytes before the percentage is taken. For example,
	 * 5,242,880 of 10,485,760 bytes gives 5120*100/10240 = 50. checkSpace is expected to have set
	 * needSpace to at least 1 KB first, because the divisor is needSpace in whole kilobytes.
	 */
	void updateProgress(int unzipped) {
		unzippedSize = unzipped;
		int percent = (int) ((100 * (unzippedSize >> 10)) / (needSpace >> 10));
		progressBar.setProgress(percent);
		progressText.setText(GenericMethod.formatFileSize(unzipped)
				+ "/" + GenericMethod.formatFileSize((int)needSpace));

	}

	private void startUnzip(DownloadTask downloadTask) {
		if (downloadTask != null) {
			String zipFilePath = DeviceInfo.getDownloadDir() + "/"
					+ downloadTask.pkgFileName;
			// A task with its own resource path unpacks there; otherwise it unpacks into
			// Android/obb on external storage.
			if (GenericMethod.isNotBlank(downloadTask.pkgResPath))
				unzipThread = new UnzipThread(this, zipFilePath, Environment.getExternalStorageDirectory() + "/" + downloadTask.pkgResPath);
			else
				unzipThread = new UnzipThread(this, zipFilePath, Environment.getExternalStorageDirectory() + "/Android/obb/");
			unzipThread.start();
		}
	}

	final void sendFinishBroadcast() {
		if (gameTask != null) {
			Intent intent = new Intent("recive_game_unzip_finish");
			intent.putExtra("download_game_id", gameTask.gameId);
			// The data URI gives the intent the package scheme, which a receiver whose filter
			// declares that scheme needs in order to match.
			intent.setData(Uri.parse("package://"));
			sendBroadcast(intent);
		}
	}

	/**
	 * Copies the matching history entry into a new DownloadTask instead of keeping the shared
	 * element. If several entries match, the last one wins, and gameTask stays null if none match.
	 * A null history list ends the activity.
	 */
	void loadGameTask(int gameId) {
		Vector<DownloadTask> list = ((UgameStoreAPP) getApplicationContext()).getHistoryList();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (gameId == list.elementAt(i).gameId) {
					gameTask = new DownloadTask(list.elementAt(i).gameId,
							list.elementAt(i).gameName,
							list.elementAt(i).pkgFileName,
							list.elementAt(i).pkgName,
							list.elementAt(i).url,
							list.elementAt(i).size,
							list.elementAt(i).dlSize,
							list.elementAt(i).cfgUrl,
							list.elementAt(i).pkgResPath,
							list.elementAt(i).status);
				}
			}
		} else {
			Log.e("UnzipActivity", "ERROR:Maybe Service is not Init");
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unzip);
		context = this;
		// A missing extra defaults to 0, and 0 is treated as no game.
		gameId = getIntent().getIntExtra("GameID", 0);
		if (gameId != 0) {
			progressReceiver = new UnzipMessageHandler(this);
			// initViews and startUnzip both do nothing for a null task, so the null check can
			// safely come after them.
			loadGameTask(gameId);
			initViews(gameTask);
			startUnzip(gameTask);
			if (gameTask == null) {
				Log.w("UnzipActivity", "GameId Error");
				finish();
			}
		} else {
			Log.w("UnzipActivity", "GameId Error");
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so the unzip cannot be left halfway; the cancel button is the
		// way out.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPausePage("UnzipGamePage");
	}
	
	@Override
	protected void onResume() {
		super.onResumePage("UnzipGamePage");
	}
}
