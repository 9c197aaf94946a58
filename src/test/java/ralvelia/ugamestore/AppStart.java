/*
 * Walks the app from its launcher activity to the main screen. Robolectric only records the intent
 * an activity starts, so each step reads that intent and builds the next activity from it. The
 * splash and the main screen do their loading on background threads, so the method polls with
 * timeouts: once until the splash has started its successor, and once until the main screen has a
 * user id and at least one game. It then prints the tab titles, the search button, the side-menu
 * user and the home tab's games.
 */
package ralvelia.ugamestore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ralvelia.ugamestore.network.UserPrefs;

/**
 * The start command (see the README): starts the stand-in server, runs the launcher activity in
 * the host, follows it through the splash to the main screen and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		StoreTestSupport.startServer();
		Activity guide = Robolectric.buildActivity(GuideOptimizationActivity.class).setup().get();
		Intent toSplash = shadowOf(guide).getNextStartedActivity();
		System.out.println("launcher " + guide.getClass().getSimpleName() + " -> " + toSplash.getComponent().getShortClassName());
		Activity splash = Robolectric.buildActivity(UgameStoreStartActivity.class, toSplash).setup().get();
		final Intent[] toMain = new Intent[1];
		// The array gives the lambda a slot it can write the polled intent into. The result of
		// waitFor is not checked, so a splash that never moves on fails on the next line with a
		// null pointer.
		StoreTestSupport.waitFor(() -> (toMain[0] = shadowOf(splash).getNextStartedActivity()) != null, 5000);
		System.out.println("splash -> " + toMain[0].getComponent().getShortClassName());
		UgameStoreMainActivity main = Robolectric.buildActivity(UgameStoreMainActivity.class, toMain[0]).setup().get();
		TabHost tabs = (TabHost) main.findViewById(R.id.tabhost);
		List<String> games = new ArrayList<String>();
		// The list is cleared on every poll so games seen by an earlier poll are not counted
		// twice. The loop ends only when both hold: a user id above zero and a non-empty game
		// list.
		StoreTestSupport.waitFor(() -> {
			games.clear();
			listGames(tabs.getCurrentView(), games);
			return UserPrefs.userId > 0 && !games.isEmpty();
		}, 10000);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++) {
			// Each tab indicator holds its title in the itemname view. The separator goes before
			// every title but the first, so three tabs print as "A | B | C".
			titles.append(i == 0 ? "" : " | ").append(((TextView) tabs.getTabWidget().getChildTabViewAt(i).findViewById(R.id.itemname)).getText());
		}
		System.out.println("main screen tabs: " + titles);
		System.out.println("search button: " + ((TextView) main.findViewById(R.id.serach_btn)).getText());
		System.out.println("side menu user: " + ((TextView) main.findViewById(R.id.user_name)).getText() + " "
				+ ((TextView) main.findViewById(R.id.user_id)).getText());
		System.out.println("home tab (" + tabs.getCurrentTabTag() + "):");
		for (String game : games) {
			System.out.println("  " + game);
		}
	}

	/**
	 * Depth-first search from the current tab's view. A shown ListView is read and not searched
	 * further, and only its GameInfo items are kept, so other items are skipped. A hidden ListView
	 * is not read, but its child views are still searched.
	 */
	private static void listGames(View view, List<String> games) {
		if (view instanceof ListView && view.isShown()) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				if (item instanceof ralvelia.ugamestore.adapter.GameInfo) {
					ralvelia.ugamestore.adapter.GameInfo game = (ralvelia.ugamestore.adapter.GameInfo) item;
					games.add(game.getGameName() + " (" + game.getCategory() + ")");
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				listGames(((ViewGroup) view).getChildAt(i), games);
			}
		}
	}
}
