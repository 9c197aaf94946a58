/*
 * Checks the launch path: the guide screen either hands over at once to the splash screen or, in a
 * simplified-Chinese locale, shows five pages whose last page opens the splash, and the splash
 * later opens the main screen. Each test builds an activity through its full lifecycle and reads
 * the next started intent from that activity's shadow.
 */
package ralvelia.ugamestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The first job: the launcher leads through the splash screen to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void outsideChineseTheGuideGoesStraightToTheSplash() {
		// setup() runs create, start and resume before returning, so a redirect made in any of
		// those steps is already recorded when the shadow is asked.
		GuideOptimizationActivity guide = Robolectric.buildActivity(GuideOptimizationActivity.class).setup().get();
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(UgameStoreStartActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void firstChineseStartShowsFiveGuidePagesAndTheLastEntersTheStore() {
		GuideOptimizationActivity guide = Robolectric.buildActivity(GuideOptimizationActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guideviewpager);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(5, ((LinearLayout) guide.findViewById(R.id.bottomDots)).getChildCount());
		// Jumps to the last page without animation; idling the main looper then lets the pager lay
		// out that page's view before its children are searched.
		pager.setCurrentItem(4, false);
		shadowOf(Looper.getMainLooper()).idle();
		android.view.View lastPage = null;
		// The child that carries a click listener is taken as the last page; if several carry one,
		// the loop keeps the last found, and if none does, lastPage stays null and the click below
		// throws.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				lastPage = pager.getChildAt(i);
			}
		}
		lastPage.performClick();
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(UgameStoreStartActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void splashOpensTheMainScreenAfterItsDelay() throws Exception {
		UgameStoreStartActivity splash = Robolectric.buildActivity(UgameStoreStartActivity.class).setup().get();
		// Nothing is started during setup, so the main screen is opened only after the splash's
		// delay.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		Intent next = null;
		// The loop polls: each round sleeps 100 ms of real time, runs the main looper's pending
		// work and checks for a started activity, giving up after 5 seconds so that assertNotNull
		// fails instead of the run hanging.
		long end = System.currentTimeMillis() + 5000;
		while (next == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(UgameStoreMainActivity.class.getName(), next.getComponent().getClassName());
	}
}
