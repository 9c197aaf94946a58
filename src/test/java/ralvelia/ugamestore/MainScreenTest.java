package ralvelia.ugamestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() {
		StoreTestSupport.startServer();
	}

	@Test
	public void mainScreenShowsFiveTabs() {
		UgameStoreMainActivity main = Robolectric.buildActivity(UgameStoreMainActivity.class).setup().get();
		TabHost tabs = (TabHost) main.findViewById(R.id.tabhost);
		assertEquals(5, tabs.getTabWidget().getTabCount());
		StoreTestSupport.waitFor(() -> false, 3000);
		assertTrue(tabs.getCurrentView() != null);
	}
}
