/*
 * Drives the manage tab, tab 4 of the main screen, with real DownloadService work under
 * Robolectric. Games are queued by the start_download_game broadcast. The tab's item list holds
 * section headers alongside download, history and installed rows. Two packages are faked as
 * installed before the main screen starts, and a service is created per test and destroyed after
 * it. Helpers find a game's row, its position and a freshly built row view so tests click the
 * buttons a user would. A speed limit set through a system property keeps one download running
 * while another finishes.
 */
package ralvelia.ugamestore.subactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import ralvelia.ugamestore.StoreTestSupport;
import ralvelia.ugamestore.UgameStoreMainActivity;
import ralvelia.ugamestore.download.DownloadItem;
import ralvelia.ugamestore.download.DownloadService;

/** The manage tab, the update list and the uninstall list. */
@RunWith(RobolectricTestRunner.class)
public class ManageTest {

	UgameStoreMainActivity main;
	/**
	 * Created before the main screen in each test and destroyed in tearDown so no service outlives
	 * its test.
	 */
	ServiceController<DownloadService> service;

	@Before
	public void setUp() {
		// These installed packages appear as games 8 and 9 in the later assertions; zombiedash is
		// game 9, as the uninstall check shows.
		UpdateUninstallTest.install("com.example.chessclub", 1, 1000);
		UpdateUninstallTest.install("com.example.zombiedash", 14, 1000);
		// The host runs the download service that the main screen starts.
		service = Robolectric.buildService(DownloadService.class).create();
		main = StoreTestSupport.startMain();
	}

	@After
	public void tearDown() {
		service.destroy();
	}

	/**
	 * Queues a download with an empty config URL.
	 */
	static void download(int gameId) {
		download(gameId, "");
	}

	/**
	 * Sends the same broadcast the store uses to start a download. Android matches an intent that
	 * has data only against filters naming its scheme, hence the package URI. Package name and URL
	 * are left empty, and the size comes from StoreTestSupport for that game id.
	 */
	static void download(int gameId, String cfgUrl) {
		Intent intent = new Intent("start_download_game", Uri.parse("package://"));
		intent.putExtra("download_game_id", gameId);
		intent.putExtra("download_game_name", "game " + gameId);
		intent.putExtra("download_game_pkgfilename", "xugame" + gameId + ".apk");
		intent.putExtra("download_game_pkgname", "");
		intent.putExtra("download_game_url", "");
		intent.putExtra("download_game_size", StoreTestSupport.packageSize(gameId));
		intent.putExtra("download_game_cfg_url", cfgUrl);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
	}

	/**
	 * Returns the first non-header row (viewType not 0) for the game, or null while it is absent;
	 * skipping headers keeps one from ever matching an id.
	 */
	static DownloadItem row(ManageActivity manage, int gameId) {
		for (Object o : manage.items) {
			if (((DownloadItem) o).viewType != 0 && ((DownloadItem) o).id == gameId) {
				return (DownloadItem) o;
			}
		}
		return null;
	}

	static android.widget.ListView list(ManageActivity manage) {
		return (android.widget.ListView) manage.findViewById(ralvelia.ugamestore.R.id.man_list);
	}

	/**
	 * Gives -1 when the row is missing, since indexOf(null) finds no null element.
	 */
	static int position(ManageActivity manage, int gameId) {
		return manage.items.indexOf(row(manage, gameId));
	}

	/**
	 * Builds a new row view from the adapter on each call, so its button reflects the row's
	 * current state.
	 */
	static android.view.View rowView(ManageActivity manage, int gameId) {
		return list(manage).getAdapter().getView(position(manage, gameId), null, list(manage));
	}

	/** Downloads game 1 to the end and leaves game 6 downloading slowly. */
	ManageActivity manageWithDownloads() {
		// Game 1 downloads at full speed, and its record must exist before the speed limit is set.
		download(1);
		assertTrue(StoreTestSupport.waitFor(() -> StoreTestSupport.record(1) != null, 10000));
		// Limits transfers to 32 KiB per second so game 6 stays in progress long enough to be
		// paused or deleted; fullSpeed clears the limit after each test.
		System.setProperty("store.bytesPerSecond", String.valueOf(32 * 1024));
		download(6);
		ManageActivity manage = (ManageActivity) StoreTestSupport.tab(main, 4);
		// Waits for the active row 6, the history row 1 and the installed rows 8 and 9.
		assertTrue(StoreTestSupport.waitFor(() -> row(manage, 6) != null && row(manage, 1) != null
				&& row(manage, 8) != null && row(manage, 9) != null, 10000));
		return manage;
	}

	@After
	public void fullSpeed() {
		System.clearProperty("store.bytesPerSecond");
	}

	@Test
	public void manageListsDownloadsHistoryAndInstalledGames() {
		ManageActivity manage = manageWithDownloads();
		// The list opens with the downloading header, then the active download, then the history
		// header.
		assertEquals(manage.getString(ralvelia.ugamestore.R.string.dl_task_str), ((DownloadItem) manage.items.get(0)).title);
		assertEquals(6, ((DownloadItem) manage.items.get(1)).id);
		assertEquals(manage.getString(ralvelia.ugamestore.R.string.dl_history_str), ((DownloadItem) manage.items.get(2)).title);
		// The finished download is expected at status 9 and the installed games at 10, and an
		// installed row's button reads open.
		assertEquals(9, row(manage, 1).status);
		assertEquals(10, row(manage, 8).status);
		assertEquals(10, row(manage, 9).status);
		assertEquals(manage.getString(ralvelia.ugamestore.R.string.open_str),
				((android.widget.TextView) rowView(manage, 9).findViewById(ralvelia.ugamestore.R.id.game_download)).getText().toString());
	}

	@Test
	public void rowButtonsPauseContinueAndInstallByState() {
		ManageActivity manage = manageWithDownloads();
		// Waits for real progress so the first click pauses a running transfer, expected as status
		// 3; the second click brings it back to 2.
		assertTrue(StoreTestSupport.waitFor(() -> row(manage, 6).progress > 0, 10000));
		rowView(manage, 6).findViewById(ralvelia.ugamestore.R.id.game_download).performClick();
		assertTrue(StoreTestSupport.waitFor(() -> row(manage, 6).status == 3, 10000));
		rowView(manage, 6).findViewById(ralvelia.ugamestore.R.id.game_download).performClick();
		assertTrue(StoreTestSupport.waitFor(() -> row(manage, 6).status == 2, 10000));
		// Clears recorded starts so started() returns the intent from the install click.
		StoreTestSupport.clearStarted();
		rowView(manage, 1).findViewById(ralvelia.ugamestore.R.id.game_download).performClick();
		Intent installer = StoreTestSupport.started();
		// The finished row's button starts the installer, recognised by the APK MIME type.
		assertEquals("application/vnd.android.package-archive", installer.getType());
	}

	@Test
	public void missingPackageIsFetchedAgainWithItsConfig() {
		// The config URL given at download time must survive a re-download.
		String cfg = "http://www.appstore.example/cfg/2.cfg";
		download(1, cfg);
		ManageActivity manage = (ManageActivity) StoreTestSupport.tab(main, 4);
		assertTrue(StoreTestSupport.waitFor(() -> row(manage, 1) != null && row(manage, 1).status == 9, 10000));
		// Removes the downloaded APK so the row's button finds no file.
		new java.io.File(ralvelia.ugamestore.network.DeviceInfo.getDownloadDir() + "xugame1.apk").delete();
		rowView(manage, 1).findViewById(ralvelia.ugamestore.R.id.game_download).performClick();
		assertEquals(manage.getString(ralvelia.ugamestore.R.string.filenotexistreload),
				org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// Runs the tasks the click posted to the main looper before waiting for the new record.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(StoreTestSupport.waitFor(() -> StoreTestSupport.record(1) != null, 10000));
		// The record made by the re-download keeps the original config URL.
		assertEquals(cfg, StoreTestSupport.record(1).cfgUrl);
	}

	/**
	 * Clicks the list item at the game's position and returns the latest dialog shown, which the
	 * click is expected to open.
	 */
	ManageItemDialog openDialog(ManageActivity manage, int gameId) {
		int p = position(manage, gameId);
		list(manage).performItemClick(list(manage).getAdapter().getView(p, null, list(manage)), p, p);
		return (ManageItemDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
	}

	@Test
	public void rowDialogDeletesUninstallsQuitsUnzipAndOpensTheDetail() {
		// Collects the unzip quit broadcasts; the filter matches only intents whose data uses the
		// package scheme.
		final java.util.List<Intent> sent = new java.util.ArrayList<Intent>();
		android.content.IntentFilter filter = new android.content.IntentFilter("recive_game_unzip_quit");
		filter.addAction("recive_game_unzip_quit_queuing");
		filter.addDataScheme("package");
		main.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
			@Override
			public void onReceive(android.content.Context c, Intent i) {
				sent.add(i);
			}
		}, filter);
		ManageActivity manage = manageWithDownloads();
		// Deleting the active download removes its row.
		openDialog(manage, 6).findViewById(ralvelia.ugamestore.R.id.delbtn_down).performClick();
		assertTrue(StoreTestSupport.waitFor(() -> row(manage, 6) == null, 10000));
		// Deleting the finished download removes its row and its APK file.
		openDialog(manage, 1).findViewById(ralvelia.ugamestore.R.id.delbtn_down).performClick();
		assertTrue(StoreTestSupport.waitFor(() -> row(manage, 1) == null, 10000));
		assertTrue(!new java.io.File(ralvelia.ugamestore.network.DeviceInfo.getDownloadDir() + "xugame1.apk").exists());
		StoreTestSupport.clearStarted();
		// For installed game 9, delete starts the system uninstall for its package.
		openDialog(manage, 9).findViewById(ralvelia.ugamestore.R.id.delbtn_down).performClick();
		Intent uninstall = StoreTestSupport.started();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.zombiedash", uninstall.getDataString());
		// Detail starts the game's page with its GameID.
		openDialog(manage, 8).findViewById(ralvelia.ugamestore.R.id.detailbtn_down).performClick();
		assertEquals(8, StoreTestSupport.started().getIntExtra("GameID", 0));
		// Marks game 8 as unzipping and game 9 as queued, after which delete sends a quit
		// broadcast instead; the 100 ms pause lets both replies arrive.
		manage.sendBroadcast(new Intent("reply_game_unzip_ing").putExtra("download_game_id", 8));
		manage.sendBroadcast(new Intent("reply_game_unzip_queuing").putExtra("download_game_id", 9));
		StoreTestSupport.waitFor(() -> false, 100);
		openDialog(manage, 8).findViewById(ralvelia.ugamestore.R.id.delbtn_down).performClick();
		openDialog(manage, 9).findViewById(ralvelia.ugamestore.R.id.delbtn_down).performClick();
		// The quit for the running unzip comes first, then the one for the queued unzip.
		assertTrue(StoreTestSupport.waitFor(() -> sent.size() == 2, 5000));
		assertEquals("recive_game_unzip_quit", sent.get(0).getAction());
		assertEquals("recive_game_unzip_quit_queuing", sent.get(1).getAction());
	}
}
