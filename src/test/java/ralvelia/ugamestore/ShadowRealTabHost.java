package ralvelia.ugamestore;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host part: lets TabHost run its real code, so a tab's activity is started and shown. */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {
}
