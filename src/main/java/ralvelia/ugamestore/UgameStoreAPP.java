/*
 * Application-wide store for the sliding menu, item and history lists, and a lazily built map of
 * installed non-system packages keyed by package name. addPackage and removePackage update that
 * map, or do a full load if it has not been built yet. releaseData drops all of it.
 */
package ralvelia.ugamestore;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class UgameStoreAPP extends Application {

	private SlidingMenu slidingMenu = null;
	
	private Vector itemList = null;
	
	private Vector historyList = null;
	
	private HashMap installedPackages = null;
	
	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}
	
	public void loadInstalledPackages(Context context) {
		
		installedPackages = new HashMap();
		List<PackageInfo> pkgAppsList = 
				context.getPackageManager().getInstalledPackages(0);
        // Each package name is a map key, so a name seen twice keeps its last PackageInfo.
        for (int i = 0; i < pkgAppsList.size() ; i++) {
			PackageInfo info = pkgAppsList.get(i);
			// Only packages that are not system apps are kept.
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				installedPackages.put(info.packageName, info);
			}
        }
	}
	
	public void setSlidingMenu(SlidingMenu menu) {
		slidingMenu = menu;
	}
	
	public void addPackage(String pkgName, Context context) {
		
		// A full load already lists the new package, so no extra put is needed.
		if (installedPackages == null) {
			loadInstalledPackages(context);
		} else {
			PackageInfo pkg = null;
			try {
				pkg = context.getPackageManager().getPackageInfo(pkgName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				// An unknown package name leaves the map unchanged.
				return;
			}
			installedPackages.put(pkg.packageName, pkg);
		}
	}
	
	public void setItemList(Vector list) {
		itemList = list;
	}
	
	
	public HashMap getInstalledPackages(Context context) {
		
		if (installedPackages == null) {
			loadInstalledPackages(context);
		}
		// Returns the shared map itself, so callers see later add and remove calls.
		return installedPackages;
	}
	
	public Vector getItemList() {
		return itemList;
	}
	
	public void removePackage(String pkgName, Context context) {
		
		if (installedPackages == null) {
			// The full load no longer lists an uninstalled package, so nothing is removed.
			loadInstalledPackages(context);
		} else {
			installedPackages.remove(pkgName);
		}
	}
	
	public void setHistoryList(Vector list) {
		historyList = list;
	}
	
	public Vector getHistoryList() {
		return historyList;
	}
	
	public void releaseData() {
		
		slidingMenu = null;
		itemList = null;
		historyList = null;
		
		if (installedPackages != null) {
			// Clearing first empties the map for anyone still holding it from
			// getInstalledPackages.
			installedPackages.clear();
			installedPackages = null;
		}
	}
}
