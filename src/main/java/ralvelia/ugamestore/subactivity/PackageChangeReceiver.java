package ralvelia.ugamestore.subactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the uninstall list in step with the system: an installed package is added, a removed one
 * leaves the list.
 */
class PackageChangeReceiver extends BroadcastReceiver {

	final UninstallActivity activity;

	PackageChangeReceiver(UninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = intent.getData().getSchemeSpecificPart();
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			activity.addPackage(packageName);
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			activity.removePackage(packageName);
		}
	}
}
