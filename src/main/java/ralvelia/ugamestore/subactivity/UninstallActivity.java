/*
 * Lists the user-installed apps that can be uninstalled, fetches each one's storage sizes, and
 * keeps the list current as packages are added or removed. onCreate reads the screen metrics,
 * builds the title bar and list, then registers a package broadcast receiver that onDestroy
 * unregisters. Size queries run through a hidden PackageManager method found by reflection, and
 * their results arrive asynchronously at a PackageStatsObserver tagged with the app's list index.
 * Because that index is the only link back to a row, appList positions must stay aligned with the
 * queries that were issued.
 */
package ralvelia.ugamestore.subactivity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.UmengBaseActivity;
import ralvelia.ugamestore.adapter.UninstallListAdapter;

public class UninstallActivity extends UmengBaseActivity {
    private int screenWidth;
    private int screenHeight;
    private float density;
    private int densityDpi;
    private BroadcastReceiver receiver;
    private IntentFilter filter;
    private long codeSize = 0;
    private long dataSize = 0;
    private long cacheSize = 0;
    ListView listView = null;
    Context context;
    List<UninstallAppInfo> appList;
    UninstallListAdapter adapter;
    final Handler handler = new Handler();

    private void registerPackageReceiver() {
	// 安装，卸载广播
	filter = new IntentFilter();
	// 添加动作，该动作为系统内部定义的广播动作
	filter.addAction("android.intent.action.PACKAGE_ADDED");
	filter.addAction("android.intent.action.PACKAGE_REMOVED");
	// 内部数据包类型提示
	filter.addDataScheme("package");
	// The receiver holds this activity, presumably so it can call addPackage and removePackage.
	receiver = new PackageChangeReceiver(this);
	registerReceiver(receiver, filter);
    }

    private void initTitleBar() {
	Button button = (Button) this.findViewById(R.id.back_btn);
	button.setOnClickListener(new UninstallCloseClickListener(this));
	TextView nameText = (TextView) findViewById(R.id.title_info);
	nameText.setText(getString(R.string.yycxxz_str));
    }

    private void initListView() {
	loadInstalledApps();
	listView = (ListView) this.findViewById(R.id.mlistview);
	adapter = new UninstallAdapter(this, context, appList, this
		.screenWidth, this.screenHeight, this.densityDpi);
	listView.setAdapter(adapter);
	listView.setOnItemClickListener(new UninstallItemClickListener(this));
	// Sizes are requested only after the adapter is attached, because results for each row come
	// back later through the observer.
	queryAllPackageSizes();
    }

    /**
     * Returns without adding anything if the package can no longer be resolved. The new entry is
     * appended first, so appList.size() - 1 is its index when the size query is tagged.
     */
    final void addPackage(String package_name) {
	if (appList != null) {
	    PackageInfo packageInfo = null;
	    try {
		packageInfo = context.getPackageManager().getPackageInfo(
			package_name, 0);
	    } catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
		return;
	    }
	    appList.add(new UninstallAppInfo(this, packageInfo, 0, 0, 0));
	    try {
		querySize(packageInfo.packageName, appList.size() - 1);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }

    private void loadInstalledApps() {
	appList = new ArrayList();
	List<PackageInfo> packages = context.getPackageManager()
		.getInstalledPackages(0);
	for (int i = 0; i < packages.size(); i++) {
	    PackageInfo packageInfo = packages.get(i);
	    // FLAG_SYSTEM is a single bit, so the masked value is either 0 or the flag, and only
	    // non-system apps pass. This store's own package is also left out so it cannot uninstall
	    // itself.
	    if ((packageInfo.applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM)) <= 0 
	    		&& !packageInfo.packageName.equals(getPackageName())) {
		appList.add(new UninstallAppInfo(this, packageInfo, 0, 0, 0));
	    }
	}
    }

    final void removePackage(String package_name) {
	if (appList != null) {
	    // Only the first entry with a matching name is removed. The loop stops right after the
	    // removal because the remaining indices have shifted.
	    for (int i = 0; i < appList.size(); i++) {
		if (((UninstallAppInfo) appList.get(i)).packageInfo.packageName
			.equals(package_name)) {
		    appList.remove(i);
		    if (adapter != null)
			adapter.notifyDataSetChanged();
		    break;
		}
	    }
	}
    }

    private void queryAllPackageSizes() {
	// Each query is tagged with the entry's current index i. A failure for one package is printed
	// and the loop continues with the rest.
	for (int i = 0; i < appList.size(); i++) {
	    PackageInfo packageInfo = ((UninstallAppInfo) appList.get(i)).packageInfo;
	    try {
		querySize(packageInfo.packageName, i);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initScreenMetrics() {
    	int sdk_version = android.os.Build.VERSION.SDK_INT;
    	DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);

    	// 获得屏幕基础信息：宽，高，密度dpi：0.75 / 1(中密度，160dpi) / 1.5（高密度，240dpi）
    	density = dm.density;
    	densityDpi = dm.densityDpi;
    	screenWidth = dm.widthPixels;
    	screenHeight = dm.heightPixels;
    }

    /**
     * getPackageSizeInfo is not part of the public PackageManager API, so it is looked up on the
     * runtime class. It returns at once, and the sizes reach PackageStatsObserver later together
     * with position. Reflection failures are printed and then rethrown, so callers decide whether
     * to continue.
     */
    public void querySize(String pkgName, final int position)
	    throws IllegalAccessException, NoSuchMethodException,
	    InvocationTargetException {
	// These shared fields are reset before every query, so they only ever describe the most recent
	// request.
	codeSize = 0;
	dataSize = 0;
	cacheSize = 0;
	if (pkgName != null) {
	    PackageManager pm = this.getPackageManager();
	    try {
		java.lang.reflect.Method getPackageSizeInfo = pm.getClass()
			.getMethod("getPackageSizeInfo", String.class,
				IPackageStatsObserver.class);
		getPackageSizeInfo.invoke(pm, pkgName,
			new PackageStatsObserver(this, position));
	    } catch (Exception ex) {
		ex.printStackTrace();
		throw ex;
	    }
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// context must be set before initListView, which reads it in loadInstalledApps and addPackage.
	this.context = this;
	initScreenMetrics();
	// Android requires window features to be requested before setContentView adds content.
	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.commonlist);
	initTitleBar();
	initListView();
	registerPackageReceiver();
    }

    @Override
    public void onDestroy() {
	// Paired with the registerReceiver call in registerPackageReceiver; it runs before
	// super.onDestroy.
	this.unregisterReceiver(receiver); // 注销广播接收器
	super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPausePage("UninstallPage");
    }
    
    @Override
    protected void onResume() {
        super.onResumePage("UninstallPage");
    }
}
