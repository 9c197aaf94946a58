/*
 * Checks the main screen of the store against the server that StoreTestSupport starts before each
 * test: tabs, registration and login, the side menu, the update check, search tips, pop-ups,
 * avatar upload, push notifications, the storage panel and the offline screen. Most of the app's
 * work finishes on background threads after the call that started it, so assertions poll with
 * StoreTestSupport.waitFor and a timeout in milliseconds. The UserPrefs statics and the "UserInfo"
 * preferences carry over from one startMain to the next, which lets a test check what a second
 * launch does. Started activities are read through clearStarted and started, so a check first
 * clears what earlier steps started.
 */
package ralvelia.ugamestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import ralvelia.ugamestore.download.DownloadService;
import ralvelia.ugamestore.network.UserPrefs;
import ralvelia.ugamestore.subactivity.AboutXUActivity;
import ralvelia.ugamestore.subactivity.CategoriesActivity;
import ralvelia.ugamestore.subactivity.CollectionActivity;
import ralvelia.ugamestore.subactivity.FeedbackActivity;
import ralvelia.ugamestore.subactivity.GameDetailActivity;
import ralvelia.ugamestore.subactivity.HomeActivity;
import ralvelia.ugamestore.subactivity.JoystickActivity;
import ralvelia.ugamestore.subactivity.LoginActivity;
import ralvelia.ugamestore.subactivity.ManageActivity;
import ralvelia.ugamestore.subactivity.MyLibaoActivity;
import ralvelia.ugamestore.subactivity.SerachActivity;
import ralvelia.ugamestore.subactivity.UninstallActivity;
import ralvelia.ugamestore.subactivity.UpdateListActivity;

/** The main screen: tabs, account panel, side menu, pop-ups, search tips, avatar, push and storage. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * storeAccount calls the register and gift scripts under this base directly, as another client
	 * would.
	 */
	static final String API = "http://www.appstore.example/api/app/";
	Context app;

	@Before
	public void setUp() {
		StoreTestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	/** A new account made on the server by another client, stored on this device as a past login. */
	int storeAccount() {
		// The current nanoTime in base 36 makes each call register a new name. For example, 1296
		// nanoseconds gives "m100".
		String name = "m" + Long.toString(System.nanoTime(), 36);
		// Only the hash is sent and stored, so the request and the preferences hold the same
		// value.
		String password = GenericMethod.md5("secret12");
		try {
			int id = new JSONObject(StoreTestSupport.post(API + "register_user.php", "name=" + name + "&password=" + password))
					.getInt("userid");
			// These keys make the next startMain find a past login. commit writes synchronously,
			// so the values are in place before the activity reads them.
			app.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("userName", name)
					.putString("password", password).putString("deviceID", "dev" + id).putInt("deviceLevel", 1).commit();
			return id;
		} catch (org.json.JSONException e) {
			// A reply without "userid" ends the test here.
			throw new IllegalStateException(e);
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Clearing first makes started() return what this click started, or null if it started
	 * nothing.
	 */
	static Intent click(Activity a, int id) {
		StoreTestSupport.clearStarted();
		a.findViewById(id).performClick();
		return StoreTestSupport.started();
	}

	@Test
	public void fiveTabsShowTheirScreensAndInitCurTabPicksOne() {
		UgameStoreMainActivity main = StoreTestSupport.startMain();
		TabHost tabs = (TabHost) main.findViewById(R.id.tabhost);
		assertEquals(5, tabs.getTabWidget().getTabCount());
		int[] titles = { R.string.featured_str, R.string.categories_str, R.string.vs_str, R.string.special_str, R.string.manage_str };
		Class<?>[] screens = { HomeActivity.class, CategoriesActivity.class, JoystickActivity.class, CollectionActivity.class,
				ManageActivity.class };
		// The indicators, the titles array and the screens array follow the same order, so index i
		// checks one tab's title, icon and embedded activity.
		for (int i = 0; i < 5; i++) {
			View indicator = tabs.getTabWidget().getChildTabViewAt(i);
			assertEquals(main.getString(titles[i]), ((TextView) indicator.findViewById(R.id.itemname)).getText().toString());
			assertNotNull(indicator.findViewById(R.id.itemicon).getBackground());
			assertEquals(screens[i], StoreTestSupport.tab(main, i).getClass());
		}
		// The initCurTab extra 4 opens the screen on the fifth tab, the manage tab, instead of the
		// first.
		Intent manage = new Intent(app, UgameStoreMainActivity.class).putExtra("initCurTab", 4);
		UgameStoreMainActivity atManage = Robolectric.buildActivity(UgameStoreMainActivity.class, manage).setup().get();
		assertEquals(4, ((TabHost) atManage.findViewById(R.id.tabhost)).getCurrentTab());
	}

	@Test
	@Config(qualifiers = "zh-rCN") // the gifts item is in the Chinese menu only
	public void guestIsRegisteredAndAStoredUserLogsInWithPointsAndGifts() {
		UgameStoreMainActivity guest = StoreTestSupport.startMain();
		// With no stored account, starting the main screen registers a guest. The panel then shows
		// the id_name text followed by the new id, and the id is saved as "userID".
		assertTrue(StoreTestSupport.waitFor(() -> UserPrefs.userId > 0, 10000));
		assertEquals(guest.getString(R.string.id_name) + UserPrefs.userId, text(guest, R.id.user_id));
		assertEquals(UserPrefs.userId, app.getSharedPreferences("UserInfo", 0).getInt("userID", 0));

		int id = storeAccount();
		String name = app.getSharedPreferences("UserInfo", 0).getString("userName", "");
		// The user exchanges 10 points for a sticker elsewhere, so the store holds one gift code for them.
		StoreTestSupport.post(API + "get_gift_code.php", "user_id=" + id + "&gift_id=3");
		UgameStoreMainActivity main = StoreTestSupport.startMain();
		// The panel has switched when two things hold: the id is the stored account's and the coin
		// line ends in this account's balance of 10.
		assertTrue(StoreTestSupport.waitFor(() -> UserPrefs.userId == id && text(main, R.id.user_coin).endsWith(" 10"), 10000));
		assertEquals(name, text(main, R.id.user_name));
		assertEquals(main.getString(R.string.login_ok), ShadowToast.getTextOfLatestToast());
		TextView gifts = (TextView) main.findViewById(R.id.wdlp_item);
		// The gifts item's top drawable switches to the "new" icon once the account's gift code is
		// found.
		assertTrue(StoreTestSupport.waitFor(() -> shadowOf(gifts.getCompoundDrawables()[1]).getCreatedFromResId() == R.drawable.menu_lipin_icon_new, 10000));
		Intent seenAll = new Intent("ralvelia_scan_all_jp").putExtra("ralvelia_all_jp_count", 1);
		// Robolectric delivers broadcasts on the main looper, so idle runs the receivers before
		// the check. A seen-all count of 1 turns the icon back to plain, and "ralvelia_add_new_jp"
		// turns it to "new" again.
		app.sendBroadcast(seenAll);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.menu_lipin_icon, shadowOf(gifts.getCompoundDrawables()[1]).getCreatedFromResId());
		app.sendBroadcast(new Intent("ralvelia_add_new_jp"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.menu_lipin_icon_new, shadowOf(gifts.getCompoundDrawables()[1]).getCreatedFromResId());

		// Logging in as another account on the login screen puts it on the panel.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText("player1");
		((EditText) login.findViewById(R.id.userpass)).setText("secret1");
		// The login happens on a separate screen. The earlier main screen must still update its
		// own panel, which shows as a coin number other than 10.
		login.findViewById(R.id.loginbtn).performClick();
		assertTrue(StoreTestSupport.waitFor(() -> text(main, R.id.user_coin).matches(".* \\d+") && !text(main, R.id.user_coin).endsWith(" 10"), 10000));
		assertEquals("player1", text(main, R.id.user_name));
		assertEquals("player1", app.getSharedPreferences("UserInfo", 0).getString("userName", ""));
	}

	@Test
	public void sideMenuOpensClosesLeavesOnTwoBacksAndOpensItsItems() {
		UgameStoreMainActivity main = StoreTestSupport.startMain();
		// The menu key opens the side menu. Back then closes the menu without finishing the
		// screen, and menu_btn toggles it both ways.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertTrue(main.slidingMenu.isMenuShowing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(main.slidingMenu.isMenuShowing());
		assertFalse(main.isFinishing());
		main.findViewById(R.id.menu_btn).performClick();
		assertTrue(main.slidingMenu.isMenuShowing());
		main.findViewById(R.id.menu_btn).performClick();
		assertFalse(main.slidingMenu.isMenuShowing());

		assertEquals(UpdateListActivity.class.getName(), click(main, R.id.update_btn).getComponent().getClassName());
		assertEquals(UninstallActivity.class.getName(), click(main, R.id.uninstall_btn).getComponent().getClassName());
		assertEquals(AboutXUActivity.class.getName(), click(main, R.id.about_item).getComponent().getClassName());
		Intent feedback = click(main, R.id.feedback_item);
		assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
		// Feedback opened from the side menu carries typeflag 2.
		assertEquals(2, feedback.getIntExtra("typeflag", 0));
		// With no stored account, the gifts item and the user panel both open the login screen.
		assertEquals(LoginActivity.class.getName(), click(main, R.id.libao_item).getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), click(main, R.id.user_info_view).getComponent().getClassName());

		// While nothing resolves ACTION_SEND for text/plain, share only shows the no_share_app
		// toast. Once a handler is registered, share starts a chooser that wraps a text holding
		// the download page link.
		click(main, R.id.share_item);
		assertEquals(main.getString(R.string.no_share_app), ShadowToast.getTextOfLatestToast());
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = "com.example.mail";
		mail.activityInfo.name = "com.example.mail.Send";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
		Intent chooser = click(main, R.id.share_item);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("www.appstore.example/download_app.html"));

		StoreTestSupport.clearStarted();
		main.findViewById(R.id.bdtb_item).performClick();
		final Intent[] forum = new Intent[1];
		// The forum page starts only some time after the click, so the test polls started() until
		// it returns an intent.
		assertTrue(StoreTestSupport.waitFor(() -> (forum[0] = StoreTestSupport.started()) != null, 10000));
		assertEquals("http://www.appstore.example/page/forum.html", forum[0].getDataString());

		// With the focus moved down into the shown tab (as a gamepad does), back reaches the tab's activity.
		assertTrue(main.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView().requestFocus(View.FOCUS_DOWN));
		// With focus inside the tab, the first back only shows the back_quit_game toast. The
		// second back finishes the main screen.
		pressBack(main);
		assertEquals(main.getString(R.string.back_quit_game), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		pressBack(main);
		assertTrue(main.isFinishing());
	}

	/** Presses and releases back through the screen's window, as a device does. */
	static void pressBack(Activity screen) {
		View window = screen.getWindow().getDecorView();
		// Both the press and the release are sent, so handlers that act on either one see the key.
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void updateCheckOffersTheNewVersionAndDownloadsItOrSaysUpToDate() {
		// The service is created before the offer is accepted, so the download the offer starts
		// has a running service. It is destroyed once the installer intent has been seen.
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
		UgameStoreMainActivity main = StoreTestSupport.startMain();
		// The check that the home tab makes by itself may show its dialog first.
		assertTrue(StoreTestSupport.waitFor(StoreTestSupport::updateChecked, 10000));
		// dialogTitled looks only at dialogs shown after index before. A dialog from the home
		// tab's own check can therefore not be mistaken for the one this click opens.
		UpdateManager.getInstance(main).reset();
		int before = ShadowDialog.getShownDialogs().size();
		main.findViewById(R.id.update_item).performClick();
		AlertDialog offer = StoreTestSupport.dialogTitled(main.getString(R.string.update_title_str), before);
		assertNotNull(offer);
		assertEquals("A faster home page and new gift packs.", String.valueOf(shadowOf(offer).getMessage()));
		StoreTestSupport.clearStarted();
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		final Intent[] installer = new Intent[1];
		// The wait of 20000 ms allows for the whole download. The result is an install intent of
		// APK type for a file ending in ralvelia.ugamestore.apk.
		assertTrue(StoreTestSupport.waitFor(() -> (installer[0] = StoreTestSupport.started()) != null, 20000));
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		assertTrue(installer[0].getData().getPath().endsWith("ralvelia.ugamestore.apk"));
		service.destroy();

		// Raising the installed versionCode to 2 makes the same check end in the version_info_str
		// toast instead of an offer.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		main.findViewById(R.id.update_item).performClick();
		assertTrue(StoreTestSupport.waitFor(() -> main.getString(R.string.version_info_str).equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	@Test
	public void searchButtonRotatesTheServersTipsAndSearchesTheShownOne() {
		UgameStoreMainActivity main = StoreTestSupport.startMain();
		// The button shows the next of the four tips every 5 seconds, so each idleFor moves it on
		// by one. The click searches the tip currently shown, passed as SearchTag.
		assertTrue(StoreTestSupport.waitFor(() -> main.tips.size() == 4, 10000));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("Star Runner", text(main, R.id.serach_btn));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("Racing games", text(main, R.id.serach_btn));
		Intent search = click(main, R.id.serach_btn);
		assertEquals(SerachActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("Racing games", search.getStringExtra("SearchTag"));
	}

	@Test
	public void popUpAdAndServerMessageShowOnce() {
		UgameStoreMainActivity main = StoreTestSupport.startMain();
		final PopAdDialog[] shownAd = new PopAdDialog[1];
		// The ad dialog is found by scanning every shown dialog. The server notice shows as an
		// AlertDialog titled game_notice next to it.
		assertTrue(StoreTestSupport.waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof PopAdDialog) {
					shownAd[0] = (PopAdDialog) d;
				}
			}
			return shownAd[0] != null;
		}, 10000));
		PopAdDialog ad = shownAd[0];
		AlertDialog notice = StoreTestSupport.dialogTitled(main.getString(R.string.game_notice), 0);
		assertEquals("Welcome to the store. New games arrive every week.", String.valueOf(shadowOf(notice).getMessage()));
		assertTrue(ad.isShowing());
		StoreTestSupport.clearStarted();
		// Tapping the ad image closes the dialog and opens the ad page as a data URI.
		ad.findViewById(R.id.adimg).performClick();
		assertFalse(ad.isShowing());
		assertEquals("http://www.appstore.example/page/ad.html", StoreTestSupport.started().getDataString());

		// Only dialogs shown after this count belong to the second launch.
		int shown = ShadowDialog.getShownDialogs().size();
		UgameStoreMainActivity again = StoreTestSupport.startMain();
		// The second launch is ready once its tips and user id are loaded. The extra 2000 ms,
		// waiting on a condition that never holds, gives late dialogs time to appear before the
		// check that neither pop-up came back.
		assertTrue(StoreTestSupport.waitFor(() -> again.tips != null && again.tips.size() == 4 && UserPrefs.userId > 0, 10000));
		StoreTestSupport.waitFor(() -> false, 2000);
		for (Dialog d : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
			assertFalse(d instanceof PopAdDialog);
			assertFalse(d instanceof AlertDialog && main.getString(R.string.game_notice).equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())));
		}
	}

	@Test
	public void avatarFromGalleryIsCroppedUploadedAndShownAfterTheNextLogin() {
		int id = storeAccount();
		UgameStoreMainActivity main = StoreTestSupport.startMain();
		assertTrue(StoreTestSupport.waitFor(() -> UserPrefs.userId == id && GenericMethod.isUserLoggedIn(), 10000));
		int before = ShadowDialog.getShownDialogs().size();
		// Item 1 of the upload_icon_title dialog picks from the gallery. Each result fed back
		// starts the next step: the picked image URI leads to a crop intent for 128-pixel output,
		// and the cropped 128x128 bitmap is uploaded.
		main.findViewById(R.id.user_icon).performClick();
		AlertDialog choice = StoreTestSupport.dialogTitled(main.getString(R.string.upload_icon_title), before);
		StoreTestSupport.clearStarted();
		shadowOf(choice).clickOnItem(1);
		Intent pick = StoreTestSupport.started();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf((Activity) main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = StoreTestSupport.started();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(128, crop.getIntExtra("outputX", 0));
		Bitmap picture = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
		shadowOf((Activity) main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		// The upload is done when iconUrl holds this account's image path, which starts with
		// "/img/user/<id>-".
		assertTrue(StoreTestSupport.waitFor(() -> UserPrefs.iconUrl != null && UserPrefs.iconUrl.contains("/img/user/" + id + "-"), 10000));

		UgameStoreMainActivity next = StoreTestSupport.startMain();
		Drawable plain = next.findViewById(R.id.menu_btn).getBackground();
		// The avatar is drawn on menu_btn only after the next login, so the test compares the
		// background object with the first one until it changes.
		assertTrue(StoreTestSupport.waitFor(() -> next.findViewById(R.id.menu_btn).getBackground() != plain, 10000));
	}

	@Test
	public void pushNotificationShowsOncePerIdAndOpensTheGameThroughTheMainScreen() {
		StoreTestSupport.startMain();
		assertTrue(StoreTestSupport.waitFor(() -> UserPrefs.userId > 0, 10000));
		ServiceController<UGamePush> controller = Robolectric.buildService(UGamePush.class).create();
		UGamePush push = controller.get();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// One round of the polling task, without its first wait of 15 s.
		push.loadUserInfo();
		push.fetchPushMessages(new PollCallback(new PollingTask(push)));
		assertTrue(StoreTestSupport.waitFor(() -> shadowOf(manager).getNotification(0x1001) != null, 10000));
		// The small icon turns visible only after the notification is first posted, so its content
		// view is re-inflated until it does.
		assertTrue(StoreTestSupport.waitFor(() -> {
			View shown = shadowOf(manager).getNotification(0x1001).contentView.apply(app, new FrameLayout(app));
			return shown.findViewById(R.id.smallicon).getVisibility() == View.VISIBLE;
		}, 10000));
		Notification notification = shadowOf(manager).getNotification(0x1001);
		View shown = notification.contentView.apply(app, new FrameLayout(app));
		assertEquals("Sky Pilot is here", ((TextView) shown.findViewById(R.id.noti_title)).getText().toString());
		assertEquals("Fly with a gamepad in the new Sky Pilot.", ((TextView) shown.findViewById(R.id.noti_text)).getText().toString());

		manager.cancelAll();
		// A second fetch of the same message posts nothing, even after cancelAll, so each push id
		// shows only once.
		push.fetchPushMessages(new PollCallback(new PollingTask(push)));
		StoreTestSupport.waitFor(() -> false, 1500);
		assertNull(shadowOf(manager).getNotification(0x1001));
		push.stopped = true;

		// The saved intent of the tap opens the main screen, which starts other activities on its
		// way to the game detail. The loop drains started intents until it reaches
		// GameDetailActivity, or null.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		StoreTestSupport.clearStarted();
		Robolectric.buildActivity(UgameStoreMainActivity.class, tap).setup();
		Intent detail = StoreTestSupport.started();
		while (detail != null && !GameDetailActivity.class.getName().equals(detail.getComponent().getClassName())) {
			detail = StoreTestSupport.started();
		}
		assertNotNull(detail);
		assertEquals(4, detail.getIntExtra("GameID", 0));
		assertEquals("pushGame", detail.getStringExtra("type"));
	}

	@Test
	public void storagePanelFollowsTheCardAndTheGamepadListIsStored() {
		UgameStoreMainActivity main = StoreTestSupport.startMain();
		// Both storage lines read as free over total in gigabytes, for example "12.5G/32G".
		assertTrue(text(main, R.id.internal_storage_info).matches("[\\d.]+G/[\\d.]+G"));
		assertTrue(text(main, R.id.external_storage_info).matches("[\\d.]+G/[\\d.]+G"));
		assertTrue(text(main, R.id.version_info).startsWith(main.getString(R.string.cur_version_str)));
		Uri card = Uri.fromFile(Environment.getExternalStorageDirectory());
		// The panel follows the broadcast and the storage state together. Removing the card shows
		// found_no_sdcard, and mounting it brings back the size line.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, card));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.getString(R.string.found_no_sdcard), text(main, R.id.external_storage_info));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, card));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(text(main, R.id.external_storage_info).matches("[\\d.]+G/[\\d.]+G"));

		SharedPreferences pads = app.getSharedPreferences("gamePads", Context.MODE_PRIVATE);
		// A stored version above zero marks that the gamepad list has been saved.
		assertTrue(StoreTestSupport.waitFor(() -> pads.getFloat("version", 0) > 0, 10000));
		// The list starts with the separator "#$", so splitting "#$a#$b" gives "", "a" and "b",
		// and index 1 is the first pad. Each pad has its own _DEC and _START keys.
		String first = pads.getString("list", "").split("#\\$")[1];
		assertTrue(pads.contains(first + "_DEC"));
		assertTrue(pads.contains(first + "_START"));
	}

	@Test
	public void noNetworkScreenRetriesUntilTheNetworkIsBack() {
		StoreTestSupport.startServer();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, refresh only shows network_error_short_info and starts nothing.
		// With Wi-Fi connected, refresh starts the main screen and finishes the offline screen.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		NoNetworkActivity offline = Robolectric.buildActivity(NoNetworkActivity.class).setup().get();
		assertFalse(offline.isFinishing());
		StoreTestSupport.clearStarted();
		offline.findViewById(R.id.refreshbtn).performClick();
		assertEquals(offline.getString(R.string.network_error_short_info), ShadowToast.getTextOfLatestToast());
		assertNull(StoreTestSupport.started());
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		offline.findViewById(R.id.refreshbtn).performClick();
		assertEquals(UgameStoreMainActivity.class.getName(), StoreTestSupport.started().getComponent().getClassName());
		assertTrue(offline.isFinishing());
	}
}
