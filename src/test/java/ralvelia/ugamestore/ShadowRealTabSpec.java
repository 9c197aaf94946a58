package ralvelia.ugamestore;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host part: lets TabHost.TabSpec run its real code. */
@Implements(TabHost.TabSpec.class)
public class ShadowRealTabSpec {
}
