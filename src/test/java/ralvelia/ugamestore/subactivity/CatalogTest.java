/*
 * Robolectric tests that reach the category, tag, collection, search, review and gamepad screens,
 * wait for each screen's asynchronous load, and then simulate clicks, key presses and scrolls to
 * check which intent each action starts and with which extras. Every test first calls
 * StoreTestSupport.startMain, and most follow the same order: StoreTestSupport.clearStarted before
 * an action, then StoreTestSupport.started to read the intent that action produced. Loads are
 * awaited with StoreTestSupport.waitFor and a 10000 ms limit, because the size checks only hold
 * once the data has arrived. The last test builds its screens inside StoreTestSupport.offline to
 * see their error views, then refreshes them outside that block.
 */
package ralvelia.ugamestore.subactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.StoreTestSupport;
import ralvelia.ugamestore.UgameStoreMainActivity;
import ralvelia.ugamestore.adapter.CategoryItem;
import ralvelia.ugamestore.adapter.FragmentSwitchPagerAdapter;
import ralvelia.ugamestore.adapter.GameInfo;

/** The other ways to find a game: categories, tags, collections, search, reviews, the gamepad tab. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

	/**
	 * Clears the started-intent record first, so the intent returned is the one this click
	 * produced and not one left over from setup or an earlier click; callers read it straight
	 * away, so a click that starts nothing makes the test fail there.
	 */
	static Intent click(View view) {
		StoreTestSupport.clearStarted();
		view.performClick();
		return StoreTestSupport.started();
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void chineseCategoriesOpenTagListsWithTheirArguments() {
		UgameStoreMainActivity main = StoreTestSupport.startMain();
		CategoriesZHActivity cats = (CategoriesZHActivity) StoreTestSupport.tab(main, 1);
		ViewGroup heads = (ViewGroup) cats.findViewById(R.id.mheadview);
		ViewGroup blocks = (ViewGroup) cats.findViewById(R.id.mtagview);
		// Waits for 4 header children and 6 tag blocks; if waitFor reports the condition unmet
		// after 10000 ms, assertTrue fails instead of the test reading empty containers.
		assertTrue(StoreTestSupport.waitFor(() -> heads.getChildCount() == 4 && blocks.getChildCount() == 6, 10000));
		// The second header (index 1) is expected to open TagClassActivity with a single tag in
		// GameListArgAll and index 0.
		Intent head = click(heads.getChildAt(1));
		assertEquals(TagClassActivity.class.getName(), head.getComponent().getClassName());
		assertEquals("Racing", head.getStringExtra("GameListArgAll"));
		assertEquals(0, head.getIntExtra("GameListArgIDX", -1));
		View action = blocks.getChildAt(1);
		ViewGroup subTags = (ViewGroup) action.findViewById(R.id.msubtag);
		assertEquals(6, subTags.getChildCount());
		// Clicking a block's own tag view passes the block's whole plus-joined tag string plus its
		// title, while a sub tag click passes only an index: child 2 is expected to give
		// GameListArgIDX 3.
		Intent block = click(action.findViewById(R.id.tagview));
		assertEquals("Action+Shooter+Zombie+Racing+Space+Pixel+RPG+Music", block.getStringExtra("GameListArgAll"));
		assertEquals("Action", block.getStringExtra("TitleArg"));
		Intent sub = click(subTags.getChildAt(2).findViewById(R.id.sub_tag_name));
		assertEquals(3, sub.getIntExtra("GameListArgIDX", -1));
	}

	@Test
	public void categoryGridOpensRecentOrASubClassList() {
		UgameStoreMainActivity main = StoreTestSupport.startMain();
		CategoriesActivity cats = (CategoriesActivity) StoreTestSupport.tab(main, 1);
		assertTrue(StoreTestSupport.waitFor(() -> cats.categories.size() == 11, 10000));
		// Entry 0 carries the arg "recent", and position 0 is the cell that opens GameListActivity
		// rather than a sub-class list.
		assertEquals("recent", ((CategoryItem) cats.categories.get(0)).getArg());
		StoreTestSupport.clearStarted();
		// A null view is passed because only the position and id reach the grid's item listener.
		cats.gridView.performItemClick(null, 0, 0);
		assertEquals(GameListActivity.class.getName(), StoreTestSupport.started().getComponent().getClassName());
		cats.gridView.performItemClick(null, 3, 3);
		Intent sub = StoreTestSupport.started();
		assertEquals(SubClassActivity.class.getName(), sub.getComponent().getClassName());
		// The sub-class list is expected to receive, in GameListArg1, the same arg that the
		// clicked category item holds.
		assertEquals(((CategoryItem) cats.categories.get(3)).getArg(), sub.getStringExtra("GameListArg1"));
	}

	/**
	 * Finds a pager page by the tag that FragmentSwitchPagerAdapter.makeFragmentName builds from
	 * the pager id and position; FragmentManager returns null for a page that has not been added
	 * yet.
	 */
	android.support.v4.app.Fragment page(MainCategoriesActivity a, int i) {
		return a.getSupportFragmentManager().findFragmentByTag(FragmentSwitchPagerAdapter.makeFragmentName(R.id.FragmentPager, i));
	}

	@Test
	public void categoriesAndTagsScreenHasTwoGrids() {
		StoreTestSupport.startMain();
		MainCategoriesActivity screen = Robolectric.buildActivity(MainCategoriesActivity.class).setup().get();
		CategoriesFragment categories = (CategoriesFragment) page(screen, 0);
		assertTrue(StoreTestSupport.waitFor(() -> categories.categories.size() == 11, 10000));
		screen.findViewById(R.id.righttv).performClick();
		// The condition is never true, so this only lets 200 ms pass, which gives the pager time
		// to add the tags page before it is looked up; the result is ignored.
		StoreTestSupport.waitFor(() -> false, 200);
		TagsFragment tags = (TagsFragment) page(screen, 1);
		assertTrue(StoreTestSupport.waitFor(() -> tags.tags.size() == 12, 10000));
		GridView grid = tags.gridView;
		int cells = grid.getAdapter().getCount();
		// The grid is expected to show 24 cells although the tags list holds 12 entries, so grid
		// positions do not index the tags list directly; position 3 is expected to open the
		// "Puzzle" sub-class list.
		assertEquals(9 + 9 + 6, cells);
		StoreTestSupport.clearStarted();
		grid.performItemClick(null, 3, grid.getAdapter().getItemId(3));
		Intent sub = StoreTestSupport.started();
		assertEquals(SubClassActivity.class.getName(), sub.getComponent().getClassName());
		assertEquals("Puzzle", sub.getStringExtra("GameListArg1"));
	}

	@Test
	public void collectionsPageAndOpenTheirGames() {
		UgameStoreMainActivity main = StoreTestSupport.startMain();
		CollectionActivity colls = (CollectionActivity) StoreTestSupport.tab(main, 3);
		// Tab 3 holds the collections; in this data the row at position 2 is expected to carry
		// collection id 3 and its title.
		assertTrue(StoreTestSupport.waitFor(() -> colls.items.size() == 6, 10000));
		StoreTestSupport.clearStarted();
		colls.listView.performItemClick(null, 2, 2);
		Intent list = StoreTestSupport.started();
		assertEquals("collGameList", list.getStringExtra("GameListArg"));
		assertEquals(3, list.getIntExtra("CollID", 0));
		assertEquals("Race day", list.getStringExtra("TitleArg"));
	}

	@Test
	public void searchShowsHotKeysFindsGamesAndHandlesEmptyQueries() {
		StoreTestSupport.startMain();
		// The launch intent carries a SearchTag extra, and the hot words and suggestions must both
		// load before the hot layout is checked.
		SerachActivity search = Robolectric.buildActivity(SerachActivity.class, new Intent().putExtra("SearchTag", "Racing games")).setup().get();
		assertTrue(StoreTestSupport.waitFor(() -> search.hotWords.size() == 5 && search.suggestions.size() == 6, 10000));
		assertEquals(View.VISIBLE, search.hotLayout.getVisibility());
		search.searchText.setText("");
		// The searchTag field is cleared along with the text box, because the launch extra could
		// otherwise still supply a query to the search button.
		search.searchTag = "";
		search.findViewById(R.id.serach_btn).performClick();
		// Checked without waiting: the empty-query toast is expected as soon as the click is
		// handled.
		assertEquals(search.getString(R.string.serach_str_is_empty), ShadowToast.getTextOfLatestToast());
		search.searchText.setText("zzz");
		search.findViewById(R.id.serach_btn).performClick();
		// A query with no matches shows its toast only after the request returns, so the toast
		// text is polled.
		assertTrue(StoreTestSupport.waitFor(() -> search.getString(R.string.serach_result_empty).equals(ShadowToast.getTextOfLatestToast()), 10000));
		search.searchText.setText("star");
		search.findViewById(R.id.serach_btn).performClick();
		assertTrue(StoreTestSupport.waitFor(() -> search.items.size() == 1, 10000));
		assertEquals("Star Runner", ((GameInfo) search.items.get(0)).getGameName());
		// Results replace the hot layout, and back (below) brings it back instead of closing the
		// screen.
		assertEquals(View.GONE, search.hotLayout.getVisibility());
		StoreTestSupport.clearStarted();
		((android.widget.ListView) search.findViewById(R.id.mlistview)).performItemClick(null, 0, 0);
		assertEquals(1, StoreTestSupport.started().getIntExtra("GameID", 0));
		search.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, search.hotLayout.getVisibility());
		// The third child of the hot-word group is expected to be the "Chess" button, and clicking
		// it runs that search, which is expected to yield 7 games.
		Button keyword = (Button) ((ViewGroup) search.findViewById(R.id.mviewgroup)).getChildAt(2);
		assertEquals("Chess", keyword.getText().toString());
		keyword.performClick();
		assertTrue(StoreTestSupport.waitFor(() -> search.items.size() == 7, 10000));
	}

	@Test
	public void reviewsPageAndOpenTheirPageAndGame() {
		StoreTestSupport.startMain();
		ReviewListActivity reviews = Robolectric.buildActivity(ReviewListActivity.class).setup().get();
		// At least 10 reviews are required, so the row at position 1 exists before it is clicked.
		assertTrue(StoreTestSupport.waitFor(() -> reviews.reviews.size() >= 10, 10000));
		StoreTestSupport.clearStarted();
		((android.widget.ListView) reviews.findViewById(R.id.mlistview)).performItemClick(null, 1, 1);
		Intent open = StoreTestSupport.started();
		assertEquals("Dragon Quest Lite, a long road", open.getStringExtra("REVIEWTITLE"));
		ReviewDetailActivity detail = Robolectric.buildActivity(ReviewDetailActivity.class, open).setup().get();
		// The ReviewDetailActivity shadow records the last URL given to loadUrl, which shows which
		// review page was loaded.
		assertEquals("http://www.appstore.example/review/2.html", Shadows.shadowOf(detail.webView).getLastLoadedUrl());
		Intent game = click(detail.findViewById(R.id.entergame));
		assertEquals(5, game.getIntExtra("GameID", 0));
	}

	@Test
	public void gamepadTabShowsPostersAndPagedGamesWithDownloadButtons() {
		UgameStoreMainActivity main = StoreTestSupport.startMain();
		// Tab 2 is the gamepad screen; posters is null until loaded, so the check tests for null
		// before reading its size.
		JoystickActivity pad = (JoystickActivity) StoreTestSupport.tab(main, 2);
		assertTrue(StoreTestSupport.waitFor(() -> pad.posters != null && pad.posters.size() == 4 && pad.gameItems.size() >= 10, 10000));
		assertTrue(StoreTestSupport.waitFor(() -> {
			int rows = pad.gameListView.getAdapter().getCount();
			// Each poll reports every row as visible, so the last row counts as on screen and the
			// listener asks for the next page, until 13 games are held.
			new JoystickScrollListener(pad).onScroll(pad.gameListView, 0, rows, rows);
			return pad.gameItems.size() == 13;
		}, 10000));
		for (GameInfo game : pad.gameItems) {
			assertEquals(1, game.getSupportJoystick());
		}
		// The row at the header count is the first game row, built afresh through getView so its
		// download label can be read.
		View row = pad.gameListView.getAdapter().getView(pad.gameListView.getHeaderViewsCount(), null, pad.gameListView);
		assertEquals(pad.getString(R.string.dl_str), ((TextView) row.findViewById(R.id.game_download)).getText().toString());
	}

	@Test
	public void failedListsShowTheirErrorViewAndRefreshLoadsThem() {
		StoreTestSupport.startMain();
		// One-element arrays let the lambdas assign and read the activities, since a lambda can
		// only capture effectively final locals.
		final CollectionActivity[] colls = new CollectionActivity[1];
		final ReviewListActivity[] reviews = new ReviewListActivity[1];
		StoreTestSupport.offline(() -> {
			colls[0] = Robolectric.buildActivity(CollectionActivity.class).setup().get();
			reviews[0] = Robolectric.buildActivity(ReviewListActivity.class).setup().get();
			assertTrue(StoreTestSupport.waitFor(() -> colls[0].listView.getEmptyView() != null
					&& reviews[0].listView.getEmptyView() != null, 10000));
			// WinnersInfoActivity is only checked for its error view and is not refreshed
			// afterwards.
			WinnersInfoActivity winners = Robolectric.buildActivity(WinnersInfoActivity.class).setup().get();
			assertTrue(StoreTestSupport.waitFor(() -> winners.listView.getEmptyView() != null, 10000));
			// A first failure shows the error state, as a later one does: message and refresh button, no waiting image.
			for (View error : new View[] {colls[0].listView.getEmptyView(), reviews[0].listView.getEmptyView(), winners.listView.getEmptyView()}) {
				assertEquals(winners.getString(R.string.get_game_data_error), ((TextView) error.findViewById(R.id.mtv)).getText().toString());
				assertEquals(View.VISIBLE, error.findViewById(R.id.refreshbtn).getVisibility());
				assertEquals(View.GONE, error.findViewById(R.id.waitdh).getVisibility());
			}
		});
		// The refresh clicks run after the offline block, so the reload is expected to succeed and
		// fill 6 collections and at least 10 reviews.
		colls[0].listView.getEmptyView().findViewById(R.id.refreshbtn).performClick();
		reviews[0].listView.getEmptyView().findViewById(R.id.refreshbtn).performClick();
		assertTrue(StoreTestSupport.waitFor(() -> colls[0].items.size() == 6 && reviews[0].reviews.size() >= 10, 10000));
	}
}
