package ralvelia.ugamestore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import ralvelia.ugamestore.download.DownloadTask;
import ralvelia.ugamestore.network.UserPrefs;
import ralvelia.ugamestore.network.VolleyClient;
import stubserver.StoreServer;

/**
 * Test helpers: the stand-in store server, started once per test run on port 80 (the app's host
 * names point at this machine through stubs/hosts), and a wait that lets Volley's threads answer
 * while the paused main looper runs.
 */
public final class StoreTestSupport {

	private static boolean started;
	/** The server these tests started, or null when one was already running. */
	public static StoreServer server;

	private StoreTestSupport() {
	}

	public static synchronized void startServer() {
		if (!started) {
			try {
				server = StoreServer.start(new File("stubs/server/data"), 80);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			started = true;
		}
	}

	/** Runs the action while the store server does not answer, then brings it back. */
	public static void offline(Runnable action) {
		server.stop();
		try {
			action.run();
		} finally {
			try {
				server.listen(80);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Sends a form to the stand-in server, as another client of the store would. */
	public static String post(String url, String form) {
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes("UTF-8"));
			return new String(c.getInputStream().readAllBytes(), "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The byte size of a game's package, as the lists give it. */
	public static int packageSize(int gameId) {
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
					"http://www.gamestore.example/api/store/download_game.php?gameid=" + gameId).openConnection();
			c.setRequestMethod("HEAD");
			return c.getContentLength();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Forgets the activities started so far. */
	public static void clearStarted() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/** The activity started since clearStarted, or null. */
	public static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Starts the app as its launcher path ends: the main screen (with the server up), which sets
	 * up the network layer, the device and the account that the other screens use.
	 */
	public static UgameStoreMainActivity startMain() {
		startServer();
		// A new process: the account kept in static fields starts empty.
		UserPrefs.deviceId = "";
		UserPrefs.userId = 0;
		UserPrefs.userType = 0;
		UserPrefs.userName = null;
		UserPrefs.password = null;
		UserPrefs.iconUrl = null;
		UserPrefs.deviceLevel = 0;
		VolleyClient.destroy(RuntimeEnvironment.getApplication());
		// The device: a mounted SD card with room to spare.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		return Robolectric.buildActivity(UgameStoreMainActivity.class).setup().get();
	}

	/**
	 * Waits for the answers that the main screen asks for at its start and that show dialogs or
	 * change the account: the guest account, the server's message and the automatic update check.
	 */
	public static void settle(UgameStoreMainActivity main) {
		assertTrue(waitFor(() -> UserPrefs.userId > 0 && updateChecked(), 10000));
		assertTrue(dialogTitled(main.getString(R.string.game_notice), 0) != null);
	}

	/** Whether the automatic update check that the home tab starts has had its answer. */
	public static boolean updateChecked() {
		return UpdateManager.getInstance(RuntimeEnvironment.getApplication()).getPromptStatus() != Constants.SUBTASK_STATE_ACTIVE;
	}

	/** The first alert dialog with this title shown after the first `from` dialogs of the test. */
	public static AlertDialog dialogTitled(String title, int from) {
		final AlertDialog[] found = new AlertDialog[1];
		waitFor(() -> {
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			for (Dialog d : shown.subList(Math.min(from, shown.size()), shown.size())) {
				if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
					found[0] = (AlertDialog) d;
					return true;
				}
			}
			return false;
		}, 10000);
		return found[0];
	}

	/** The download service's finished record of a game, or null. */
	public static DownloadTask record(int gameId) {
		for (Object o : ((UgameStoreAPP) RuntimeEnvironment.getApplication()).getHistoryList()) {
			if (((DownloadTask) o).gameId == gameId) {
				return (DownloadTask) o;
			}
		}
		return null;
	}

	/** Shows the main screen's tab and returns its activity. */
	public static Activity tab(UgameStoreMainActivity main, int index) {
		TabHost tabs = (TabHost) main.findViewById(R.id.tabhost);
		tabs.setCurrentTab(index);
		return main.getLocalActivityManager().getActivity(tabs.getCurrentTabTag());
	}

	/**
	 * Runs the main looper until the condition holds, for at most timeoutMs; the looper's clock
	 * moves on with the real one, so delayed posts (such as Volley's image batches) run too.
	 */
	public static boolean waitFor(Callable<Boolean> condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			try {
				if (condition.call()) {
					return true;
				}
			} catch (Exception e) {
				// not there yet
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}
}
