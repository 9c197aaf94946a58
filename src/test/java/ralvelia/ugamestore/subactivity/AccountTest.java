/*
 * Exercises accounts and the daily screens against the store server in a simplified-Chinese
 * locale. setUp opens the main screen and waits for its start-up answers, so each test begins as
 * the guest account. form and register drive the login screen as a user would, and openAttend
 * reaches the sign-in screen through the side menu item. The waits poll the main looper, and
 * dialogs are found in Robolectric's list of shown dialogs, counted from a starting index so that
 * earlier ones are skipped.
 */
package ralvelia.ugamestore.subactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.StoreTestSupport;
import ralvelia.ugamestore.UgameStoreMainActivity;
import ralvelia.ugamestore.network.UserPrefs;

/**
 * Accounts, the daily sign-in, the lucky code, the scratch card and the winners list. The daily
 * functions are in the side menu in a Chinese locale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AccountTest {

	/**
	 * Shared counter that keeps each new name unique within the run even when two calls read the
	 * same nano time.
	 */
	static final AtomicInteger NEXT = new AtomicInteger();
	UgameStoreMainActivity main;

	@Before
	public void setUp() {
		main = StoreTestSupport.startMain();
		// The server's message and the update check come once at the start; later dialogs are the screens' own.
		StoreTestSupport.settle(main);
	}

	static String newName() {
		// For example "t", then the nano time in base 36, then 1 on the first call; the name is
		// always longer than the refused "abc".
		return "t" + Long.toString(System.nanoTime(), 36) + NEXT.incrementAndGet();
	}

	static LoginActivity form(String name, String password) {
		// Builds a fresh login screen and fills both fields; the caller then presses login or
		// register.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(name);
		((EditText) login.findViewById(R.id.userpass)).setText(password);
		return login;
	}

	/** Registers a new account through the login screen, as a user does. */
	static String register() {
		String name = newName();
		LoginActivity login = form(name, "secret12");
		login.findViewById(R.id.registerbtn).performClick();
		// The screen closes only when the registration has gone through, and the new account then
		// becomes the current one.
		assertTrue(StoreTestSupport.waitFor(() -> login.isFinishing(), 10000));
		return name;
	}

	static CharSequence lastDialogMessage() {
		// Used inside waits, which treat an exception thrown here, as when no dialog exists yet,
		// as one more try.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return org.robolectric.Shadows.shadowOf(dialog).getMessage();
	}

	@Test
	public void registerThenLogInAndRefuseWrongOrMalformedInput() {
		String name = register();
		assertEquals(name, UserPrefs.userName);
		LoginActivity wrong = form(name, "wrongpass");
		wrong.findViewById(R.id.loginbtn).performClick();
		assertTrue(StoreTestSupport.waitFor(() -> wrong.getString(R.string.login_error).equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertFalse(wrong.isFinishing());
		LoginActivity right = form(name, "secret12");
		right.findViewById(R.id.loginbtn).performClick();
		assertTrue(StoreTestSupport.waitFor(() -> right.isFinishing(), 10000));
		LoginActivity shortName = form("abc", "secret12");
		shortName.findViewById(R.id.loginbtn).performClick();
		assertEquals(shortName.getString(R.string.name_len_error), ShadowToast.getTextOfLatestToast());
		LoginActivity badPassword = form(name, "no spaces!");
		badPassword.findViewById(R.id.loginbtn).performClick();
		assertEquals(badPassword.getString(R.string.passwd_char_error), ShadowToast.getTextOfLatestToast());
	}

	AttendActivity openAttend() {
		// Empties the queue of started activities, so started() returns the intent the menu item
		// opened.
		StoreTestSupport.clearStarted();
		main.findViewById(R.id.qdcj_item).performClick();
		Intent intent = StoreTestSupport.started();
		assertEquals(AttendActivity.class.getName(), intent.getComponent().getClassName());
		// Replays the menu's intent on a built activity; the screen counts as ready once its
		// attendui view is visible.
		AttendActivity attend = Robolectric.buildActivity(AttendActivity.class, intent).setup().get();
		assertTrue(StoreTestSupport.waitFor(() -> attend.findViewById(R.id.attendui).getVisibility() == View.VISIBLE, 10000));
		return attend;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void dailySignInAddsPointsOncePerDay() {
		register();
		AttendActivity attend = openAttend();
		// Before signing in, the button shows the not-signed label and the lucky draw is refused
		// with a toast.
		assertEquals(attend.getString(R.string.qd_no), text(attend, R.id.qdbtn));
		attend.findViewById(R.id.luckybtn).performClick();
		assertEquals(attend.getString(R.string.lucky_cj_notice), ShadowToast.getTextOfLatestToast());
		attend.findViewById(R.id.qdbtn).performClick();
		assertTrue(StoreTestSupport.waitFor(() -> attend.getString(R.string.qd_already).equals(text(attend, R.id.qdbtn)), 10000));
		// Signing in adds 5 points: the freshly registered account's userType goes from 20 to 25.
		assertEquals(25, UserPrefs.userType);
		assertEquals("Signed in, points +5", ShadowToast.getTextOfLatestToast());
		// The streak text holds the day count between spaces, so " 1 " does not also match 10 or
		// 21.
		assertTrue(text(attend, R.id.lxqd).contains(" 1 "));
		drawLuckyCode(attend);
		assertTrue(lastDialogMessage().toString().contains("Codes drawn on Sunday"));

		// A second visit the same day shows the signed label on a button that no longer takes
		// clicks, and it also loads the rules text and four posters.
		AttendActivity again = openAttend();
		assertEquals(again.getString(R.string.qd_already), text(again, R.id.qdbtn));
		assertFalse(again.findViewById(R.id.qdbtn).isClickable());
		assertTrue(StoreTestSupport.waitFor(() -> text(again, R.id.ruletv).length() > 0, 10000));
		android.widget.AdapterView strip = (android.widget.AdapterView) again.findViewById(R.id.HorizontalListView);
		boolean ok = StoreTestSupport.waitFor(() -> again.posterItems.size() == 4 && strip.getAdapter() != null
				&& strip.getAdapter().getCount() == 4, 10000);
		// The message gives the poster count and the adapter's state, so a failure shows which
		// part was missing.
		assertTrue(again.posterItems.size() + " " + strip.getAdapter() + " " + (strip.getAdapter() == null ? -1 : strip.getAdapter().getCount()), ok);
	}

	/** Draws today's lucky code and waits for the server's code to show. */
	static void drawLuckyCode(AttendActivity attend) {
		attend.findViewById(R.id.luckybtn).performClick();
		// The dialog's message starts with the lucky_code1 text only once the server's code has
		// arrived.
		assertTrue(StoreTestSupport.waitFor(() -> lastDialogMessage().toString().startsWith(attend.getString(R.string.lucky_code1)), 10000));
	}

	@Test
	public void guestIsAskedToLogInForTheLuckyCodeAndSignIn() {
		AttendActivity attend = openAttend();
		// Still the guest, since nothing was registered, so the draw shows the no_login_msg
		// dialog.
		attend.doLuckyDraw();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(attend.getString(R.string.no_login_msg), lastDialogMessage().toString());
	}

	/**
	 * Strokes the card row after row, 16 px apart, in moves of at most `step` px on each axis. A
	 * frame is drawn before the finger lifts, as on a device: drawing cuts the strokes out of the card.
	 */
	void scratch(AttendActivity attend, int step) {
		View card = attend.findViewById(R.id.mggk);
		// Starts 8 px down at the left edge; even rows run to the right edge, odd rows back to 0.
		long t = SystemClock.uptimeMillis();
		int x = 0;
		int y = 8;
		card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Each row goes to its far edge at y and then 16 px down, so the strokes zigzag over the
		// card's whole height; a step of Integer.MAX_VALUE makes each leg a single move, while a
		// step of 2 splits each 16 px drop into 8 moves.
		for (int row = 0; y < card.getHeight(); row++) {
			int end = row % 2 == 0 ? card.getWidth() : 0;
			for (int[] corner : new int[][] {{end, y}, {end, y + 16}}) {
				while (x != corner[0] || y != corner[1]) {
					// Each axis is clamped to at most step toward the corner, so both move at once
					// until one arrives, and the other then finishes alone.
					x += Math.max(-step, Math.min(step, corner[0] - x));
					y += Math.max(-step, Math.min(step, corner[1] - y));
					// ++t gives each event a later time than the one before.
					card.dispatchTouchEvent(MotionEvent.obtain(t, ++t, MotionEvent.ACTION_MOVE, x, y, 0));
				}
			}
		}
		card.draw(new Canvas(Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888)));
		card.dispatchTouchEvent(MotionEvent.obtain(t, ++t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The dialog that shows what a scratched card won, once shown after the first `from` dialogs. */
	static AlertDialog prizeDialog(AttendActivity attend, int from) {
		final AlertDialog[] found = new AlertDialog[1];
		// Each try also idles the main looper for 600 ms of its clock, so delayed posts on the way
		// to the dialog run.
		StoreTestSupport.waitFor(() -> {
			org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			for (Dialog d : shown.subList(from, shown.size())) {
				// The prize dialog is the one whose positive button reads the cj_again text; if
				// several match, the last one found is kept.
				if (d instanceof AlertDialog && attend.getString(R.string.cj_again).equals(
						((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString())) {
					found[0] = (AlertDialog) d;
				}
			}
			return found[0] != null;
		}, 10000);
		return found[0];
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void scratchCardSpendsPointsAndShowsThePrize() {
		register();
		AttendActivity attend = openAttend();
		// The screen opens on the draw button, with the card hidden.
		assertEquals(View.VISIBLE, attend.findViewById(R.id.ggkup).getVisibility());
		assertEquals(View.GONE, attend.findViewById(R.id.mggk).getVisibility());
		// Counts the dialogs shown so far, so prizeDialog skips them.
		int shown = ShadowDialog.getShownDialogs().size();
		attend.findViewById(R.id.gjbtn).performClick();
		assertTrue(StoreTestSupport.waitFor(() -> attend.findViewById(R.id.mggk).getVisibility() == View.VISIBLE, 10000));
		// The registered account starts with 20 points and the card costs 10: one draw leaves 10,
		// the next 0, and a third is refused.
		assertEquals(10, UserPrefs.userType);
		scratch(attend, Integer.MAX_VALUE);
		String prize = Shadows.shadowOf(prizeDialog(attend, shown)).getMessage().toString();
		// The prize message starts with the jp_zj1 text and names a code with one of two prefixes.
		assertTrue(prize, prize.startsWith(attend.getString(R.string.jp_zj1)));
		assertTrue(prize.contains("PC10-") || prize.contains("GBOX-"));

		// startScratch draws a new card directly, without the button.
		attend.startScratch();
		assertTrue(StoreTestSupport.waitFor(() -> UserPrefs.userType == 0, 10000));
		// A slow stroke, of moves of 2 px, scratches the card too.
		shown = ShadowDialog.getShownDialogs().size();
		scratch(attend, 2);
		assertTrue(prizeDialog(attend, shown) != null);
		attend.startScratch();
		// With 0 points left, the draw shows the jf_not_enough dialog, whose positive button opens
		// the points-task screen.
		assertTrue(StoreTestSupport.waitFor(() -> lastDialogMessage().toString().startsWith(attend.getString(R.string.jf_not_enough)), 10000));
		StoreTestSupport.clearStarted();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the looper for about 100 ms before the started intent is read.
		StoreTestSupport.waitFor(() -> false, 100);
		assertEquals(JFTaskActivity.class.getName(), StoreTestSupport.started().getComponent().getClassName());
	}

	@Test
	public void winnersListOpensMyPrizesFromTheUsersOwnRow() {
		register();
		AttendActivity attend = openAttend();
		attend.findViewById(R.id.qdbtn).performClick();
		assertTrue(StoreTestSupport.waitFor(() -> attend.getString(R.string.qd_already).equals(text(attend, R.id.qdbtn)), 10000));
		drawLuckyCode(attend);
		StoreTestSupport.clearStarted();
		attend.findViewById(R.id.wrzj).performClick();
		WinnersInfoActivity winners = Robolectric.buildActivity(WinnersInfoActivity.class, StoreTestSupport.started()).setup().get();
		assertTrue(StoreTestSupport.waitFor(() -> winners.winnerItems.size() > 1, 10000));
		int own = -1;
		// If the user's name appears more than once, the last matching row is taken.
		for (int i = 0; i < winners.winnerItems.size(); i++) {
			if (UserPrefs.userName.equals(winners.winnerItems.get(i).userName)) {
				own = i;
			}
		}
		assertTrue(own >= 0);
		StoreTestSupport.clearStarted();
		android.widget.ListView list = (android.widget.ListView) winners.findViewById(R.id.zj_list);
		// With a null view, performItemClick still calls the list's item listener with this
		// position and id.
		list.performItemClick(null, own, own);
		assertEquals(MyLipinActivity.class.getName(), StoreTestSupport.started().getComponent().getClassName());
	}
}
