/*
 * Tests the points features under Robolectric in the zh-rCN locale. It covers earning from tasks
 * and shares, exchanging points for gifts, claiming gift packs and listing what the user holds.
 * Each test fakes an installed star runner package, then starts and settles the main screen. It
 * opens screens through main menu items by building each activity from the intent the click
 * started. Results are read back from UserPrefs.userType, the latest alert dialog or the
 * clipboard, with waitFor covering the server's replies.
 */
package ralvelia.ugamestore.subactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.StoreTestSupport;
import ralvelia.ugamestore.UgameStoreMainActivity;
import ralvelia.ugamestore.adapter.GameListItem;
import ralvelia.ugamestore.network.UserPrefs;

/** Points tasks and shares, points exchange, gift packs and the prizes the user keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PointsTest {

	UgameStoreMainActivity main;

	@Before
	public void setUp() {
		// Installed at version 11 so the star runner task and its packs treat the game as present.
		UpdateUninstallTest.install("com.example.starrunner", 11, 1000);
		main = StoreTestSupport.startMain();
		// The server's message and the update check come once at the start; later dialogs are the screens' own.
		StoreTestSupport.settle(main);
	}

	/**
	 * Clears recorded starts first so an older start is never returned, then clicks the menu item
	 * and returns the intent it started.
	 */
	Intent menu(int item) {
		StoreTestSupport.clearStarted();
		main.findViewById(item).performClick();
		return StoreTestSupport.started();
	}

	/**
	 * Confirms the latest alert dialog, then pauses 100 ms for whatever the click triggers.
	 */
	static void pressPositive() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StoreTestSupport.waitFor(() -> false, 100);
	}

	static CharSequence message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
	}

	@Test
	public void tasksCreditAnOpenedGameOnceAndSharesThroughTheStandIns() {
		AccountTest.register();
		Intent open = menu(R.id.jfrw_item);
		assertEquals(JFTaskActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<JFTaskActivity> controller = Robolectric.buildActivity(JFTaskActivity.class, open).setup();
		JFTaskActivity tasks = controller.get();
		// Eight task rows are expected, with section titles at 0 and 4 and the star runner row at
		// 5 in state 10.
		assertTrue(StoreTestSupport.waitFor(() -> tasks.taskList.size() == 8, 10000));
		assertEquals(tasks.getString(R.string.rcrw_title), ((GameListItem) tasks.taskList.get(0)).title);
		assertEquals(tasks.getString(R.string.xzrw_title), ((GameListItem) tasks.taskList.get(4)).title);
		GameListItem starRunner = (GameListItem) tasks.taskList.get(5);
		assertEquals(10, starRunner.getState());
		// The first action on the installed game must raise userType to 30. A second action gets a
		// full second and must leave it at 30, so the credit is paid once.
		tasks.handleItemAction(5);
		assertTrue(StoreTestSupport.waitFor(() -> UserPrefs.userType == 30, 10000));
		tasks.handleItemAction(5);
		StoreTestSupport.waitFor(() -> false, 1000);
		assertEquals(30, UserPrefs.userType);

		ListView list = (ListView) tasks.findViewById(R.id.mlistview);
		// Row 1 is expected to raise the value to 35.
		list.performItemClick(null, 1, 1);
		assertTrue(StoreTestSupport.waitFor(() -> UserPrefs.userType == 35, 10000));
		StoreTestSupport.clearStarted();
		list.performItemClick(null, 2, 2);
		// Row 2 starts an activity whose intent is fed back through newIntent, which should bring
		// the value to 40.
		final Intent[] back = new Intent[1];
		// The assignment inside the condition keeps the started intent; the array works around the
		// effectively-final rule for lambdas.
		assertTrue(StoreTestSupport.waitFor(() -> (back[0] = StoreTestSupport.started()) != null, 10000));
		controller.newIntent(back[0]);
		assertTrue(StoreTestSupport.waitFor(() -> UserPrefs.userType == 40, 10000));
	}

	@Test
	public void exchangeTakesPointsAndGivesACodeOrOffersTasks() {
		// Collects ralvelia_add_new_jp broadcasts; one is expected per successful exchange.
		final List<Intent> badges = new ArrayList<Intent>();
		main.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				badges.add(i);
			}
		}, new android.content.IntentFilter("ralvelia_add_new_jp"));
		// Before registering, the four gifts still load, but an exchange answers with the no-login
		// message.
		GiftActivity guest = Robolectric.buildActivity(GiftActivity.class, menu(R.id.jfdj_item)).setup().get();
		assertTrue(StoreTestSupport.waitFor(() -> guest.gifts.size() == 4, 10000));
		guest.exchangeGift(2);
		assertTrue(StoreTestSupport.waitFor(() -> guest.getString(R.string.no_login_msg).equals(String.valueOf(message())), 10000));

		AccountTest.register();
		GiftActivity gifts = Robolectric.buildActivity(GiftActivity.class, menu(R.id.jfdj_item)).setup().get();
		assertTrue(StoreTestSupport.waitFor(() -> gifts.gifts.size() == 4, 10000));
		// After confirming gift 2, one broadcast arrives and userType reads 10.
		gifts.confirmExchange(2);
		pressPositive();
		assertTrue(StoreTestSupport.waitFor(() -> badges.size() == 1, 10000));
		assertEquals(10, UserPrefs.userType);
		// Gift 3 is then refused with the not-enough message, and confirming that dialog opens the
		// task screen.
		gifts.confirmExchange(3);
		pressPositive();
		assertTrue(StoreTestSupport.waitFor(() -> String.valueOf(message()).startsWith(gifts.getString(R.string.dj_jf_not_enough)), 10000));
		StoreTestSupport.clearStarted();
		pressPositive();
		assertEquals(JFTaskActivity.class.getName(), StoreTestSupport.started().getComponent().getClassName());

		// The prize screen's first tab lists the one code won, and its get button shows it in a
		// dialog.
		MyLipinActivity prizes = Robolectric.buildActivity(MyLipinActivity.class, menu(R.id.wdlp_item)).setup().get();
		GiftFragment codes = (GiftFragment) prizes.getSupportFragmentManager().findFragmentByTag(
				ralvelia.ugamestore.adapter.FragmentSwitchPagerAdapter.makeFragmentName(R.id.FragmentPager, 0));
		assertTrue(StoreTestSupport.waitFor(() -> codes.gifts.size() == 1, 10000));
		codes.listView.getAdapter().getView(0, null, codes.listView).findViewById(R.id.get_btn).performClick();
		assertTrue(String.valueOf(message()).startsWith("STK-"));
	}

	@Test
	public void giftPacksAreClaimedOnceAndKeptInMyPacks() {
		AccountTest.register();
		Intent forStarRunner = new Intent().putExtra("GameID", 1).putExtra("GamePkgName", "com.example.starrunner");
		LibaoActivity packs = Robolectric.buildActivity(LibaoActivity.class, forStarRunner).setup().get();
		assertTrue(StoreTestSupport.waitFor(() -> packs.libaos.size() == 2, 10000));
		// The first pack's state before claiming; a successful claim must lower it by one.
		int before = packs.libaos.get(0).state;
		packs.onLibaoClick(0);
		assertTrue(StoreTestSupport.waitFor(() -> String.valueOf(message()).startsWith("SR-"), 10000));
		String code = String.valueOf(message());
		assertEquals(before - 1, packs.libaos.get(0).state);
		pressPositive();
		// Confirming the code dialog must copy the shown code to the clipboard.
		ClipboardManager clipboard = (ClipboardManager) packs.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// A second claim is answered with had_libao, as the message or as the dialog title.
		packs.onLibaoClick(0);
		assertTrue(StoreTestSupport.waitFor(() -> packs.getString(R.string.had_libao).equals(String.valueOf(message()))
				|| String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()).equals(packs.getString(R.string.had_libao)), 10000));

		// Sky Pilot's package is not installed, so claiming its pack shows no_install_game_info.
		LibaoActivity notInstalled = Robolectric.buildActivity(LibaoActivity.class,
				new Intent().putExtra("GameID", 4).putExtra("GamePkgName", "com.example.skypilot")).setup().get();
		assertTrue(StoreTestSupport.waitFor(() -> notInstalled.libaos.size() == 1, 10000));
		notInstalled.onLibaoClick(0);
		assertEquals(notInstalled.getString(R.string.no_install_game_info), String.valueOf(message()));

		// The detail screen loads a pack's description by LIBAOID.
		LibaoDetailActivity detail = Robolectric.buildActivity(LibaoDetailActivity.class,
				new Intent().putExtra("LIBAOID", 3).putExtra("LIBAONAME", "Sky Pilot wings")).setup().get();
		assertTrue(StoreTestSupport.waitFor(() -> ((TextView) detail.findViewById(R.id.des_text)).getText().toString()
				.contains("Golden wings"), 10000));

		// My packs must list the one claimed code.
		MyLibaoActivity mine = Robolectric.buildActivity(MyLibaoActivity.class, menu(R.id.libao_item)).setup().get();
		assertTrue(StoreTestSupport.waitFor(() -> mine.libaos.size() == 1, 10000));
		assertEquals(code, mine.libaos.get(0).code);
	}
}
