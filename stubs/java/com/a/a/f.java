// Stand-in for the analytics SDK that the app calls under its shrunk name com.a.a.f
// (page start and end, session pause and resume, events). The real SDK is not available here:
// this one records what it is given in the log and keeps the last event.
package com.a.a;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class f {

	private static final String TAG = "Analytics";

	/** The last event that was reported, as "name {params}". */
	public static String lastEvent;

	public static void c(Context context) {
		Log.d(TAG, "init " + context.getPackageName());
	}

	public static void a(boolean debug) {
		Log.d(TAG, "debug " + debug);
	}

	public static void a(String page) {
		Log.d(TAG, "page start " + page);
	}

	public static void b(String page) {
		Log.d(TAG, "page end " + page);
	}

	public static void a(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}

	public static void b(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void a(Context context, String event, HashMap<String, String> params) {
		lastEvent = event + " " + params;
		Log.d(TAG, "event " + lastEvent);
	}
}
