/*
 * Checks the update and uninstall lists opened from the main screen's buttons, with installed apps
 * faked through Robolectric's package manager shadow. Each test installs packages, then start
 * creates a DownloadService and the main screen. click returns the intent a button started, and
 * the test builds that activity from it. Package added and removed broadcasts then drive the
 * lists' refreshes.
 */
package ralvelia.ugamestore.subactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.StoreTestSupport;
import ralvelia.ugamestore.UgameStoreMainActivity;
import ralvelia.ugamestore.download.DownloadService;

/** The update list and the uninstall list, opened from the main screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class UpdateUninstallTest {

	ServiceController<DownloadService> service;

	/**
	 * Registers an installed package with the given version code, a version name built from it
	 * (version 13 gives 0.13) and a code size. The update test calls it again for the same package
	 * to raise its version.
	 */
	static void install(String pkg, int versionCode, long codeSize) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		info.versionName = "0." + versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
		PackageStats stats = new PackageStats(pkg);
		stats.codeSize = codeSize;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(info, stats);
	}

	UgameStoreMainActivity start() {
		service = Robolectric.buildService(DownloadService.class).create();
		return StoreTestSupport.startMain();
	}

	@After
	public void tearDown() {
		service.destroy();
	}

	/**
	 * Clears recorded starts before the click so only that button's intent is returned.
	 */
	static Intent click(UgameStoreMainActivity main, int id) {
		StoreTestSupport.clearStarted();
		main.findViewById(id).performClick();
		return StoreTestSupport.started();
	}

	@Test
	public void olderInstalledGamesAreListedAndLeaveWhenUpdated() {
		// Chess Club at version 1 is expected to need an update, while zombiedash at 14 is not
		// listed.
		install("com.example.chessclub", 1, 1000);
		install("com.example.zombiedash", 14, 1000);
		UgameStoreMainActivity main = start();
		UpdateListActivity updates = Robolectric.buildActivity(UpdateListActivity.class, click(main, R.id.update_btn)).setup().get();
		assertTrue(StoreTestSupport.waitFor(() -> updates.updateItems.size() == 1, 10000));
		assertEquals("Chess Club", updates.updateItems.get(0).getGameName());
		ListView list = (ListView) updates.findViewById(R.id.update_list);
		// The update button downloads game 8, which must land as xugame8.apk in the download
		// directory.
		list.getAdapter().getView(0, null, list).findViewById(R.id.game_download).performClick();
		// The download thread keeps the finished record right after it asks for the install.
		assertTrue(StoreTestSupport.waitFor(() -> StoreTestSupport.record(8) != null, 10000));
		assertTrue(new java.io.File(ralvelia.ugamestore.network.DeviceInfo.getDownloadDir() + "xugame8.apk").exists());
		// Raising the installed version and announcing the package must drop Chess Club from the
		// list.
		install("com.example.chessclub", 13, 2000);
		main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chessclub")));
		assertTrue(StoreTestSupport.waitFor(() -> updates.updateItems.size() == 0, 10000));
	}

	@Test
	public void withNothingToUpdateTheListSaysSo() {
		install("com.example.zombiedash", 14, 1000);
		UgameStoreMainActivity main = start();
		UpdateListActivity updates = Robolectric.buildActivity(UpdateListActivity.class, click(main, R.id.update_btn)).setup().get();
		assertTrue(StoreTestSupport.waitFor(() -> updates.getString(R.string.no_app_update_str)
				.equals(((TextView) updates.findViewById(R.id.textid)).getText().toString()), 10000));
	}

	@Test
	public void uninstallListsAppsWithSizesAndDropsRemovedOnes() {
		// Code sizes of 3 MiB and 1 MiB, so the first row's size text is expected to contain M.
		install("com.example.zombiedash", 14, 3 * 1024 * 1024);
		install("com.example.other", 2, 1024 * 1024);
		UgameStoreMainActivity main = start();
		UninstallActivity uninstall = Robolectric.buildActivity(UninstallActivity.class, click(main, R.id.uninstall_btn)).setup().get();
		// Both installed apps are listed at once, before any wait.
		assertEquals(2, uninstall.appList.size());
		ListView list = (ListView) uninstall.findViewById(R.id.mlistview);
		assertTrue(StoreTestSupport.waitFor(() -> ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.size_text))
				.getText().toString().contains("M"), 5000));
		StoreTestSupport.clearStarted();
		list.getAdapter().getView(0, null, list).findViewById(R.id.app_uninstall).performClick();
		Intent delete = StoreTestSupport.started();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		// Takes the package name from the package URI and removes it from the package manager
		// before the broadcast, so a reload no longer finds it.
		String pkg = delete.getData().getSchemeSpecificPart();
		shadowOf(main.getPackageManager()).deletePackage(pkg);
		main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
		assertTrue(StoreTestSupport.waitFor(() -> uninstall.appList.size() == 1, 5000));
	}
}
