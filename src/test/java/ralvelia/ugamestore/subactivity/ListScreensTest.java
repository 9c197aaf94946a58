/*
 * Exercises the game list screens under Robolectric against the store server that StoreTestSupport
 * runs. Each activity is built from an Intent carrying the extras it reads, and the test polls its
 * lists until the expected counts appear. Pager screens are reached through the fragment tag of
 * each tab. Endless lists are pushed to later pages by calling their scroll listener as if the
 * last row were on screen.
 */
package ralvelia.ugamestore.subactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.StoreTestSupport;
import ralvelia.ugamestore.adapter.FragmentSwitchPagerAdapter;
import ralvelia.ugamestore.adapter.GameInfo;

/** The game list screens that posters, sections, categories, tags and rankings open. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

	@Before
	public void setUp() {
		// Runs before every test so each list screen opens with the main screen already set up;
		// the returned activity is not kept here.
		StoreTestSupport.startMain();
	}

	/**
	 * Maps GameInfo elements to their names in list order so tests can compare by name; an element
	 * of another type throws ClassCastException.
	 */
	static List<String> names(List<?> games) {
		List<String> names = new ArrayList<String>();
		for (Object g : games) {
			names.add(((GameInfo) g).getGameName());
		}
		return names;
	}

	/**
	 * Finds a tab's fragment by the tag FragmentSwitchPagerAdapter builds from the pager id and
	 * the position. It is null until that tab's fragment is added, which is why callers click a
	 * tab and pause before asking.
	 */
	GameListFragment2 page(FragmentActivity activity, int position) {
		return (GameListFragment2) activity.getSupportFragmentManager().findFragmentByTag(
				FragmentSwitchPagerAdapter.makeFragmentName(R.id.FragmentPager, position));
	}

	@Test
	public void collectionListShowsItsGamesAndHeaderAndRecentPages() {
		// A collection list is picked by GameListArg collGameList, with a title, a collection id
		// and an image URL for its header.
		Intent intent = new Intent().putExtra("GameListArg", "collGameList").putExtra("TitleArg", "Race day")
				.putExtra("CollID", 3).putExtra("CollURL", "http://www.appstore.example/img/coll/3.png");
		GameListActivity coll = Robolectric.buildActivity(GameListActivity.class, intent).setup().get();
		// waitFor keeps checking the condition for up to the given milliseconds and returns
		// whether it became true; the collection is expected to hold six games.
		assertTrue(StoreTestSupport.waitFor(() -> coll.gameItems.size() == 6, 10000));
		assertEquals("Race day", ((TextView) coll.findViewById(R.id.title_info)).getText().toString());
		assertNotNull(coll.findViewById(R.id.collimage));

		GameListActivity recent = Robolectric.buildActivity(GameListActivity.class,
				new Intent().putExtra("GameListArg", "recent").putExtra("TitleArg", "Newest")).setup().get();
		// Each poll calls the scroll listener with first row 0 and both the visible and total
		// counts equal to the row count, so the listener sees the end of the list. Polling repeats
		// this until all 36 games have arrived.
		assertTrue(StoreTestSupport.waitFor(() -> {
			int rows = recent.gameListView.getAdapter().getCount();
			new GameListScrollListener(recent).onScroll(recent.gameListView, 0, rows, rows);
			return recent.gameItems.size() == 36;
		}, 10000));
		// The recent list is expected to start with Beat Tapper.
		assertEquals("Beat Tapper", ((GameInfo) recent.gameItems.get(0)).getGameName());
	}

	@Test
	public void subClassListHasADateAndADownloadsTab() {
		// Both tabs ask for the same list with different sorts: date for tab 0 and download_cnt
		// for tab 1.
		Intent intent = new Intent().putExtra("GameListArg1", "hot").putExtra("GameListArg2", "hot")
				.putExtra("GameListSort1", "date").putExtra("GameListSort2", "download_cnt").putExtra("TitleArg", "Hot");
		SubClassActivity sub = Robolectric.buildActivity(SubClassActivity.class, intent).setup().get();
		GameListFragment2 byDate = page(sub, 0);
		assertTrue(StoreTestSupport.waitFor(() -> byDate.gameList.size() == 36, 10000));
		assertEquals("Beat Tapper", names(byDate.gameList).get(0));
		// Tab 1's fragment exists only after the right tab is clicked; the following waitFor with
		// a false condition is a plain 200 ms pause.
		sub.findViewById(R.id.righttv).performClick();
		StoreTestSupport.waitFor(() -> false, 200);
		GameListFragment2 byDownloads = page(sub, 1);
		assertTrue(StoreTestSupport.waitFor(() -> byDownloads.gameList.size() > 10, 10000));
		// In the downloads-sorted tab the first game's count must be at least the second's.
		int top = ((GameInfo) byDownloads.gameList.get(0)).getDownloadCount();
		assertTrue(top >= ((GameInfo) byDownloads.gameList.get(1)).getDownloadCount());
	}

	@Test
	public void tagListFiltersByOneAndByTwoTags() {
		// GameListArgAll holds the tags joined by +, and the screen is expected to narrow from 4
		// games at GameListArgIDX 0 to 1 game at index 1.
		Intent one = new Intent().putExtra("TitleArg", "Action").putExtra("GameListArgIDX", 0)
				.putExtra("GameListArgAll", "Action+Shooter+Zombie");
		TagClassActivity tagged = Robolectric.buildActivity(TagClassActivity.class, one).setup().get();
		GameListFragment2 all = page(tagged, 0);
		assertTrue(StoreTestSupport.waitFor(() -> all.gameList.size() == 4, 10000));
		// Copies the first Intent with its extras and only replaces the index.
		Intent two = new Intent(one).putExtra("GameListArgIDX", 1);
		TagClassActivity both = Robolectric.buildActivity(TagClassActivity.class, two).setup().get();
		GameListFragment2 shooters = page(both, 0);
		assertTrue(StoreTestSupport.waitFor(() -> shooters.gameList.size() == 1, 10000));
		assertEquals("Candy Match", names(shooters.gameList).get(0));
	}

	@Test
	public void rankingsHaveFourTabs() {
		RankingsActivity rankings = Robolectric.buildActivity(RankingsActivity.class).setup().get();
		// Tab views in pager order, so clicking tabs[i] should create page i's fragment.
		int[] tabs = {R.id.onetv, R.id.twotv, R.id.threetv, R.id.fourtv};
		for (int i = 0; i < 4; i++) {
			rankings.findViewById(tabs[i]).performClick();
			StoreTestSupport.waitFor(() -> false, 200);
			final GameListFragment2 page = page(rankings, i);
			assertNotNull("tab " + i, page);
			// Each tab must load at least one game; the message names the tab that failed.
			assertTrue("tab " + i, StoreTestSupport.waitFor(() -> page.gameList.size() > 0, 10000));
		}
		assertEquals("Sky Pilot", names(page(rankings, 3).gameList).get(0));
	}

	@Test
	public void featuredListShowsPostersAndPages() {
		FeaturedActivity featured = Robolectric.buildActivity(FeaturedActivity.class,
				new Intent().putExtra("GameListArg", "hot")).setup().get();
		// Posters load apart from the list items; four are expected for this list.
		assertTrue(StoreTestSupport.waitFor(() -> featured.posters.size() == 4, 10000));
		assertTrue(StoreTestSupport.waitFor(() -> {
			int rows = featured.listView.getAdapter().getCount();
			// Same end-of-list scroll trick as for the recent list, until 36 items are loaded.
			new FeaturedScrollListener(featured).onScroll(featured.listView, 0, rows, rows);
			return featured.items.size() == 36;
		}, 10000));
	}

	@Test
	public void featuredListWithoutPostersStillShowsItsGames() {
		// This is the server's live poster list, so removing entries changes what it serves; a
		// copy is kept to put it back.
		List<java.util.Map<String, String>> posters = StoreTestSupport.server.posters;
		List<java.util.Map<String, String>> kept = new ArrayList<java.util.Map<String, String>>(posters);
		posters.removeIf(p -> "featured".equals(p.get("list")));
		// The finally block restores every poster even when an assertion fails, so later tests see
		// the full set.
		try {
			FeaturedActivity featured = Robolectric.buildActivity(FeaturedActivity.class,
					new Intent().putExtra("GameListArg", "hot")).setup().get();
			// With no featured posters the pager must still be created and the games still listed.
			assertTrue(StoreTestSupport.waitFor(() -> featured.posterPager != null && featured.items.size() > 0, 10000));
			assertEquals(0, featured.posters.size());
		} finally {
			posters.clear();
			posters.addAll(kept);
		}
	}

	@Test
	public void failedRequestShowsTheErrorViewAndRefreshLoadsAgain() {
		// A one-element array lets the lambda store the activity, since lambdas capture only
		// effectively final locals.
		final GameListActivity[] list = new GameListActivity[1];
		// While the helper keeps the network off, the first request fails and the list's empty
		// view must become visible.
		StoreTestSupport.offline(() -> {
			list[0] = Robolectric.buildActivity(GameListActivity.class,
					new Intent().putExtra("GameListArg", "hot").putExtra("TitleArg", "Hot")).setup().get();
			assertTrue(StoreTestSupport.waitFor(() -> list[0].gameListView.getEmptyView() != null
					&& list[0].gameListView.getEmptyView().getVisibility() == View.VISIBLE, 10000));
		});
		// Back online, the refresh button inside that empty view must load the list again.
		list[0].gameListView.getEmptyView().findViewById(R.id.refreshbtn).performClick();
		assertTrue(StoreTestSupport.waitFor(() -> list[0].gameItems.size() >= 10, 10000));
	}
}
