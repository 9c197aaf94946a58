/*
 * Tests of a game's detail page and the screens opened from it: its contents and similar games,
 * the error view and refresh, the download button's broadcast exchange, the screenshot viewer, and
 * posting, replying to and paging comments in DiscussActivity. open builds the page with a game id
 * plus Position and type extras and waits until dataLoaded is set. reply sends a download-state
 * broadcast with a game id and then idles briefly, so the page reacts before the next check. Each
 * test runs after setUp has started the main activity.
 */
package ralvelia.ugamestore.subactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.StoreTestSupport;

/** A game's detail page, its screenshots, comments, feedback and share. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

	@Before
	public void setUp() {
		StoreTestSupport.startMain();
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	GameDetailActivity open(int gameId) {
		GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class,
				new Intent().putExtra("GameID", gameId).putExtra("Position", 0).putExtra("type", "home")).setup().get();
		// Returns only once the detail data has loaded, so callers can read its text views at
		// once.
		assertTrue(StoreTestSupport.waitFor(() -> detail.dataLoaded, 10000));
		return detail;
	}

	@Test
	public void detailShowsTheGameAndItsSimilarGames() {
		GameDetailActivity detail = open(5);
		assertEquals("Dragon Quest Lite", text(detail, R.id.game_detail_name));
		assertTrue(text(detail, R.id.versionId).endsWith("1.1.0"));
		assertTrue(text(detail, R.id.corpId).endsWith("Example Games 2"));
		assertTrue(text(detail, R.id.game_desc_info).startsWith("Dragon Quest Lite is a made-up"));
		assertEquals(4, detail.imageUrls.size());
		// The similar games and the comment button text fill in after the main detail, so they are
		// waited for separately.
		assertTrue(StoreTestSupport.waitFor(() -> text(detail, R.id.sim_game_title_1).length() > 0
				&& text(detail, R.id.sim_game_title_4).length() > 0, 10000));
		assertTrue(StoreTestSupport.waitFor(() -> text(detail, R.id.disbtn).length() > 0, 10000));
		StoreTestSupport.clearStarted();
		detail.findViewById(R.id.sim_game_icon_1).performClick();
		Intent similar = StoreTestSupport.started();
		assertEquals(GameDetailActivity.class.getName(), similar.getComponent().getClassName());
		// In this data, the first similar game of game 5 is game 10, and clicking its icon opens
		// another detail page.
		assertEquals(10, similar.getIntExtra("GameID", 0));
	}

	@Test
	public void failedDetailShowsTheErrorViewAndRefreshLoadsIt() {
		final GameDetailActivity[] detail = new GameDetailActivity[1];
		StoreTestSupport.offline(() -> {
			detail[0] = Robolectric.buildActivity(GameDetailActivity.class, new Intent().putExtra("GameID", 8)).setup().get();
			// The page is built while offline, so its first load fails; waiting for mainLayout to
			// become visible marks that the failed load has been handled.
			assertTrue(StoreTestSupport.waitFor(() -> detail[0].mainLayout.getVisibility() == View.VISIBLE, 10000));
			// Nothing to play before the detail has loaded.
			assertEquals(View.GONE, detail[0].findViewById(R.id.getjoystick).getVisibility());
		});
		// The refresh click runs outside the offline block, so the reload is expected to succeed.
		detail[0].refreshButton.performClick();
		assertTrue(StoreTestSupport.waitFor(() -> detail[0].dataLoaded, 10000));
		assertEquals("Chess Club", text(detail[0], R.id.game_detail_name));
	}

	@Test
	public void downloadButtonStartsTheDownloadAndFollowsTheService() {
		final List<Intent> sent = new ArrayList<Intent>();
		IntentFilter filter = new IntentFilter("start_download_game");
		filter.addAction("pause_download_game");
		filter.addAction("continue_download_game");
		// A filter with a data scheme only matches intents that carry data with that scheme, so
		// the page's broadcasts are expected to carry a package URI.
		filter.addDataScheme("package");
		final GameDetailActivity detail = open(3);
		// The receiver is registered after open, so only the broadcasts caused by the clicks below
		// are recorded.
		detail.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				sent.add(i);
			}
		}, filter);
		detail.findViewById(R.id.download_btn).performClick();
		assertTrue(StoreTestSupport.waitFor(() -> sent.size() == 1, 5000));
		assertEquals(3, sent.get(0).getIntExtra("download_game_id", 0));
		assertEquals("com.example.turbokart", sent.get(0).getStringExtra("download_game_pkgname"));
		reply(detail, "reply_game_dling", 3);
		// After the "downloading" reply the progress bar is shown; clicking it sends a pause, and
		// clicking it again after a pause reply sends a continue.
		assertEquals(View.VISIBLE, detail.progressBar.getVisibility());
		detail.progressBar.performClick();
		assertTrue(StoreTestSupport.waitFor(() -> sent.size() == 2, 5000));
		assertEquals("pause_download_game", sent.get(1).getAction());
		reply(detail, "reply_game_pause", 3);
		detail.progressBar.performClick();
		assertTrue(StoreTestSupport.waitFor(() -> sent.size() == 3, 5000));
		assertEquals("continue_download_game", sent.get(2).getAction());
		reply(detail, "reply_new_game_install", 3);
		// An install reply turns the download button into the open label.
		assertEquals(detail.getString(R.string.open_str), text(detail, R.id.download_btn));
	}

	/**
	 * Sends only an action and a game id with no data, then lets 100 ms pass (the never-true
	 * condition is ignored) so the page's receiver runs before the next assertion.
	 */
	static void reply(android.app.Activity a, String action, int gameId) {
		a.sendBroadcast(new Intent(action).putExtra("download_game_id", gameId));
		StoreTestSupport.waitFor(() -> false, 100);
	}

	@Test
	public void screenshotOpensTheViewerWhichATapCloses() {
		GameDetailActivity detail = open(5);
		StoreTestSupport.clearStarted();
		detail.imageViews[2].performClick();
		Intent intent = StoreTestSupport.started();
		// The third screenshot (index 2) is expected to pass its own index, so the viewer opens on
		// that page of 4.
		assertEquals(2, intent.getIntExtra("ImageIDX", -1));
		GameDetailShowBigImageActivity viewer = Robolectric.buildActivity(GameDetailShowBigImageActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.imageviewpager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
		long now = SystemClock.uptimeMillis();
		// A down and an up event at the same point form a tap; idling the main looper for 500 ms
		// runs any delayed handler, after which the viewer is expected to be finishing.
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void commentsListPostAndReply() {
		GameDetailActivity detail = open(9);
		// Posting comments is expected to need a user id, so the test waits for one before opening
		// the comment screen.
		StoreTestSupport.waitFor(() -> ralvelia.ugamestore.network.UserPrefs.userId > 0, 10000);
		StoreTestSupport.clearStarted();
		detail.findViewById(R.id.disbtn).performClick();
		Intent intent = StoreTestSupport.started();
		DiscussActivity discuss = Robolectric.buildActivity(DiscussActivity.class, intent).setup().get();
		// The first page (no comments yet) is the last one.
		assertTrue(StoreTestSupport.waitFor(() -> discuss.loading, 10000));
		discuss.findViewById(R.id.submit_btn).performClick();
		assertEquals(discuss.getString(R.string.submit_discuss_is_empty), ShadowToast.getTextOfLatestToast());
		discuss.discussInput.setText("Great game");
		discuss.findViewById(R.id.submit_btn).performClick();
		// The posted comment counts as stored once it has a positive id.
		assertTrue(StoreTestSupport.waitFor(() -> discuss.discussItems.size() == 1
				&& discuss.discussItems.get(0).getId() > 0, 10000));
		discuss.discussInput.setText("Second one");
		discuss.findViewById(R.id.submit_btn).performClick();
		StoreTestSupport.waitFor(() -> false, 300);
		// A second post right after the first is expected to be refused with a toast mentioning
		// seconds, leaving one comment.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("seconds"));
		assertEquals(1, discuss.discussItems.size());

		// A new DiscussActivity built from the same intent reloads the saved comment from the
		// server.
		DiscussActivity again = Robolectric.buildActivity(DiscussActivity.class, intent).setup().get();
		assertTrue(StoreTestSupport.waitFor(() -> again.discussItems.size() == 1, 10000));
		assertEquals("Great game", again.discussItems.get(0).getMessage());
		// Clicking the first row after the headers selects that comment as the reply target before
		// "Thanks" is sent.
		again.discussList.performItemClick(null, again.discussList.getHeaderViewsCount(), 0);
		again.discussInput.setText("Thanks");
		again.findViewById(R.id.submit_btn).performClick();
		assertTrue(StoreTestSupport.waitFor(() -> again.discussItems.get(0).getReplies().size() == 1, 10000));

		DiscussActivity third = Robolectric.buildActivity(DiscussActivity.class, intent).setup().get();
		assertTrue(StoreTestSupport.waitFor(() -> third.discussItems.size() == 1
				&& third.discussItems.get(0).getReplies().size() == 1, 10000));
		assertEquals("Thanks", third.discussItems.get(0).getReplies().get(0).message);
		// A reply to the author while the thread's replies show joins the shown list.
		third.discussAdapter.onReplyClicked(0);
		third.subDiscussList.performItemClick(null, 0, -1);
		third.discussInput.setText("Welcome");
		third.findViewById(R.id.submit_btn).performClick();
		assertTrue(StoreTestSupport.waitFor(() -> third.discussItems.get(0).getReplies().size() == 2, 10000));
		// The sub list is expected to hold its headers plus both replies, which shows that the new
		// reply was added to the shown list.
		assertEquals(third.subDiscussList.getHeaderViewsCount() + 2, third.subDiscussList.getCount());
	}

	@Test
	public void commentsPageOnScroll() {
		// Seeds 17 comments for game 11 through the server's comment endpoint, with a numbered
		// message in each POST body.
		for (int i = 0; i < 17; i++) {
			StoreTestSupport.post("http://www.appstore.example/api/app/notify_game_discuss.php",
					"user_id=1000&device_id=dev1000&msg=comment+" + i + "&game_id=11&parent_id=0&to_user_id=0");
		}
		DiscussActivity discuss = Robolectric.buildActivity(DiscussActivity.class,
				new Intent().putExtra("GAMENAME", "Space Miner").putExtra("gameid", 11)).setup().get();
		// The first page is expected to hold 15 comments, newest first, so "comment 16" comes
		// first.
		assertTrue(StoreTestSupport.waitFor(() -> discuss.discussItems.size() == 15, 10000));
		assertEquals("comment 16", discuss.discussItems.get(0).getMessage());
		assertTrue(StoreTestSupport.waitFor(() -> {
			int rows = discuss.discussList.getAdapter().getCount();
			// Each poll reports all rows as visible, so the scroll listener loads the next page,
			// until all 17 comments are held.
			new DiscussScrollListener(discuss).onScroll(discuss.discussList, 0, rows, rows);
			return discuss.discussItems.size() == 17;
		}, 10000));
	}
}
