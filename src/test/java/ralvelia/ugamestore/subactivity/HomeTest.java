/*
 * Tests of the home tab's two pager pages, the featured page and the net-games page. setUp starts
 * the main activity, takes tab 0 as a HomeActivity, finds both pages by their pager fragment tags
 * and waits until the featured page has games and posters, so every test starts on loaded data.
 * The tests cover section headings, poster auto-advance, paging on scroll, where posters and
 * header buttons lead, and how a row's download button follows download-state broadcasts.
 */
package ralvelia.ugamestore.subactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.StoreTestSupport;
import ralvelia.ugamestore.UgameStoreMainActivity;
import ralvelia.ugamestore.adapter.GameInfo;
import ralvelia.ugamestore.adapterhome.GameItem;

/** The home tab: its two pages of posters and game lists. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	UgameStoreMainActivity main;
	HomeActivity home;
	HomeFeaturedFragment featured;
	GameListFragment netGames;

	@Before
	public void setUp() {
		main = StoreTestSupport.startMain();
		home = (HomeActivity) StoreTestSupport.tab(main, 0);
		featured = (HomeFeaturedFragment) page(0);
		netGames = (GameListFragment) page(1);
		assertTrue(StoreTestSupport.waitFor(() -> featured.gameList.size() > 0 && featured.posterViews != null
				&& featured.posterViews.size() > 0, 10000));
	}

	/**
	 * Returns null for a page the pager adapter has not yet added.
	 */
	android.support.v4.app.Fragment page(int position) {
		return home.getSupportFragmentManager().findFragmentByTag(
				ralvelia.ugamestore.adapter.FragmentSwitchPagerAdapter.makeFragmentName(R.id.FragmentPager, position));
	}

	@Test
	public void homePageShowsPostersAndSectionsAndLoadsMore() {
		GameItem first = (GameItem) featured.gameList.get(0);
		assertEquals(home.getString(R.string.mrtj_str), first.getSection());
		assertEquals(home.getString(R.string.zxsx_str), ((GameItem) featured.gameList.get(4)).getSection());
		// Entries 0 and 4 are expected to start sections, and the first load is expected to hold
		// exactly 12 entries.
		assertEquals(12, featured.gameList.size());
		TextView title = (TextView) featured.listView.findViewById(R.id.itemname);
		String firstTitle = title.getText().toString();
		int page = featured.posterPager.getCurrentItem();
		// Idling the main looper for 3600 ms runs the delayed tasks that fall due, after which the
		// poster page and the shown title are both expected to have changed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
		assertNotEquals(page, featured.posterPager.getCurrentItem());
		assertNotEquals(firstTitle, title.getText().toString());

		ListAdapter list = featured.listView.getAdapter();
		// Reports all rows as visible, so the listener loads more; entry 12, the first new one, is
		// expected to start another section.
		new LoadMoreScrollListener(featured).onScroll(featured.listView, 0, list.getCount(), list.getCount());
		assertTrue(StoreTestSupport.waitFor(() -> featured.gameList.size() > 12, 10000));
		assertEquals(home.getString(R.string.rmyx_str), ((GameItem) featured.gameList.get(12)).getSection());
	}

	@Test
	public void postersOpenTheirTargetsAndHeaderButtonsOpenTheLists() {
		StoreTestSupport.clearStarted();
		for (Object view : featured.posterViews) {
			((View) view).performClick();
		}
		java.util.Set<String> opened = new java.util.HashSet<String>();
		// Drains every recorded intent until started returns null, turning each into its class and
		// game or collection id, or into its action and data, for intents without a component.
		for (Intent i; (i = StoreTestSupport.started()) != null;) {
			// GameID falls back to CollID and then to 0, so a single string format covers detail,
			// list and other screens.
			opened.add(i.getComponent() != null ? i.getComponent().getShortClassName() + " " + i.getIntExtra("GameID", i.getIntExtra("CollID", 0))
					: i.getAction() + " " + i.getDataString());
		}
		assertTrue(opened.toString(), opened.contains(".subactivity.GameDetailActivity 1"));
		assertTrue(opened.toString(), opened.contains(".subactivity.GameListActivity 2"));
		assertTrue(opened.toString(), opened.contains("android.intent.action.VIEW http://www.appstore.example/page/news.html"));
		// The four header buttons and their expected screens are paired by index.
		int[] buttons = {R.id.yxrp, R.id.bjtj, R.id.sbjx, R.id.jpyy};
		String[] screens = {".subactivity.ReviewListActivity", ".subactivity.SubClassActivity", ".subactivity.SubClassActivity",
				".subactivity.SubClassActivity"};
		for (int i = 0; i < buttons.length; i++) {
			featured.listView.findViewById(buttons[i]).performClick();
			assertEquals(screens[i], StoreTestSupport.started().getComponent().getShortClassName());
		}
	}

	@Test
	public void netGamesPageShowsPostersAndPagesByTabAndSwipe() {
		home.findViewById(R.id.righttv).performClick();
		// Clicking the right header tab is expected to move the pager to page 1.
		assertEquals(1, home.viewPager.getCurrentItem());
		assertTrue(StoreTestSupport.waitFor(() -> netGames.gameList.size() == 10 && netGames.posters.size() == 4, 10000));
		assertEquals("Kingdom Online", ((ralvelia.ugamestore.adapter.PosterItem) netGames.posters.get(0)).getName());
		int total = netGames.listView.getAdapter().getCount();
		new GameScrollListener(netGames).onScroll(netGames.listView, 0, total, total);
		assertTrue(StoreTestSupport.waitFor(() -> netGames.gameList.size() == 12, 10000));
		// After the second page the list holds 12 games and is expected to report that no more
		// data exists.
		assertTrue(netGames.noMoreData);
		home.viewPager.setCurrentItem(0);
		StoreTestSupport.waitFor(() -> false, 200);
		// After swiping back to page 0, the left tab's text is expected to take this ARGB colour.
		assertEquals(0xFF0079b7, ((TextView) home.findViewById(R.id.lefttv)).getCurrentTextColor());
	}

	@Test
	public void rowButtonStartsTheDownloadAndFollowsTheService() {
		final java.util.List<Intent> sent = new java.util.ArrayList<Intent>();
		android.content.IntentFilter filter = new android.content.IntentFilter("start_download_game");
		// Only start broadcasts with a package-scheme URI are recorded, since a filter with a data
		// scheme ignores intents without matching data.
		filter.addDataScheme("package");
		home.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
			@Override
			public void onReceive(android.content.Context c, Intent i) {
				sent.add(i);
			}
		}, filter);
		GameInfo game = (GameInfo) featured.gameList.get(0);
		// The first position after the headers is the row of the first game in gameList.
		int row = featured.listView.getHeaderViewsCount();
		View view = featured.listView.getAdapter().getView(row, null, featured.listView);
		view.findViewById(R.id.game_download).performClick();
		assertTrue(StoreTestSupport.waitFor(() -> sent.size() > 0, 5000));
		assertEquals(game.getGameId(), sent.get(0).getIntExtra("download_game_id", -1));
		assertEquals(game.getPackageName(), sent.get(0).getStringExtra("download_game_pkgname"));
		// Each row holds a reply action, the state number the game is expected to take, and the
		// name of the string resource expected on the button.
		String[][] replies = {{"reply_game_dling", "2", "pause_str"}, {"reply_game_pause", "3", "continu_str"},
				{"reply_wait_dl", "4", "wait_str"}, {"reply_new_game_install", "10", "open_str"}};
		for (String[] reply : replies) {
			Intent intent = new Intent(reply[0]);
			intent.putExtra("download_game_id", game.getGameId());
			home.sendBroadcast(intent);
			StoreTestSupport.waitFor(() -> false, 100);
			assertEquals(reply[0], Integer.parseInt(reply[1]), game.getState());
			// The row is built again after each reply, so the label reflects the game's new state
			// rather than a stale view.
			View row2 = featured.listView.getAdapter().getView(row, null, featured.listView);
			int id = home.getResources().getIdentifier(reply[2], "string", home.getPackageName());
			assertEquals(home.getString(id), ((TextView) row2.findViewById(R.id.game_download)).getText().toString());
		}
	}
}
