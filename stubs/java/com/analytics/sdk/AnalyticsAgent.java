// Stand-in for the second analytics SDK (session pause and resume). The real SDK is not
// available here: this one logs what it is given.
package com.analytics.sdk;

import android.content.Context;
import android.util.Log;

public class AnalyticsAgent {

	public static void onPause(Context context) {
		Log.d("AnalyticsAgent", "pause " + context.getClass().getSimpleName());
	}

	public static void onResume(Context context) {
		Log.d("AnalyticsAgent", "resume " + context.getClass().getSimpleName());
	}
}
