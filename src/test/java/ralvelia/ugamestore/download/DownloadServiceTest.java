/*
 * Drives the download service only through broadcasts, as the screens do, and checks the reply
 * broadcasts it sends back. setUp starts the store server once, mounts a roomy SD card, sets an
 * account and records every listed reply in the replies list before the service is created;
 * tearDown destroys the service, and the next setUp builds a new one. send and startDownload build
 * the requests, while replied and count poll and tally the replies as the main looper runs. Most
 * tests wait for a chain of replies, such as starting, progress and waiting for install, then
 * check files in the download directory.
 */
package ralvelia.ugamestore.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.StoreTestSupport;
import ralvelia.ugamestore.UgameStoreMainActivity;
import ralvelia.ugamestore.network.DeviceInfo;
import ralvelia.ugamestore.network.UserPrefs;
import ralvelia.ugamestore.subactivity.GameDetailActivity;

/** The download service's jobs, driven by the broadcasts the screens send. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	/**
	 * Every reply action the receiver in setUp listens to; a reply whose action is missing here
	 * never reaches the replies list.
	 */
	static final String[] REPLIES = {"reply_game_dling", "reply_wait_dl", "reply_game_pause", "reply_game_progress",
			"reply_game_dl_error", "reply_game_quit_dl", "reply_wait_install_dl", "reply_wait_unzip_dl",
			"reply_game_dlcfg_finish", "reply_game_unzip_ing", "reply_game_unzip_queuing", "reply_game_unzip_progress",
			"reply_game_unzip_finish", "reply_game_unzip_quit", "reply_game_unzip_quit_quening",
			"reply_new_game_install", "reply_one_game_uninstall"};

	Application app;
	ServiceController<DownloadService> service;
	/**
	 * Filled by the receiver as the main looper delivers broadcasts; tests clear it when they want
	 * to count only the replies that follow.
	 */
	final List<Intent> replies = new ArrayList<Intent>();

	@Before
	public void setUp() {
		StoreTestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		// registerStats gives the external storage 2^20 blocks, with 2^19 free and 2^19 available,
		// so no download here runs short of room.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		// The account is set straight in the static prefs instead of through the main screen,
		// which most tests here never open.
		UserPrefs.userId = 1000;
		UserPrefs.deviceId = "dev1000";
		IntentFilter filter = new IntentFilter();
		for (String action : REPLIES) {
			filter.addAction(action);
		}
		// Registered before the service exists, so every reply it sends from its first moment on
		// lands in replies.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				replies.add(intent);
			}
		}, filter);
		// Only onCreate runs here; the tests reach the service through broadcasts alone.
		service = Robolectric.buildService(DownloadService.class).create();
	}

	@After
	public void tearDown() {
		// Destroys whichever service the test ended with, including the second one the restart
		// test builds.
		service.destroy();
	}

	void send(String action, int gameId) {
		Intent intent = new Intent(action);
		intent.setData(Uri.parse("package://"));
		intent.putExtra("download_game_id", gameId);
		app.sendBroadcast(intent);
	}

	/**
	 * Builds a start request as a screen does: the package file name comes from buildApkFileName
	 * for the type, "apk" or "zip", the package name is left empty, and the icon URL points at the
	 * server.
	 */
	void startDownload(int gameId, String type, int size, String cfgUrl) {
		Intent intent = new Intent("start_download_game");
		intent.setData(Uri.parse("package://"));
		intent.putExtra("download_game_id", gameId);
		intent.putExtra("download_game_name", "game " + gameId);
		intent.putExtra("download_game_pkgfilename", GenericMethod.buildApkFileName(gameId, type));
		intent.putExtra("download_game_pkgname", "");
		intent.putExtra("download_game_url", "http://www.appstore.example/img/sicon/" + gameId + ".png");
		// Most tests pass 0 here; where the size matters, packageSize(2) gives the real size, and
		// 5000 against a 1000-byte file gives a size error.
		intent.putExtra("download_game_size", size);
		intent.putExtra("download_game_cfg_url", cfgUrl);
		app.sendBroadcast(intent);
	}

	/**
	 * Polls for up to 20 seconds until at least one reply of this action for this game has come,
	 * running the main looper between checks so that queued broadcasts get delivered.
	 */
	boolean replied(final String action, final int gameId) {
		return StoreTestSupport.waitFor(() -> count(action, gameId) > 0, 20000);
	}

	int count(String action, int gameId) {
		int n = 0;
		for (Intent i : new ArrayList<Intent>(replies)) {
			// A reply without a game id reads as -99, so it matches none of the games used here.
			if (i.getAction().equals(action) && i.getIntExtra("download_game_id", -99) == gameId) {
				n++;
			}
		}
		return n;
	}

	/**
	 * The place the service writes a package: the download directory followed by the file name
	 * that buildApkFileName makes for the game and type.
	 */
	File file(int gameId, String type) {
		return new File(DeviceInfo.getDownloadDir() + GenericMethod.buildApkFileName(gameId, type));
	}

	/**
	 * An apk download goes from dling to wait_install with progress replies in between, leaves a
	 * file over 100000 bytes, opens the package installer for that file type, and the server's
	 * installs map then gains game 1.
	 */
	@Test
	public void apkDownloadArrivesAndAsksTheInstaller() {
		startDownload(1, "apk", 0, "");
		assertTrue(replied("reply_game_dling", 1));
		assertTrue(replied("reply_wait_install_dl", 1));
		assertTrue(count("reply_game_progress", 1) > 0);
		assertTrue(file(1, "apk").length() > 100000);
		// The installer is started on the application's shadow, not on an activity's, since only
		// the service is running.
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The wait_install reply carries a package name, although startDownload sent an empty one.
		assertEquals("com.example.starrunner", installerPackage(1));
		assertTrue(StoreTestSupport.waitFor(() -> StoreTestSupport.server.installs.containsKey(1), 5000));
	}

	String installerPackage(int gameId) {
		for (Intent i : replies) {
			if (i.getAction().equals("reply_wait_install_dl") && i.getIntExtra("download_game_id", -1) == gameId) {
				return i.getStringExtra("download_game_pkgname");
			}
		}
		return null;
	}

	/**
	 * Only one download runs at a time: game 3 gets wait_dl and no dling while game 6 runs, and
	 * starts only once 6 has reached wait_install.
	 */
	@Test
	public void secondDownloadWaitsUntilTheFirstEnds() {
		startDownload(6, "apk", 0, "");
		assertTrue(replied("reply_game_dling", 6));
		startDownload(3, "apk", 0, "");
		assertTrue(replied("reply_wait_dl", 3));
		assertEquals(0, count("reply_game_dling", 3));
		assertTrue(replied("reply_wait_install_dl", 6));
		assertTrue(replied("reply_game_dling", 3));
		assertTrue(replied("reply_wait_install_dl", 3));
	}

	@Test
	public void pausingAWaitingDownloadStartsNoOtherBesideTheRunningOne() {
		// The property is set to 32 × 1024 for this test only; the finally below clears it even
		// when an assertion fails, so it does not reach later tests in the same JVM.
		System.setProperty("store.bytesPerSecond", String.valueOf(32 * 1024));
		try {
			startDownload(6, "apk", 0, "");
			assertTrue(replied("reply_game_dling", 6));
			startDownload(3, "apk", 0, "");
			startDownload(5, "apk", 0, "");
			assertTrue(replied("reply_wait_dl", 5));
			send("pause_download_game", 3);
			assertTrue(replied("reply_game_pause", 3));
			// A condition that is never true makes waitFor just run the looper for about 300 ms,
			// long enough for a dling of game 5 to arrive if one were sent.
			StoreTestSupport.waitFor(() -> false, 300);
			assertEquals(0, count("reply_game_dling", 5));
		} finally {
			System.clearProperty("store.bytesPerSecond");
		}
	}

	/**
	 * Pausing mid-download keeps the bytes in a .part file beside the target and leaves no final
	 * file; continuing then finishes the package at 1 MiB, give or take 4096 bytes.
	 */
	@Test
	public void pausedDownloadResumesFromItsPartFile() {
		startDownload(6, "apk", 0, "");
		assertTrue(StoreTestSupport.waitFor(() -> count("reply_game_progress", 6) > 3, 20000));
		// While a download runs, the service stays in the foreground with a notification.
		assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
		send("pause_download_game", 6);
		assertTrue(replied("reply_game_pause", 6));
		File part = new File(file(6, "apk").getPath() + ".part");
		// Gives the download 300 ms to stop writing before the part file's length is read.
		StoreTestSupport.waitFor(() -> false, 300);
		long kept = part.length();
		assertTrue(kept > 0);
		assertFalse(file(6, "apk").exists());
		send("continue_download_game", 6);
		assertTrue(replied("reply_wait_install_dl", 6));
		assertEquals(1024 * 1024, file(6, "apk").length(), 4096);
	}

	@Test
	public void zipGameFetchesItsCfgAndUnzipsThere() {
		// The game's detail page and the manage tab follow the unzip.
		UgameStoreMainActivity main = StoreTestSupport.startMain();
		// The detail page must show the game before the download starts so its progress text can
		// follow the unzip; a filled name shows that it does.
		Activity detail = Robolectric.buildActivity(GameDetailActivity.class, new Intent().putExtra("GameID", 2)).setup().get();
		assertTrue(StoreTestSupport.waitFor(() -> ((TextView) detail.findViewById(R.id.game_detail_name)).length() > 0, 10000));
		// Tab 4 is the manage tab; showing it creates its activity and the list whose rows are
		// checked below.
		ListView manage = (ListView) StoreTestSupport.tab(main, 4).findViewById(R.id.man_list);
		final List<Integer> bar = new ArrayList<Integer>();
		// On each unzip progress broadcast, records the current value of game 2's row bar whenever
		// that row is shown.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				ProgressBar shown = rowBar(manage, "game 2");
				if (shown != null) {
					bar.add(shown.getProgress());
				}
			}
		}, new IntentFilter("reply_game_unzip_progress"));
		// packageSize asks the server with a HEAD request, so this download carries the package's
		// real byte size.
		startDownload(2, "zip", StoreTestSupport.packageSize(2), "http://www.appstore.example/cfg/2.cfg");
		assertTrue(replied("reply_game_dlcfg_finish", 2));
		assertTrue(replied("reply_wait_unzip_dl", 2));
		assertTrue(replied("reply_game_unzip_finish", 2));
		assertTrue(count("reply_game_unzip_progress", 2) > 0);
		// The detail page's progress text ends at 100.0% followed by the unzipping label in
		// parentheses.
		assertEquals("100.0%(" + app.getString(R.string.unzip_ing_str) + ")",
				((TextView) detail.findViewById(R.id.progresstext)).getText().toString());
		File res = new File(Environment.getExternalStorageDirectory(), "games/com.example.puzzlegarden/data/level1.bin");
		// The unzipped file lands under games/ on external storage and must be exactly 160 × 1024
		// bytes.
		assertEquals(160 * 1024, res.length());
		assertTrue(new File(DeviceInfo.getDownloadDir() + "xugame2.apk").exists());
		// Unzipped again once the manage tab shows the game's history row, the row's bar follows.
		assertTrue(StoreTestSupport.waitFor(() -> rowBar(manage, "game 2") != null, 5000));
		// Drops the values and replies of the first unzip, so the checks below see only the
		// second.
		bar.clear();
		replies.clear();
		send("recive_game_unzip_start", 2);
		assertTrue(replied("reply_game_unzip_finish", 2));
		// The recorded values serve as the failure message, so a failure shows every value the
		// row's bar went through.
		assertTrue(bar.toString(), bar.contains(100));
	}

	/** The progress bar of the manage list's shown history row of this game, or null. */
	static ProgressBar rowBar(ListView manage, String name) {
		// Looks only at the list's attached rows; a row that is not laid out yet is not found, so
		// callers wait for it.
		for (int i = 0; i < manage.getChildCount(); i++) {
			TextView shown = (TextView) manage.getChildAt(i).findViewById(R.id.man_his_game_name);
			if (shown != null && name.equals(shown.getText().toString())) {
				return (ProgressBar) manage.getChildAt(i).findViewById(R.id.process_bar);
			}
		}
		return null;
	}

	/**
	 * An unknown game id ends in a network-error toast, and continuing tries again, which gives a
	 * second error.
	 */
	@Test
	public void unknownGameEndsInAnErrorAndCanStartAgain() {
		startDownload(999, "apk", 0, "");
		assertTrue(replied("reply_game_dl_error", 999));
		assertEquals(RuntimeEnvironment.getApplication().getString(ralvelia.ugamestore.R.string.dl_neteork_error),
				ShadowToast.getTextOfLatestToast());
		send("continue_download_game", 999);
		assertTrue(StoreTestSupport.waitFor(() -> count("reply_game_dl_error", 999) > 1, 20000));
	}

	@Test
	public void deletingARunningDownloadStopsIt() {
		startDownload(6, "apk", 0, "");
		// Waits until the download is clearly running before it is deleted.
		assertTrue(StoreTestSupport.waitFor(() -> count("reply_game_progress", 6) > 2, 20000));
		send("recive_game_quit_dl", 6);
		assertTrue(replied("reply_game_quit_dl", 6));
		int progress = count("reply_game_progress", 6);
		StoreTestSupport.waitFor(() -> false, 1500);
		// The +1 allows for a single progress reply already on its way when the quit arrived.
		assertTrue(count("reply_game_progress", 6) <= progress + 1);
		assertEquals(0, count("reply_wait_install_dl", 6));
	}

	/**
	 * Two zip games first unzip; when asked again, game 2 unzips while 7 queues behind it, then 7
	 * leaves the queue and 2 is quit, each exactly once, and both records end at status 6.
	 */
	@Test
	public void unzipQueuesAndQuitsReturnTheGamesToWaitForUnzip() {
		startDownload(2, "zip", 0, "");
		startDownload(7, "zip", 0, "");
		assertTrue(replied("reply_game_unzip_finish", 2));
		assertTrue(replied("reply_game_unzip_finish", 7));
		replies.clear();
		send("recive_game_unzip_start", 2);
		send("recive_game_unzip_start", 7);
		// Because 7 leaves the queue before 2 is quit, no unzip_ing reply for 7 is expected.
		send("recive_game_unzip_quit_queuing", 7);
		send("recive_game_unzip_quit", 2);
		assertTrue(replied("reply_game_unzip_quit", 2));
		assertEquals(1, count("reply_game_unzip_ing", 2));
		assertEquals(1, count("reply_game_unzip_queuing", 7));
		assertEquals(1, count("reply_game_unzip_quit_quening", 7));
		assertEquals(0, count("reply_game_unzip_ing", 7));
		assertEquals(6, StoreTestSupport.record(2).status);
		assertEquals(6, StoreTestSupport.record(7).status);
	}

	@Test
	public void fileOfTheWrongSizeIsAnErrorAndIsFetchedAgain() throws Exception {
		File bad = file(3, "apk");
		bad.getParentFile().mkdirs();
		// A 1000-byte file already sits at the target while the request declares 5000 bytes; the
		// service reports a size error, deletes the file, and continuing then downloads the
		// package anew.
		java.nio.file.Files.write(bad.toPath(), new byte[1000]);
		startDownload(3, "apk", 5000, "");
		assertTrue(replied("reply_game_dl_error", 3));
		assertEquals(app.getString(ralvelia.ugamestore.R.string.dl_file_size_error), ShadowToast.getTextOfLatestToast());
		assertFalse(bad.exists());
		send("continue_download_game", 3);
		assertTrue(replied("reply_wait_install_dl", 3));
	}

	@Test
	public void finishedDownloadFollowsInstallAndRemovalAndCanBeCleared() {
		startDownload(1, "apk", 0, "");
		assertTrue(replied("reply_wait_install_dl", 1));
		// The download thread keeps the record right after it asks for the install.
		assertTrue(StoreTestSupport.waitFor(() -> StoreTestSupport.record(1) != null, 5000));
		android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
		info.packageName = "com.example.starrunner";
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		// The package is installed on the shadow package manager and the added broadcast sent by
		// hand; the service then sets record 1 to status 10 and deletes the apk.
		shadowOf(app.getPackageManager()).installPackage(info);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.starrunner")));
		assertTrue(replied("reply_new_game_install", 1));
		assertEquals(10, StoreTestSupport.record(1).status);
		assertFalse(file(1, "apk").exists());
		shadowOf(app.getPackageManager()).deletePackage(info.packageName);
		// Removal is reported with an uninstall reply, and the record is then dropped.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.starrunner")));
		assertTrue(replied("reply_one_game_uninstall", 1));
		assertEquals(null, StoreTestSupport.record(1));

		startDownload(5, "apk", 0, "");
		assertTrue(replied("reply_wait_install_dl", 5));
		// Clearing a finished game answers with quit_dl and also drops its record.
		send("recive_clear_finish_game", 5);
		assertTrue(replied("reply_game_quit_dl", 5));
		assertEquals(null, StoreTestSupport.record(5));
	}

	@Test
	public void restartedServiceKeepsUnfinishedTasksPausedAndFinishedOnesAsHistory() {
		startDownload(1, "apk", 0, "");
		assertTrue(replied("reply_wait_install_dl", 1));
		assertTrue(StoreTestSupport.waitFor(() -> StoreTestSupport.record(1) != null, 5000));
		startDownload(6, "apk", 0, "");
		assertTrue(StoreTestSupport.waitFor(() -> count("reply_game_progress", 6) > 2, 20000));
		// Destroys the service mid-download and creates a new one; game 6 is then the only
		// unfinished item, at status 3, and game 1's finished record shows status 9.
		service.destroy();
		service = Robolectric.buildService(DownloadService.class).create();
		// The item list is read from the application object after the new service's onCreate.
		java.util.Vector items = ((ralvelia.ugamestore.UgameStoreAPP) app).getItemList();
		assertEquals(1, items.size());
		assertEquals(6, ((DownloadTask2) items.get(0)).gameId);
		assertEquals(3, ((DownloadTask2) items.get(0)).getStatus());
		assertEquals(9, StoreTestSupport.record(1).status);
	}

	@Test
	public void cfgScreenFetchesTheCfgAndUnzipScreenUnzipsOrCancels() {
		final List<Intent> done = new ArrayList<Intent>();
		IntentFilter filter = new IntentFilter("recive_game_dlcfg_finish");
		filter.addAction("recive_game_unzip_finish");
		// The screens' finish broadcasts carry package data, so this filter has to declare that
		// scheme to match them.
		filter.addDataScheme("package");
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				done.add(intent);
			}
		}, filter);
		Intent cfg = new Intent(app, ralvelia.ugamestore.subactivity.DLCfgActivity.class);
		cfg.putExtra("GameID", 7);
		cfg.putExtra("cfgUrl", "http://www.appstore.example/cfg/7.cfg");
		android.app.Activity cfgScreen = Robolectric.buildActivity(ralvelia.ugamestore.subactivity.DLCfgActivity.class, cfg).setup().get();
		// The cfg screen closes itself once the cfg has been saved in the download directory, and
		// its finish broadcast is the first one caught.
		assertTrue(StoreTestSupport.waitFor(() -> cfgScreen.isFinishing(), 10000));
		assertEquals("recive_game_dlcfg_finish", done.get(0).getAction());
		assertTrue(new File(DeviceInfo.getDownloadDir() + "7.cfg").exists());

		// Game 26 is first downloaded and unzipped through the service, so the unzip screen finds
		// it.
		startDownload(26, "zip", 0, "");
		assertTrue(replied("reply_game_unzip_finish", 26));
		Intent unzip = new Intent(app, ralvelia.ugamestore.subactivity.UnzipActivity.class);
		unzip.putExtra("GameID", 26);
		android.app.Activity screen = Robolectric.buildActivity(ralvelia.ugamestore.subactivity.UnzipActivity.class, unzip).setup().get();
		assertEquals("game 26", ((android.widget.TextView) screen.findViewById(ralvelia.ugamestore.R.id.gamename)).getText().toString());
		assertTrue(StoreTestSupport.waitFor(() -> screen.isFinishing(), 10000));
		// The screen's bar must be past half way when the screen closes, and its finish broadcast
		// comes second.
		assertTrue(((android.widget.ProgressBar) screen.findViewById(ralvelia.ugamestore.R.id.process_bar)).getProgress() > 50);
		assertTrue(StoreTestSupport.waitFor(() -> done.size() == 2, 5000));
		assertEquals("recive_game_unzip_finish", done.get(1).getAction());

		// A second screen for the same game; cancelling closes it at once.
		android.app.Activity cancelled = Robolectric.buildActivity(ralvelia.ugamestore.subactivity.UnzipActivity.class, unzip).setup().get();
		cancelled.findViewById(ralvelia.ugamestore.R.id.cancel_btn).performClick();
		assertTrue(cancelled.isFinishing());
	}
}
