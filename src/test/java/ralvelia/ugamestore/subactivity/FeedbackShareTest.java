/*
 * Tests that post feedback about a game and about the app, and that check the detail page's share
 * and play buttons. setUp starts the main activity and waits for a positive UserPrefs.userId. open
 * builds a GameDetailActivity for a game id and waits for dataLoaded, and send builds a
 * FeedbackActivity from a given intent, types the text and presses submit. Posted feedback is read
 * back from the last entry of StoreTestSupport.server.feedback.
 */
package ralvelia.ugamestore.subactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.StoreTestSupport;
import ralvelia.ugamestore.UgameStoreMainActivity;

/** Feedback about a game and the app, and the detail page's share and play buttons. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackShareTest {

	/**
	 * Kept from setUp so the app-wide feedback item on the main screen can be clicked.
	 */
	UgameStoreMainActivity main;

	@Before
	public void setUp() {
		main = StoreTestSupport.startMain();
		// The wait's result is not asserted, so a missing user id shows up later in the tests' own
		// checks rather than here.
		StoreTestSupport.waitFor(() -> ralvelia.ugamestore.network.UserPrefs.userId > 0, 10000);
	}

	GameDetailActivity open(int gameId) {
		GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class,
				new Intent().putExtra("GameID", gameId)).setup().get();
		assertTrue(StoreTestSupport.waitFor(() -> detail.dataLoaded, 10000));
		return detail;
	}

	/**
	 * Returns the activity so callers can wait on isFinishing, which the tests use as the sign
	 * that the post succeeded.
	 */
	FeedbackActivity send(Intent intent, String text) {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
		((EditText) feedback.findViewById(R.id.content_et)).setText(text);
		feedback.findViewById(R.id.submit_btn).performClick();
		return feedback;
	}

	@Test
	public void feedbackAboutAGameAndAboutTheAppIsPosted() {
		GameDetailActivity detail = open(7);
		StoreTestSupport.clearStarted();
		detail.findViewById(R.id.feedbackbtn).performClick();
		Intent aboutGame = StoreTestSupport.started();
		// The same feedback intent is reused for an empty send and a real one; the empty send is
		// expected to show its toast at once.
		send(aboutGame, "");
		assertEquals(detail.getString(R.string.submit_str_is_empty), ShadowToast.getTextOfLatestToast());
		FeedbackActivity sent = send(aboutGame, "Level 3 is too hard");
		assertTrue(StoreTestSupport.waitFor(() -> sent.isFinishing(), 10000));
		// Game feedback is expected to be stored with the game id as a prefix, here "7: ", and the
		// whole list is printed if the check fails.
		assertTrue(StoreTestSupport.server.feedback.toString(),
				StoreTestSupport.server.feedback.get(StoreTestSupport.server.feedback.size() - 1).startsWith("7: Level 3 is too hard"));

		main.findViewById(R.id.feedback_item).performClick();
		Intent aboutApp = StoreTestSupport.started();
		FeedbackActivity app = send(aboutApp, "Nice store");
		assertTrue(StoreTestSupport.waitFor(() -> app.isFinishing(), 10000));
		// Feedback sent from the main screen is expected to carry the "app: " prefix instead of a
		// game id.
		assertTrue(StoreTestSupport.server.feedback.get(StoreTestSupport.server.feedback.size() - 1).startsWith("app: Nice store"));
	}

	@Test
	public void shareOpensTheChooserAndPlayOpensGiftPacksOrTheGamepadPage() {
		ResolveInfo target = new ResolveInfo();
		target.activityInfo = new ActivityInfo();
		target.activityInfo.packageName = "com.example.chat";
		target.activityInfo.name = "com.example.chat.Share";
		target.nonLocalizedLabel = "Chat";
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		// Registers one plain-text ACTION_SEND target with the shadow package manager, so the
		// share button finds an app to offer in its chooser.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(send, target);
		GameDetailActivity detail = open(1);
		StoreTestSupport.clearStarted();
		detail.findViewById(R.id.right_btn).performClick();
		Intent chooser = StoreTestSupport.started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent in EXTRA_INTENT, and its text is expected to
		// contain the game's name.
		Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("Star Runner"));

		detail.findViewById(R.id.getjoystick).performClick();
		Intent libao = StoreTestSupport.started();
		// For game 1 the play button opens LibaoActivity with the game's package name, whereas for
		// game 8 it opens a web page instead.
		assertEquals(LibaoActivity.class.getName(), libao.getComponent().getClassName());
		assertEquals("com.example.starrunner", libao.getStringExtra("GamePkgName"));

		GameDetailActivity gamepad = open(8);
		StoreTestSupport.clearStarted();
		gamepad.findViewById(R.id.getjoystick).performClick();
		final Intent[] page = new Intent[1];
		// The page intent may arrive after the click returns, so started is polled, and a
		// one-element array carries it out of the lambda.
		assertTrue(StoreTestSupport.waitFor(() -> (page[0] = StoreTestSupport.started()) != null, 10000));
		assertEquals("http://www.appstore.example/page/gamepad.html", page[0].getDataString());
	}
}
