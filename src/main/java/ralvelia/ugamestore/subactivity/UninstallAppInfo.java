/*
 * Holds one installed package for the uninstall list together with its cache, data and code sizes
 * in bytes, which PackageStatsObserver overwrites once the stats arrive.
 */
package ralvelia.ugamestore.subactivity;

import android.content.pm.PackageInfo;

public class UninstallAppInfo {
    final UninstallActivity activity;
	public PackageInfo packageInfo;
	public long cacheSize = 0;
	public long dataSize = 0;
	public long codeSize = 0;

	public UninstallAppInfo(UninstallActivity activity, PackageInfo info, long cache, long data, long code) {
	    this.activity = activity;
		packageInfo = info;
		cacheSize = cache;
		dataSize = data;
		codeSize = code;
	}
}
