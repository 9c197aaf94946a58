/*
 * Lets the user search the store's games by keyword and shows each result with a download button
 * whose label follows that game's download, unzip or install state. At creation the activity takes
 * the download lists from the application object, or reads pending and finished downloads from the
 * download database when either list is missing. updateSearchResults merges those lists into each
 * parsed GameInfo, and updateHotSearch fills the hot-keyword buttons and the hot-game grid shown
 * while no results are listed. A broadcast receiver covering sixteen download actions is
 * registered in onCreate and unregistered in onDestroy. The listener classes built here call back
 * into the package-private methods, and onItemAction turns a tapped row's state into a broadcast
 * or local file action.
 */
package ralvelia.ugamestore.subactivity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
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
import ralvelia.ugamestore.adapter.GameListAdapter2;
import ralvelia.ugamestore.adapter.HotGame;
import ralvelia.ugamestore.adapter.HotGameAdapter;
import ralvelia.ugamestore.download.DownloadDatabase;
import ralvelia.ugamestore.download.DownloadTask;
import ralvelia.ugamestore.download.DownloadTask2;
import ralvelia.ugamestore.network.DeviceInfo;
import ralvelia.ugamestore.network.XiaouApi;

public class SerachActivity extends UmengBaseActivity {//扩展Activity，提供友盟页面跟踪统计功能
	@SuppressWarnings("rawtypes")
	List items; 
	private ListView listView = null;
	GameListAdapter2 adapter;
	EditText searchText;
	private BroadcastReceiver receiver;
	private IntentFilter filter;
	/**
	 * Holds DownloadTask2 entries whose getStatus is copied onto matching results; when it is
	 * null, updateSearchResults uses managerDownloads instead.
	 */
	private Vector activeDownloads = null;//Service中的下载状态
	/**
	 * Filled from the database only when the application lists were missing at creation; each
	 * match here marks the result with state 3.
	 */
	private Vector managerDownloads = null;//数据库中还没有下载完成的游戏
	/**
	 * Finished-download history of DownloadTask entries; a match copies its resource path, package
	 * name and status onto the result.
	 */
	private Vector pendingDownloads = null;
	String pendingKeyword = "";
	private ProgressDialog progressDialog;
	Context context;
	
	LinearLayout hotLayout = null;
	/**
	 * Holds one button per hot keyword, spaced 8dp apart horizontally and vertically by
	 * initHotSearch.
	 */
	private SPViewGroup hotViewGroup = null;
	List hotWords = null;
	private HotGameAdapter hotAdapter;
    List suggestions;
	private GridView hotGrid = null;

	String searchTag = "";
	private int screenWidth;
	private int screenHeight;
	private float density;
	private int densityDpi;
	String hintText = "";
	
	private UgameStoreAPP app;

	/**
	 * Returns the index of the first item with gameId after setting its state and package name, or
	 * -1 when no row matches, so the caller can pass the index on to updateDownloadButton.
	 */
	final int setItemStateAndFile(int gameId, int state, String pkgName) {
		Log.w("SerachActivity", "id = " + gameId);

		for (int i = 0; i < items.size(); i++) {
			if (((GameInfo) items.get(i)).getGameId() == gameId) {
				((GameInfo) items.get(i)).setState(state);
				((GameInfo) items.get(i)).setPackageName(pkgName);
				return i;
			}
		}
		return -1;
	}
	
	final int setItemStateAndSync(int gameId, int state) {
		Log.w("SerachActivity", "id = " + gameId);

		for (int i = 0; i < items.size(); i++) {
			if (((GameInfo) items.get(i)).getGameId() == gameId) {
				((GameInfo) items.get(i)).setState(state);
				// Only the transition to state 1 (the download label) is followed by
				// updateGameStatus.
				if (state == 1) {
					GenericMethod.updateGameStatus((GameInfo) items.get(i), context);
				}
				return i;
			}
		}
		return -1;
	}

	int setItemState(int gameId, int state) {
		Log.w("SerachActivity", "id = " + gameId);

		for (int i = 0; i < items.size(); i++) {
			if (((GameInfo) items.get(i)).getGameId() == gameId) {
				((GameInfo) items.get(i)).setState(state);
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Unlike the other setters, this one does not stop at the first match: every item with gameId
	 * gets the string stored through setUnzipPath, and nothing is returned.
	 */
	void setItemSubtitle(int gameId, String gameTitle) {//设置游戏说明标题
		Log.w("SerachActivity", "id = " + gameId);

		for (int i = 0; i < items.size(); i++) {
			if (((GameInfo) items.get(i)).getGameId() == gameId) {
				((GameInfo) items.get(i)).setUnzipPath(gameTitle);
			}
		}
	}

	// just item at position be visible can be update
	final void updateDownloadButton(int position, int state) {
		int firstListItemPosition = listView.getFirstVisiblePosition();
		int lastListItemPosition = listView.getLastVisiblePosition();
		// position is an index into items, while list positions also count header views. Example:
		// one header and position 4 give list position 5; with the first visible row at 3, the
		// row's view is child 2.
		int positionInList = listView.getHeaderViewsCount() + position;
		if ((positionInList >= firstListItemPosition)
				&& (positionInList <= lastListItemPosition)) {
			TextView dlNew = (TextView) listView.getChildAt(positionInList - firstListItemPosition).findViewById(R.id.game_download);
			// State 5 and any unlisted value fall to the default and show the same download label
			// as state 1.
			switch (state) {//对下载按钮的状态进行设置
			case 1:
				dlNew.setText(context.getString(R.string.dl_str));
				break;
			case 2:
				dlNew.setText(context.getString(R.string.pause_str));
				break;
			case 3:
				dlNew.setText(context.getString(R.string.continu_str));
				break;
			case 4:
				dlNew.setText(context.getString(R.string.wait_str));
				break;
			case 6:
				dlNew.setText(context.getString(R.string.unzip_str));
				break;
			case 7:
				dlNew.setText(context.getString(R.string.unzip_ing_str));
				break;
			case 8:
				dlNew.setText(context.getString(R.string.unzip_queuing_str));
				break;
			case 9:
				dlNew.setText(context.getString(R.string.install_str));
				break;
			case 10:
				dlNew.setText(context.getString(R.string.open_str));
				break;
			case 11:
				dlNew.setText(context.getString(R.string.update_str));
				break;
			default:
				dlNew.setText(context.getString(R.string.dl_str));
				break;
			}
		}
	}
	
	/**
	 * Search results arrive through SearchGameListResponseListener, which passes the array to
	 * updateSearchResults; this method only starts the request.
	 */
	final void searchGames(String keyword) {//搜索
		XiaouApi.search(keyword, new SearchGameListResponseListener(this));
	}
	
	@SuppressWarnings("unchecked")
	void updateSearchResults(JSONArray array) {
		int id = 0;
		String name = "";
		int ver_code = 0;
		String packageName = "";
		String file_type = "apk";
		String category = "";
		String icon_url = "";
		String sicon_url = "";
		String game_url = "";
		String cfg_file_url = "";
		int dowload_cnt = 0;
		int score = 0;
		int size = 0;
		String langs = "";
		String info = "";
		int support_joystick = 0;
		int libao = 0;
		// The old results are dropped before parsing, so an empty array leaves the list empty.
		items.clear();
		// The field variables are reset at the start of each entry, so a key missing from one
		// entry leaves the initial default in that field.
		for (int i = 0; i < array.length(); i++) {
			id = 0; name = ""; ver_code = 0; packageName = ""; file_type = "apk"; category = "";
			icon_url = ""; sicon_url = ""; game_url = ""; cfg_file_url = ""; dowload_cnt = 0;
			score = 0; size = 0; langs = ""; info = ""; support_joystick = 0; libao = 0;

			try {
				// Inside this block a missing key throws at once and skips every later key. For
				// example, an entry without "cat" also keeps the default icon URLs, game URL,
				// counts, languages, info and config URL.
				id = array.getJSONObject(i).getInt("id");
				name = array.getJSONObject(i).getString("name");
				file_type = array.getJSONObject(i).getString("file_type");
				category = array.getJSONObject(i).getString("cat");
				icon_url = array.getJSONObject(i).getString("icon_url");
				sicon_url = array.getJSONObject(i).getString("sicon_url");
				game_url = array.getJSONObject(i).getString("game_url");
				dowload_cnt = array.getJSONObject(i).getInt("download_cnt");
				score = array.getJSONObject(i).getInt("score");
				size = array.getJSONObject(i).getInt("size");
				langs = array.getJSONObject(i).getString("game_lang");
				info = array.getJSONObject(i).getString("game_info_short");
				cfg_file_url = array.getJSONObject(i).getString("cfg_file_url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Optional keys have their own try blocks, so their absence does not discard the
			// required fields already read.
			try {
				support_joystick = array.getJSONObject(i).getInt("support_joystick");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				packageName = array.getJSONObject(i).getString("package_name");
				// version_code is only read after package_name succeeds, so an entry without
				// package_name also keeps version 0.
				ver_code = array.getJSONObject(i).getInt("version_code");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				libao = array.getJSONObject(i).getInt("libao");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			GameInfo obj = new GameInfo(id, name, packageName, ver_code, file_type, category, 
										icon_url, sicon_url, game_url, cfg_file_url, dowload_cnt, score, 
										size, langs, info, support_joystick, 0, 0, 
										0, 0, libao);
			boolean isMatch = false;
			// Live service state wins when the application list exists; otherwise the database's
			// unfinished downloads only mark a result as paused (state 3).
			if (activeDownloads != null) {
				for (int j = 0; j < activeDownloads.size(); j++) {
					if (id == ((DownloadTask2) activeDownloads.elementAt(j)).getGameId()) {
						obj.setState(((DownloadTask2) activeDownloads.elementAt(j)).getStatus());
						isMatch = true;
						break;
					}
				}
			} else {
				for (int j = 0; j < managerDownloads.size(); j++) {
					if (id == ((DownloadTask) managerDownloads.elementAt(j)).gameId) {
						obj.setState(3);
						isMatch = true;
						break;
					}
				}
			}
			
			// The object is added before the history sync, and the later setState calls still
			// reach the listed row because the list holds this same reference.
			items.add(obj);
			if (!isMatch) {
				boolean isFinMatch = false;
				for (int j = 0; j < pendingDownloads.size(); j++) {
					if (id == ((DownloadTask) pendingDownloads.elementAt(j)).gameId) {
						obj.setUnzipPath(((DownloadTask) pendingDownloads.elementAt(j)).pkgResPath);
						obj.setPackageName(((DownloadTask) pendingDownloads.elementAt(j)).pkgName);
						obj.setState(((DownloadTask) pendingDownloads.elementAt(j)).status);
						GenericMethod.updateGameStatusFull(obj, context);
						isFinMatch = true;
						break;
					}
				}
				if (!isFinMatch) {//与历史纪录不匹配
					//游戏状态同步
					GenericMethod.updateGameStatusFull(obj, context);
					
					// After the sync, an item in the install state (9) whose package name no
					// longer equals the one from the server gets a second status update.
					if (9 == obj.getState() && !obj.getPackageName().equals(packageName)) {
						GenericMethod.updateGameStatus(obj, context);
					}
					
					// States above 5 (unzip, unzipping, unzip queuing, install, open, update) are
					// announced by a status broadcast.
					if (obj.getState() > 5) {//发送状态广播
						GenericMethod.sendGameStatusBroadcast(obj, context);
					}
				}
			}
		}
		// The hot layout is hidden only when results exist; an empty search leaves it as it was.
		if (items.size() > 0) {
			hotLayout.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Fills suggestions from gameArray and hotWords from kwArray, then shows the hot layout only
	 * when both are non-empty and no search results are listed.
	 */
	void updateHotSearch(JSONArray kwArray, JSONArray gameArray) {
		int id = 0;
		String name = "";
		String icon_url = "";
		String file_type = "";
		String category = "";
		String kwString = "";
		for (int i = 0; i < gameArray.length(); i++) {
			// These variables are not reset between entries, so a key missing from one entry keeps
			// the value parsed from the entry before it.
			try {
				id = gameArray.getJSONObject(i).getInt("game_id");
				name = gameArray.getJSONObject(i).getString("game_name");
				icon_url = gameArray.getJSONObject(i).getString("sicon_url");
				file_type = gameArray.getJSONObject(i).getString("file_type");
				category = gameArray.getJSONObject(i).getString("cat");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			HotGame obj = new HotGame(id, name, icon_url, file_type, category);
			suggestions.add(obj);
		}
		// The grid adapter is created once, after every suggestion has been added.
		initHotGrid();
		
		for (int i = 0; i < kwArray.length(); i++) {
			try {
				kwString = kwArray.getJSONObject(i).getString("str");
			} catch (JSONException e) {
				// A keyword that fails to parse still gets a button, labelled with an empty
				// string.
				kwString = "";
				e.printStackTrace();
			}
			hotWords.add(kwString);
			Button kwButton = new Button(context);
			kwButton.setText(kwString);
			kwButton.setBackgroundResource(R.drawable.new_btn_bg);
			// Converts 5dp to pixels with integer arithmetic: at densityDpi 240, 5*240/160 = 7
			// pixels, the fraction dropped.
			kwButton.setPadding(5*densityDpi/160, 0, 5*densityDpi/160, 0);
			kwButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 1*16);
			kwButton.setOnClickListener(new SearchKeywordClickListener(this, kwString));
			hotViewGroup.addView(kwButton);
		}
		if (hotWords.size() > 0 && suggestions.size() > 0
				&& items.size() == 0) {
			hotLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Listens for the service's replies about download progress, pauses, errors, installs,
	 * uninstalls and unzip steps; the receiver object is kept so onDestroy can unregister the same
	 * instance.
	 */
	private void registerDownloadReceiver() {
		filter = new IntentFilter();
		filter.addAction("reply_game_dling");
		filter.addAction("reply_wait_install_dl");
		filter.addAction("reply_wait_unzip_dl");
		filter.addAction("reply_wait_dl");
		filter.addAction("reply_game_progress");
		filter.addAction("reply_game_pause");
		filter.addAction("reply_game_dl_error");
		filter.addAction("reply_new_game_install");
		filter.addAction("reply_one_game_uninstall");
		filter.addAction("reply_game_dlcfg_finish");
		filter.addAction("reply_game_unzip_finish");
		filter.addAction("reply_game_unzip_ing");
		filter.addAction("reply_game_unzip_queuing");
		filter.addAction("reply_game_unzip_quit");
		filter.addAction("reply_game_unzip_quit_quening");
		filter.addAction("reply_game_unzip_progress");
		receiver = new SearchDownloadReceiver(this);
		registerReceiver(receiver, filter);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (UgameStoreAPP)getApplicationContext();//获取应用程序的全局实例
		activeDownloads = app.getItemList();
		pendingDownloads = app.getHistoryList();
		// The database fallback runs when either application list is null, and then replaces
		// pendingDownloads with the completed-games table. The database helper is released
		// immediately after the two reads.
		if (null == activeDownloads || null == pendingDownloads) {
			Log.w("SerachActivity", "Maybe Service is not Init");
			DownloadDatabase dbHelper = DownloadDatabase.getInstance(this);//获取下载数据数据库帮助类实例
			managerDownloads = dbHelper.getPendingGames();//读取下载表中未下载完成的游戏信息
			pendingDownloads = dbHelper.getCompletedGames();//读取下载历史表中已下载完成的游戏信息
			DownloadDatabase.release();
		} else {
			Log.w("SerachActivity", "Service Init OK");
		}
		registerDownloadReceiver();
		// Android only accepts a window feature request before content is set, so this must stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.serach);
		context = this;
		
		// Screen metrics must be read before initSearchView and initHotSearch, whose sizes and
		// margins are computed from screenWidth and densityDpi; without them those values would
		// still be 0.
		readScreenMetrics();
		
		// May be null when the intent has no "SearchTag" extra; initSearchView checks for that.
		searchTag = getIntent().getStringExtra("SearchTag");
		
		initSearchView();

		initHotSearch();
		
		listView = (ListView) findViewById(R.id.mlistview);
		items = new ArrayList();
		adapter = new SearchResultAdapter(this, context, items, screenWidth, screenHeight, densityDpi);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SearchResultItemClickListener(this));
	}

	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// unregisterReceiver pairs with the registration in onCreate; a second unregister of the
		// same receiver would throw.
		context = null;
		unregisterReceiver(receiver);
		Log.e("SerachActivity", "start onDestroy~~~");
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back first returns from a result list to the hot-search view: when results are showing
		// and any hot keyword or game exists, it clears the results and consumes the key.
		// Otherwise the default handling runs.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (View.GONE == hotLayout.getVisibility()
					&& (hotWords.size() > 0 || suggestions.size() > 0)) {
				items.clear();
				adapter.notifyDataSetChanged();
				hotLayout.setVisibility(View.VISIBLE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	};
	
	@Override
	protected void onPause() {
		// Page tracking uses the same page name in onPause and onResume so the base class can pair
		// the two calls.
		super.onPausePage("SerachGamePage");
		Log.e("SerachActivity", "start onPause~~~");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("SerachActivity", "start onRestart~~~");
	}
	
	@Override
	protected void onResume() {
		super.onResumePage("SerachGamePage");
		Log.e("SerachActivity", "start onResume~~~");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e("SerachActivity", "start onStart~~~");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.e("SerachActivity", "start onStop~~~");
	}
	
	private void initSearchView() {
		hintText = this.getString(R.string.input_kw);
		searchText = (EditText) findViewById(R.id.serach_text);
		// The search box spans the screen width minus 120dp and is 34dp tall. Example: 720 pixels
		// wide at densityDpi 320 gives 720-240 = 480 by 68 pixels.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((screenWidth - 120*densityDpi/160), 34*densityDpi/160);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		searchText.setLayoutParams(params);
		// The tag replaces the layout's hint only when it is present and non-empty.
		if (null != searchTag && !searchTag.equals("")) {
			searchText.setHint(searchTag);
		}

		searchText.addTextChangedListener(new SearchTextWatcher(this));
		
		Button backBtn = (Button)findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new SearchBackClickListener(this));//返回键
		Button searchBtn = (Button)findViewById(R.id.serach_btn);
		searchBtn.setOnClickListener(new SearchButtonClickListener(this));
	}
	
	/**
	 * itemAt must be a valid index into items. The tapped game's state selects the action: start,
	 * pause or continue a download, unzip or configure, install, or launch. States not listed
	 * here, such as waiting or unzipping, are ignored.
	 */
	void onItemAction(int itemAt) {
		GameInfo item = (GameInfo) items.get(itemAt);
		switch (item.getState()) {
		case 1:
		case 11:
			Intent intent = new Intent("start_download_game");
			intent.setData(Uri.parse("package://"));
			intent.putExtra("download_game_id", item.getGameId());
			intent.putExtra("download_game_name", item.getGameName());
			intent.putExtra("download_game_pkgfilename", GenericMethod.buildApkFileName(item.getGameId(), item.getFileType()));
			intent.putExtra("download_game_pkgname", item.getPackageName());
			// This extra carries the small icon URL, not the game URL.
			intent.putExtra("download_game_url", item.getSmallIconUrl());
			// The size extra is filled from getSize and the config URL from getCfgUrl,
			// as the item stores them.
			intent.putExtra("download_game_size", item.getSize());
			intent.putExtra("download_game_cfg_url", item.getCfgUrl());
			sendBroadcast(intent);
			
			// Both statistics reports use the key mapped from "serach", and the click report also
			// records the game id and the row index.
			StatisticsHelper.reportGameDownload(context, StatisticsHelper.mapToDlCountKey("serach"));
			StatisticsHelper.reportGameDownloadClick(context, StatisticsHelper.mapToDlCountKey("serach"), item.getGameId(), itemAt, 0);
			break;
		case 2:
			intent = new Intent("pause_download_game");
			intent.putExtra("download_game_id", item.getGameId());
			intent.setData(Uri.parse("package://"));
			sendBroadcast(intent);
			break;
		case 3:
			intent = new Intent("continue_download_game");
			intent.putExtra("download_game_id", item.getGameId());
			intent.setData(Uri.parse("package://"));
			sendBroadcast(intent);
			break;
		case 6:
			String fileName = DeviceInfo.getDownloadDir() + GenericMethod.buildApkFileName(item.getGameId(), item.getFileType());
			// If the downloaded file is gone, a fresh download is broadcast.
			if (GenericMethod.fileExists(fileName)) {
				// A non-blank unzip path goes to prepareUnzipDir; otherwise the game's config URL
				// is opened.
				if (GenericMethod.isNotBlank(item.getUnzipPath())) {
					GenericMethod.prepareUnzipDir(context, item.getGameId(), item.getUnzipPath());
				} else {
					GenericMethod.openGameConfig(context, item.getGameId(), item.getCfgUrl());
				}
			} else {
				GenericMethod.showShortToast(context, getString(R.string.filenotexistreload));
				intent = new Intent("start_download_game");
				intent.setData(Uri.parse("package://"));
				intent.putExtra("download_game_id", item.getGameId());
				intent.putExtra("download_game_name", item.getGameName());
				intent.putExtra("download_game_pkgfilename", GenericMethod.buildApkFileName(item.getGameId(), item.getFileType()));
				intent.putExtra("download_game_pkgname", item.getPackageName());
				intent.putExtra("download_game_url", item.getSmallIconUrl());
				intent.putExtra("download_game_size", item.getSize());
				intent.putExtra("download_game_cfg_url", item.getCfgUrl());
				sendBroadcast(intent);
			}
			break;
		case 9:
				String apkFileName = DeviceInfo.getDownloadDir() + GenericMethod.buildApkFileName(item.getGameId(), item.getFileType());
				// A download name that is not an .apk path is converted with toApkPath before the
				// existence check and install.
				if (!GenericMethod.isApkFile(apkFileName)) {
					apkFileName = GenericMethod.toApkPath(apkFileName);
				}
				if (GenericMethod.fileExists(apkFileName)) {
					GenericMethod.installApk(context, apkFileName);
				} else {
					GenericMethod.showShortToast(context, getString(R.string.filenotexistreload));
					intent = new Intent("start_download_game");
					intent.setData(Uri.parse("package://"));
					intent.putExtra("download_game_id", item.getGameId());
					intent.putExtra("download_game_name", item.getGameName());
					intent.putExtra("download_game_pkgfilename", GenericMethod.buildApkFileName(item.getGameId(), item.getFileType()));
					intent.putExtra("download_game_pkgname", item.getPackageName());
					intent.putExtra("download_game_url", item.getSmallIconUrl());
					intent.putExtra("download_game_size", item.getSize());
					intent.putExtra("download_game_cfg_url", item.getCfgUrl());
					sendBroadcast(intent);
				}
			return;
		case 10:
			GenericMethod.launchApp(context, item.getPackageName());
			break;
		default:
			return;
		}
	}
	
	final void showProgress(String message) {
		// Any dialog still showing is dismissed first, so at most one progress dialog stays on
		// screen; outside touches cannot close it, but a cancel goes to SearchCancelListener.
		dismissProgress();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(message);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new SearchCancelListener(this));
		progressDialog.show();
	}

	/**
	 * Safe to call before any dialog exists: a null or hidden dialog is left alone.
	 */
	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	private void initHotSearch() {
		
		hotLayout = (LinearLayout)findViewById(R.id.hotlayout);
		hotViewGroup = (SPViewGroup)findViewById(R.id.mviewgroup);
		hotViewGroup.setViewMarginH(8*densityDpi/160);
		hotViewGroup.setViewMarginV(8*densityDpi/160);
		hotGrid = (GridView)findViewById(R.id.hot_search_game_list);
		
		// Both lists are created before the request starts so the response handler has lists to
		// add to.
		hotWords = new ArrayList();
		suggestions = new ArrayList();
		
		// The response goes to SearchResponseListener, which holds this activity.
		XiaouApi.getSearchList(new SearchResponseListener(this));
	}
	
	@SuppressWarnings("unchecked")
	private void initHotGrid() {
		hotAdapter = new HotGameAdapter(context, suggestions, screenWidth, screenHeight, densityDpi);
		hotGrid.setAdapter(hotAdapter);
		hotGrid.setOnItemClickListener(new HotSearchItemClickListener(this));
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void readScreenMetrics() {
		int currentapiVersion = Build.VERSION.SDK_INT;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;     
		densityDpi = dm.densityDpi;  
		screenWidth = dm.widthPixels;  
		screenHeight = dm.heightPixels;
	}
}
