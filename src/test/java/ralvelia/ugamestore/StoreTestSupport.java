package ralvelia.ugamestore;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.concurrent.Callable;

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

	/** Runs the main looper until the condition holds, for at most timeoutMs. */
	public static boolean waitFor(Callable<Boolean> condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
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
