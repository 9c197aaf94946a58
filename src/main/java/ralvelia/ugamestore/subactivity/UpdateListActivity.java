/*
 * Shows installed non-system apps that the server offers in a newer version, and drives their
 * update downloads. onCreate reads installed packages and download state from the application
 * object, falling back to DownloadDatabase. It registers a receiver for download and unzip
 * replies, builds the list and adapter over updateItems, then sends the device's non-system
 * package names to XiaouApi. loadUpdateItems turns a server JSONArray into GameItem rows, keeps
 * only apps whose installed version code is lower, and sets each row's state from live tasks,
 * download records or the file on disk. Clicks go to handleItemAction, which maps the row state to
 * a broadcast, an install or a launch, while the id-based helpers edit rows in updateItems and
 * return the row position or -1.
 */
package ralvelia.ugamestore.subactivity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.StatisticsHelper;
import ralvelia.ugamestore.UgameStoreAPP;
import ralvelia.ugamestore.UmengBaseActivity;
import ralvelia.ugamestore.adapter.GameInfo;
import ralvelia.ugamestore.adapter.GameItem;
import ralvelia.ugamestore.adapter.UpdateListAdapter;
import ralvelia.ugamestore.download.DownloadDatabase;
import ralvelia.ugamestore.download.DownloadTask;
import ralvelia.ugamestore.download.DownloadTask2;
import ralvelia.ugamestore.network.DeviceInfo;
import ralvelia.ugamestore.network.XiaouApi;

public class UpdateListActivity extends UmengBaseActivity{

	/**
	 * Set to this activity in onCreate and cleared in onDestroy; used for the package manager,
	 * strings, toasts and GenericMethod calls.
	 */
	Context context;

	/**
	 * The same list object is handed to the adapter in onCreate; loadUpdateItems calls
	 * notifyDataSetChanged after adding rows to it.
	 */
	List<GameItem> updateItems;

	UpdateListAdapter adapter;

	private BroadcastReceiver receiver;

	private IntentFilter filter;

	private ProgressDialog progressDialog;

	ListView listView = null;

	private int screenWidth;

	private int screenHeight;

	private float density;

	private int densityDpi;

	/**
	 * Installed packages keyed by package name, each value a PackageInfo, read once in onCreate.
	 */
	private HashMap installedPackageInfos;

	/**
	 * DownloadTask2 entries from the application's item list; when null, cachedDownloads seeds the
	 * row states instead.
	 */
	private Vector downloadTasks = null;

	/**
	 * Pending DownloadTask records from DownloadDatabase, loaded only when an application list is
	 * not available.
	 */
	private Vector cachedDownloads = null;

	/**
	 * DownloadTask records from the application's history list, or the database's completed games
	 * as a fallback; loadUpdateItems keys them by game id.
	 */
	private Vector downloadingItems = null;
	private UgameStoreAPP app;

	/**
	 * Download type passed through StatisticsHelper.mapToDlCountKey when an update download is
	 * reported.
	 */
	String updateAppKey = "updateApp";

	/**
	 * 从列表中移除指定id的条目
	 * 
	 * @param id
	 *            ：条目的游戏id
	 * @return 被移除条目的位置，未找到返回-1
	 */
	int removeItem(int id, int errorCode) {

		Log.w("UpdateListActivity", "id = " + id);

		// Only the first row with a matching game id is removed; the returned index is where that
		// row was, and later rows shift down by one.
		for (int i = 0; i < this.updateItems.size(); i++) {
			if (((GameItem) this.updateItems.get(i)).getGameId() == id) {
				this.updateItems.remove(i);
				return i;
			}
		}
		return -1;
	}

	/**
	 * Sets the state of the first row with this game id and stores displayName through
	 * setPackageName; returns that row's position, or -1 when no row matches.
	 */
	final int updateItem(int id, int state, String displayName) {

		Log.w("UpdateListActivity", "id = " + id);

		for (int i = 0; i < this.updateItems.size(); i++) {
			if (((GameItem) this.updateItems.get(i)).getGameId() == id) {
				((GameItem) this.updateItems.get(i)).setState(state);
				((GameItem) this.updateItems.get(i))
						.setPackageName(displayName);
				return i;
			}
		}
		return -1;
	}

	/**
	 * 初始化标题条
	 */
	private void initTitleBar() {
		Button backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new UpdateListCloseClickListener(this));

		TextView titleInfo = (TextView) findViewById(R.id.title_info);
		titleInfo.setText(R.string.yycxgx_str);
	}

	/**
	 * 从服务器获取已安装游戏可以更新的列表
	 */
	private void loadUpdateList(int page) {
		// The list is rebuilt first because the request sends that dash-separated string as the
		// package list.
		collectNonSystemPackageNames();
		// The reply is delivered to this listener, which is given this activity.
		UpdateListResponseListener listener=new UpdateListResponseListener(this);
		XiaouApi.getPackagesInfo(nonSystemPackageNames,listener );
	}

	/**
	 * 修改指定条目的subtitle标签
	 * 
	 * @param id
	 *            ：待更改条目的id
	 * @param subtitle
	 *            ：新的subtitle标签
	 */
	void setItemText(int id, String subtitle) {
		Log.w("UpdateListActivity", "id = " + id);

		// Unlike the other id lookups, this loop does not stop at the first match: every row with
		// this id gets the text, stored through setUnzipPath.
		for (int i = 0; i < this.updateItems.size(); i++) {
			if (((GameItem) this.updateItems.get(i)).getGameId() == id) {
				((GameItem) this.updateItems.get(i)).setUnzipPath(subtitle);
			}
		}
	}

	/**
	 * 由服务器返回的可以更新的游戏信息构建可以更新列表
	 * 
	 * @param array
	 *            ：可以更新的游戏信息
	 */
	void loadUpdateItems(JSONArray array) {

		// Declared outside the loop, so when reading an entry throws, the fields not yet read keep
		// the previous entry's values, or these defaults for the first entry.
		int id = 0;
		String name = "";
		int version = 0;
		String packageName = "";
		String pkgFileType = "apk";// 包文件格式
		String cat = "";
		String iconUrl = "";// 图标链接
		String sIconUrl = "";// 小图标链接
		String config = "";// 配置文件链接
		int downloadCount = 0;// 下载次数
		int score = 0;// 评分分数
		int size = 0;// 包文件大小
		String lang = "";// 支持语言
		int gamepadId = 0;

		String currentVersion = "";

		// Maps game id to download status from live tasks, or to 3 for pending database records;
		// SparseIntArray.get returns 0 for a missing id, which the loop below treats as no task.
		SparseIntArray itemStatusMap = new SparseIntArray();
		// Maps game id to its DownloadTask record; consulted only for rows that have no status in
		// itemStatusMap.
		SparseArray itemNameMap = new SparseArray();

		// When downloadTasks is null, onCreate has filled cachedDownloads from the database.
		if (downloadTasks != null) {
			for (int i = 0; i < downloadTasks.size(); i++) {
				itemStatusMap.put(
						((DownloadTask2) downloadTasks.elementAt(i))
						.getGameId(),
						((DownloadTask2) downloadTasks.elementAt(i)).getStatus());
			}
		}else{//下载服务未初始化时，使用下载记录中的信息
			for (int i = 0; i < cachedDownloads.size(); i++) {
				itemStatusMap.put(
						((DownloadTask) cachedDownloads.elementAt(i)).gameId, 3);//3:暂停下载
			}
		}

		// If a game id appears twice, the last record wins because put overwrites.
		for (int j = 0; j < downloadingItems.size(); j++) {
			itemNameMap.put(
					((DownloadTask) downloadingItems.elementAt(j)).gameId,
					(DownloadTask) downloadingItems.elementAt(j));
		}

		for (int i = 0; i < array.length(); i++) {

			try {
				// optInt and optString return defaults for missing keys; only getJSONObject,
				// getString and getInt can throw in these blocks.
				id = array.getJSONObject(i).optInt("id");
				name = array.getJSONObject(i).optString("name");
				pkgFileType = array.getJSONObject(i).optString("file_type", "apk");
				cat = array.getJSONObject(i).optString("cat");
				iconUrl = array.getJSONObject(i).optString("icon_url");
				sIconUrl = array.getJSONObject(i).optString("sicon_url");
				downloadCount = array.getJSONObject(i).optInt("download_cnt");
				score = array.getJSONObject(i).optInt("score");
				size = array.getJSONObject(i).optInt("size");
				lang = array.getJSONObject(i).optString("game_lang");
				config = "";
				if (array.getJSONObject(i).has("cfg_file_url")) {
					config = array.getJSONObject(i).getString("cfg_file_url");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				// getInt throws when support_joystick is absent or not a number, leaving gamepadId
				// at its previous value.
				gamepadId = array.getJSONObject(i).getInt("support_joystick");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				packageName = array.getJSONObject(i).optString("package_name");
				currentVersion = array.getJSONObject(i).optString("version");
				version = array.getJSONObject(i).optInt("version_code");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Apps not installed on the device give null here and get no row.
			PackageInfo pkgInfo = (PackageInfo) installedPackageInfos
					.get(packageName);

			// Example: installed versionCode 5 with server version_code 7 gives a row; installed 7
			// with server 7 gives none.
			if (pkgInfo != null && pkgInfo.versionCode < version){
				GameItem game_item = new GameItem(id, name, packageName, version,
						pkgFileType, cat, iconUrl, sIconUrl, "", config,
						downloadCount, score, size, lang, "", gamepadId,
						0, 0, 0, 0, currentVersion, pkgInfo.versionName);

				// The installed version code is kept in the row's download-progress field.
				game_item.setDownloadProgress(pkgInfo.versionCode);
				// State 11 is update, the default until a task, a record or the file status
				// overrides it.
				game_item.setState(11);

				this.updateItems.add(game_item);

				// Example: a live task with status 2 for this id makes the row show 2 (pause); an
				// id with no task reads 0 and falls through to the records.
				int status = itemStatusMap.get(id);

				if (status != 0) {
					game_item.setState(status);
				} else {
					DownloadTask downloadTask = (DownloadTask) itemNameMap.get(id);
					if (downloadTask != null) {
						game_item.setUnzipPath(downloadTask.pkgResPath);
						game_item.setPackageName(downloadTask.pkgName);
						game_item.setState(downloadTask.status);
						// A record in state 10 (launch) is shown as 11, so an installed but
						// outdated game offers the update.
						if (10 == downloadTask.status)
							game_item.setState(11);
					} else {
						// With no record at all, refreshGameApkStatus sets the state; 1 (download)
						// is also shown as 11, and any state above 5 is announced with
						// sendGameStatusBroadcast.
						GenericMethod.refreshGameApkStatus(game_item, context);
						if (1 == game_item.getState())
							game_item.setState(11);
						if (game_item.getState() > 5) {
							GenericMethod.sendGameStatusBroadcast(game_item, context);
						}
					}
				}
			}
		}
		// One notify runs after all rows are added.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 已安装版本不低于列表中的版本时移除该条目
	 * 
	 * @param id
	 *            ：检查游戏的gameId
	 * @return 被移除条目的位置，未移除返回-1
	 */
	int removeItemIfUpToDate(int id, int errorCode) {

		Log.w("UpdateListActivity", "id = " + id);

		int i = 0;
		while (i < this.updateItems.size()) {
			// Only the first row with this id is checked; it is removed when the installed version
			// code, looked up by the row's package name, is at least the row's version code. For
			// example, installed 7 against row 7 removes the row, while installed 6 keeps it and
			// returns -1.
			if (((GameItem) this.updateItems.get(i)).getGameId() == id) {
				PackageInfo pkgInfo = (PackageInfo) installedPackageInfos
						.get(((GameItem) this.updateItems.get(i))
								.getPackageName());

				if (pkgInfo != null
						&& pkgInfo.versionCode >= ((GameItem) this.updateItems
								.get(i)).getVersionCode()) {
					this.updateItems.remove(i);
					return i;
				}

				return -1;
			}
			i += 1;
		}
		return -1;
	}

	private String nonSystemPackageNames = "";

	private void collectNonSystemPackageNames() {
		// Reset on every call so names from an earlier scan do not accumulate.
		this.nonSystemPackageNames = "";

		List nSysPackageInfos = this.context.getPackageManager()

				.getInstalledPackages(0);

		for (int i = 0; i < nSysPackageInfos.size(); i++) {

			PackageInfo pkgInfo = (PackageInfo) nSysPackageInfos
					.get(i);

			// Apps with FLAG_SYSTEM set in applicationInfo.flags are left out.
			if ((pkgInfo.applicationInfo.flags & pkgInfo.applicationInfo.FLAG_SYSTEM) > 0)
				continue;

			// Each name is followed by a dash, so com.a and com.b give "com.a-com.b-", trailing
			// dash included.
			this.nonSystemPackageNames = (this.nonSystemPackageNames
					+ pkgInfo.packageName + "-");
		}
	}

	/**
	 * 点击列表项的处理
	 * 
	 * @param position
	 *            ：列表项
	 */
	void handleItemAction(int position) {

		// position must be a valid index into updateItems, otherwise get throws
		// IndexOutOfBoundsException.
		GameItem gItem = (GameItem) this.updateItems.get(position);
		
		int status = gItem.getState();
		// 1：下载
		// 2：暂停下载
		// 3：继续下载
		// 4：等待下载
		// 6：解压
		// 7：正在解压（点击不执行任何操作）
		// 8：等待解压
		// 9：安装
		// 10：启动
		// 11：更新

		switch (status) {
		case 1:
		case 11:
			// Asks for a download of the new package. The broadcast carries the id, the name, a
			// file name built from the id and file type, the package name, the small icon URL
			// under download_game_url, the size and the config URL.
			Intent itStartDlGame = new Intent("start_download_game");

			Uri data = Uri.parse("package://");

			itStartDlGame.setData(data);
			itStartDlGame.putExtra("download_game_id", gItem.getGameId());
			itStartDlGame.putExtra("download_game_name", gItem.getGameName());

			itStartDlGame.putExtra(
					"download_game_pkgfilename",
					GenericMethod.buildApkFileName(gItem.getGameId(),
							gItem.getFileType()));
			itStartDlGame.putExtra("download_game_pkgname",
					gItem.getPackageName());
			itStartDlGame.putExtra("download_game_url",
					gItem.getSmallIconUrl());
			itStartDlGame.putExtra("download_game_size",
					gItem.getSize());
			itStartDlGame.putExtra("download_game_cfg_url",
					gItem.getCfgUrl());

			sendBroadcast(itStartDlGame);

			String _downloadType = updateAppKey;
			
			// Both the download count and the click, with the row position, are reported under the
			// update download key.
			StatisticsHelper.reportGameDownload(context, StatisticsHelper.mapToDlCountKey(_downloadType));
			
			StatisticsHelper.reportGameDownloadClick(context, 
					StatisticsHelper.mapToDlCountKey(_downloadType), 
					gItem.getGameId(), position, 0);
			
			break;
		case 2:
			Intent itStopDlGame = new Intent("pause_download_game");
			itStopDlGame.putExtra("download_game_id", gItem.getGameId());

			data = Uri.parse("package://");
			itStopDlGame.setData(data);

			sendBroadcast(itStopDlGame);
			break;
		case 3:
			Intent itResumeDlGame = new Intent("continue_download_game");
			itResumeDlGame.putExtra("download_game_id", gItem.getGameId());

			data = Uri.parse("package://");
			itResumeDlGame.setData(data);

			sendBroadcast(itResumeDlGame);
			break;
		case 4:
			break;
		case 5:
			break;
		case 6:
			// The package file must still be in the download directory; if it is gone, a toast is
			// shown and the same start-download broadcast as for state 1 is sent instead.
			String downloadPath = DeviceInfo.getDownloadDir();

			String fileName = GenericMethod.buildApkFileName(
					gItem.getGameId(), gItem.getFileType());

			String apkPath = downloadPath + fileName;

			if (!GenericMethod.fileExists(apkPath)) {
				GenericMethod.showShortToast(this.context,
						getString(R.string.filenotexistreload));

				Intent intent = new Intent("start_download_game");

				Uri dataX = Uri.parse("package://");

				intent.setData(dataX);
				intent.putExtra("download_game_id", gItem.getGameId());
				intent.putExtra("download_game_name", gItem.getGameName());

				intent.putExtra(
						"download_game_pkgfilename",
						GenericMethod.buildApkFileName(gItem.getGameId(),
								gItem.getFileType()));

				intent.putExtra("download_game_pkgname", gItem.getPackageName());

				intent.putExtra("download_game_url", gItem.getSmallIconUrl());
				intent.putExtra("download_game_size", gItem.getSize());
				intent.putExtra("download_game_cfg_url", gItem.getCfgUrl());

				sendBroadcast(intent);
				break;
			}

			// With a stored unzip path, the unpack step goes to prepareUnzipDir; otherwise
			// openGameConfig is called with the config URL.
			if (GenericMethod.isNotBlank(gItem.getUnzipPath())) {

				GenericMethod.prepareUnzipDir(this.context, gItem.getGameId(), gItem
						.getUnzipPath());
				
			} else {
				GenericMethod.openGameConfig(this.context, gItem.getGameId(), 
						gItem.getCfgUrl());
			}

			break;
		case 7:
			break;
		case 8:
			break;
		case 9:
			apkPath = DeviceInfo.getDownloadDir()
					+ GenericMethod.buildApkFileName(
							gItem.getGameId(), gItem.getFileType());

			// When isApkFile rejects the built path, it is converted with toApkPath before the
			// existence check.
			if (!GenericMethod.isApkFile(apkPath))
				apkPath = GenericMethod.toApkPath(apkPath);

			// An existing file is installed and the case ends; otherwise a toast and a fresh
			// download broadcast follow.
			if (GenericMethod.fileExists(apkPath)) {
				GenericMethod.installApk(this.context, apkPath);
				break;
			}

			GenericMethod.showShortToast(this.context,
					getString(R.string.filenotexistreload));

			Intent intent = new Intent("start_download_game");

			Uri dataY = Uri.parse("package://");

			intent.setData(dataY);
			intent.putExtra("download_game_id", gItem.getGameId());
			intent.putExtra("download_game_name", gItem.getGameName());

			intent.putExtra(
					"download_game_pkgfilename",
					GenericMethod.buildApkFileName(gItem.getGameId(),
							gItem.getFileType()));
			intent.putExtra("download_game_pkgname", gItem.getPackageName());
			intent.putExtra("download_game_url", gItem.getSmallIconUrl());
			intent.putExtra("download_game_size", gItem.getSize());
			intent.putExtra("download_game_cfg_url", gItem.getCfgUrl());

			sendBroadcast(intent);
			break;
		case 10:
			// Launches the installed app by its package name.
			GenericMethod.launchApp(context, gItem.getPackageName());
			break;
		case 12:
			break;
		case 13:
			break;
		case 14:
			break;
		case 15:
			break;
		case 16:
			break;
		case 17:
			break;
		case 18:
			break;
		// Unknown states return without action, the same as the listed no-op states.
		default:
			return;
		}
	}
	
	/**
	 * Like updateItem but sets only the state; moving a row to 1 also passes it, as a GameInfo, to
	 * GenericMethod.updateGameStatus.
	 */
	final int setItemState(int id, int status) {
		Log.w("UpdateListActivity", "id = " + id);

		int i = 0;
		while (i < this.updateItems.size()) {
			if (((GameItem) this.updateItems.get(i)).getGameId() == id) {
				((GameItem) this.updateItems.get(i)).setState(status);
				if(status == 1)
					GenericMethod.updateGameStatus((GameInfo)this.updateItems.get(i), context);
				return i;
			}
			i += 1;
		}
		return -1;
	}
	
	private void registerDownloadReceiver() {
		// The filter covers download, progress, pause, error, install, uninstall and unzip reply
		// actions, all handled by one UpdateListDownloadReceiver; it is registered from onCreate
		// and unregistered in onDestroy.
		this.filter = new IntentFilter();
		this.filter.addAction("reply_game_dling");
		this.filter.addAction("reply_wait_unzip_dl");
		this.filter.addAction("reply_wait_install_dl");
		this.filter.addAction("reply_wait_dl");
		this.filter.addAction("reply_game_progress");
		this.filter.addAction("reply_game_pause");
		this.filter.addAction("reply_game_dl_error");
		this.filter.addAction("reply_new_game_install");
		this.filter.addAction("reply_one_game_uninstall");
		this.filter.addAction("reply_game_dlcfg_finish");
		this.filter.addAction("reply_game_unzip_finish");
		this.filter.addAction("reply_game_quit_dl");

		this.filter.addAction("reply_game_unzip_ing");
		this.filter.addAction("reply_game_unzip_queuing");
		this.filter.addAction("reply_game_unzip_quit");
		this.filter.addAction("reply_game_unzip_quit_quening");
		this.filter.addAction("reply_game_unzip_progress");

		this.receiver = new UpdateListDownloadReceiver(this);
		registerReceiver(this.receiver, this.filter);
	}

	final void showProgress(String message) {
		// Dismissing first keeps at most one dialog showing; the new dialog replaces the old
		// reference.
		dismissProgress();

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(message);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		// A cancel, for example from the back key, goes to UpdateListCancelListener; touches
		// outside the dialog do not cancel it.
		progressDialog.setOnCancelListener(new UpdateListCancelListener(this));
		progressDialog.show();
	}

	final void dismissProgress() {
		if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
			this.progressDialog.dismiss();
	}

	final void updateItemButtonText(int position, int status) {
		// position indexes updateItems, and header views are added to map it to a ListView
		// position. Example: one header and position 3 give 4; with rows 2 to 6 visible, the text
		// goes on child 2.
		int firstVisiblePos = this.listView.getFirstVisiblePosition();
		int lastVisiblePos = this.listView.getLastVisiblePosition();

		int localPosition = this.listView.getHeaderViewsCount() + position;

		if ((localPosition < firstVisiblePos)
				|| (localPosition > lastVisiblePos)) {
			// Rows off screen have no child view, so nothing is changed.
			return;
		}

		int itemIndex = localPosition - firstVisiblePos;

		View itemView = this.listView.getChildAt(itemIndex);
		TextView tv = (TextView) itemView.findViewById(R.id.game_download);

		// 1：下载 2：暂停下载 3：继续下载 4：等待下载 6：解压 7：正在解压（点击不执行任何操作） 8：等待解压
		switch (status) {
		case 1:
			tv.setText(this.context.getString(R.string.dl_str));
			break;
		case 2:
			tv.setText(this.context.getString(R.string.pause_str));
			break;
		case 3:
			tv.setText(this.context.getString(R.string.continu_str));
			break;
		case 4:
			tv.setText(this.context.getString(R.string.wait_str));
			break;
		case 9:
			tv.setText(this.context.getString(R.string.install_str));
			break;
		case 6:
			tv.setText(this.context.getString(R.string.unzip_str));
			break;
		case 7:
			tv.setText(this.context.getString(R.string.unzip_ing_str));
			break;
		case 8:
			tv.setText(this.context.getString(R.string.unzip_queuing_str));
			break;
		case 11:
			tv.setText(this.context.getString(R.string.update_str));
			break;
		case 10:
			tv.setText(this.context.getString(R.string.open_str));
			break;
		default:
			tv.setText(this.context.getString(R.string.dl_str));
			break;
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void readScreenMetrics() {
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		this.density = dm.density;
		this.densityDpi = dm.densityDpi;
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		this.context = this;
		
		this.app = (UgameStoreAPP) this.getApplicationContext();
		
		// Read once here; both the row filter in loadUpdateItems and removeItemIfUpToDate look
		// packages up in this map.
		this.installedPackageInfos = this.app.getInstalledPackages(this.context);

		this.downloadTasks = this.app.getItemList();
		this.downloadingItems = this.app.getHistoryList();
		
		// When both application lists are present it is logged as the service being ready;
		// otherwise pending and completed games are read from DownloadDatabase.
		if ((this.downloadTasks != null) && (this.downloadingItems != null)) {
			Log.w("UpdateListActivity", "Service Init OK");
		} else {
			Log.w("UpdateListActivity", "Maybe Service is not Init");
			DownloadDatabase dd = DownloadDatabase.getInstance(this);
			this.cachedDownloads = dd.getPendingGames();
			this.downloadingItems = dd.getCompletedGames();
			// The database instance is released right after the two reads.
			DownloadDatabase.release();
		}

		registerDownloadReceiver();

		// Android requires requestWindowFeature to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 根据模板设置布局
		setContentView(R.layout.updatelayout);

		// Must run before the adapter is built below, because the adapter receives screenWidth,
		// screenHeight and densityDpi.
		readScreenMetrics();

		initTitleBar();

		this.listView = (ListView) findViewById(R.id.update_list);
		this.updateItems = new ArrayList();
		this.adapter = new UpdateListActivityAdapter(this,context, this.updateItems, this.screenWidth,
				this.screenHeight, this.densityDpi);

		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(new UpdateListItemClickListener(this));

		// Called last because loadUpdateItems writes to updateItems and the adapter, which must
		// already exist.
		loadUpdateList(0);
		
	}
	   @Override
	   protected void onDestroy() {
	        super.onDestroy();
	        context = null;
	        // Undoes the registration made in onCreate; unregistering a receiver that was never
	        // registered throws IllegalArgumentException.
	        unregisterReceiver(receiver);
	        Log.e("UpdateListActivity", "start onDestroy~~~");
	    }
	
	   @Override
	   protected void onPause() {
	        super.onPausePage("UpdateGameListPage");
	        Log.e("UpdateListActivity", "start onPause~~~");
	    }
	      
	    @Override
	    protected void onRestart() {
	        super.onRestart();
	        Log.e("UpdateListActivity", "start onRestart~~~");
	    }
	      
	    @Override
	    protected void onResume() {
	        super.onResumePage("UpdateGameListPage");
	        Log.e("UpdateListActivity", "start onResume~~~");
	    }
	      
	    @Override
	    protected void onStart() {
	        super.onStart();    
	        Log.e("UpdateListActivity", "start onStart~~~");
	    }
	      
	    @Override
	    protected void onStop() {
	        super.onStop();
	        Log.e("UpdateListActivity", "start onStop~~~");
	    }
}
