/*
 * Shows a scrolling list of games fetched from the store server, either a general list chosen by
 * the "GameListArg" extra or a collection picked by its id, and lets the user download, pause,
 * resume, unzip, install or launch each one. onCreate loads the download state, either from the
 * application's live task lists or, when those are null, from DownloadDatabase; it builds the list
 * view and requests the first page. parseGameList turns each server JSON array into GameInfo rows
 * and sets each row's numeric state from those download records. Row actions go out as app-local
 * broadcasts, and replies come back through a receiver registered for the whole activity lifetime.
 */
package ralvelia.ugamestore.subactivity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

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
import ralvelia.ugamestore.download.DownloadDatabase;
import ralvelia.ugamestore.download.DownloadTask;
import ralvelia.ugamestore.download.DownloadTask2;
import ralvelia.ugamestore.network.DeviceInfo;
import ralvelia.ugamestore.network.XiaouApi;
import ralvelia.ugamestore.network.VolleyClient;

public class GameListActivity extends UmengBaseActivity {
	
	/**
	 * Application object; supplies the live download task lists in onCreate.
	 */
	private UgameStoreAPP app;

	/**
	 * Active tasks from the application, holding DownloadTask2 elements; null when the application
	 * has none, in which case downloadQueue is filled instead.
	 */
	private Vector downloadTasks;
	/**
	 * Pending DownloadTask records read from DownloadDatabase; only assigned, and only read by
	 * parseGameList, when downloadTasks is null.
	 */
	private Vector downloadQueue;
	/**
	 * Completed DownloadTask records, from the application or from the database; parseGameList
	 * reads it for every row no other list matched, so it must be non-null by then.
	 */
	private Vector finishedTasks;

	/**
	 * Sent as the page-size argument of the general list request; collection requests do not use
	 * it.
	 */
	private final int pageSize = 10;
	ListView gameListView = null;
	List<GameInfo> gameItems;
	private GameListAdapter2 gameAdapter;
	boolean requesting = false;
	protected boolean loading = false;
	int unusedCounter;
	View footerView;
	private final int typeAll = 0;
	private final int typeNew = 1;
	int currentPage = 1;


	/**
	 * List selector sent to the server; the value "collGameList" switches requests, statistics
	 * keys and page names to collection mode.
	 */
	String gameListArg = "hot";
	
	int collId = 0;

	private String titleArg = "";
	private String sortBy = "date";
	private String collUrl = "";
	
	TextView emptyText;
	Button refreshButton;
	ImageView loadingImage;
	AnimationDrawable loadingAnimation;
	
	Context context;
    private BroadcastReceiver replyReceiver;
	private IntentFilter replyFilter;
	private int screenWidth;
	private int screenHeight;
	
	private float density;
	private int densityDpi;
	
	private View headerView;
	
	/**
	 * Linear scan by game id that updates only the first match and returns its index in gameItems,
	 * or -1 when no row has that id.
	 */
	int setItemState(int id, int state)
    {
        int i = 0;
        int rtn = -1;
        Log.w("GameListActivity", "id = " + id);
        for (i = 0; i < gameItems.size(); i++)
        {
            if (((GameInfo)gameItems.get(i)).getGameId() == id)
            {
            	((GameInfo)gameItems.get(i)).setState(state);
                rtn = i;
                break;
            }
        }
        return rtn;
    }
	
	/**
	 * Same lookup as setItemState, but also overwrites the row's package name with value.
	 */
	final int setItemStateAndValue(int id, int state, String value) {
		int rtn = -1;
		Log.w("GameListActivity", "id = " + id);
		for (int i = 0; i < gameItems.size(); i++) {
			if (((GameInfo)gameItems.get(i)).getGameId() == id) {
				((GameInfo)gameItems.get(i)).setState(state);
				((GameInfo)gameItems.get(i)).setPackageName(value);
				rtn = i;
				break;
			}
		}
		return rtn;
	}
	
	/**
	 * Does nothing while the list has items. On the first empty call it inflates the error layout
	 * into the list's parent using RelativeLayout params and sets it as the list's empty view;
	 * later empty calls only hide the list and show that view.
	 */
	final void showEmptyView() {
		if (gameListView != null) {
			if (gameItems.size() == 0 && gameListView.getEmptyView() == null) {
				LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.network_error, null);
				LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				((ViewGroup) gameListView.getParent()).addView(view, lp);
				emptyText = (TextView) view.findViewById(R.id.mtv);
				loadingImage = (ImageView) view.findViewById(R.id.waitdh);
				// The loading image's background must be an AnimationDrawable, or this cast
				// throws.
				loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
				refreshButton = (Button) view.findViewById(R.id.refreshbtn);
				refreshButton.setOnClickListener(new RefreshClickListener2(this));
				gameListView.setEmptyView(view);
			} else if (gameItems.size() == 0) {
				gameListView.setVisibility(View.GONE);
				gameListView.getEmptyView().setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Collection mode ignores flag and pageSize and asks for the whole collection by collId;
	 * otherwise flag, pageSize, gameListArg and sortBy go to the phone list request. Both hand the
	 * reply to GameListResponseCallback.
	 */
	void requestGameList(int flag)
	{
		GameListResponseCallback callback = new GameListResponseCallback(this);
        
        if (gameListArg.equals("collGameList")){
            XiaouApi.getCollGamelist("zh_CN", collId, callback);
        }else {
            XiaouApi.getGamelistPhone("zh_CN", flag, pageSize, gameListArg, sortBy, callback);		
        }		
	}
	
	/**
	 * Unlike the other lookups this does not stop at the first match: every row with this id gets
	 * the unzip path, and nothing is returned.
	 */
	void setItemInfo(final int packageid, String downurl)
    {
        Log.w("GameListActivity", "id = " + packageid);
        int i = 0;
        for (i = 0; i < gameItems.size(); i++)
        {
            if (((GameInfo)gameItems.get(i)).getGameId() == packageid)
            {
            	((GameInfo)gameItems.get(i)).setUnzipPath(downurl);
            }
        }
    }

	/**
	 * Builds one GameInfo per JSON object, appends it to gameItems and refreshes the adapter once
	 * at the end. Each row's state comes from, in order, the active task list (or pending queue),
	 * then the finished list, then GenericMethod's status check.
	 */
	void parseGameList(JSONArray json)
	{
		int id = 0;
		String name = "";
		String icon = "";
		String downurl = "";
		int downCount = 0;
		int i = 0;
		String prorator = "apk";
		String icon_url = "";
		String lang = "";
		String category = "";
		String gameinfo = "";
		int score = 0;
		String packageName = "";
		int versionCode = 0;
		String cfgDownUrl = "";
		int gameSize = 0;
		int supportJoystick = 0;
		int libao = 0;
		
		// Locals persist across iterations, so each optional field is reset below before it is
		// read again.
		for (i = 0; i < json.length(); i++)
		{
			// Every field in this block is required: if any is missing or has the wrong type, the
			// whole object is skipped and no row is added.
			try
			{
				id = json.getJSONObject(i).getInt("id");
				name = json.getJSONObject(i).getString("name");
				prorator = json.getJSONObject(i).getString("file_type");
				category = json.getJSONObject(i).getString("cat");
				icon = json.getJSONObject(i).getString("icon_url");
				icon_url = json.getJSONObject(i).getString("sicon_url");
				downurl = json.getJSONObject(i).getString("game_url");
				downCount = json.getJSONObject(i).getInt("download_cnt");
				score = json.getJSONObject(i).getInt("score");
				gameSize = json.getJSONObject(i).getInt("size");
				lang = json.getJSONObject(i).getString("game_lang");
				gameinfo = json.getJSONObject(i).getString("game_info_short");

				// Reset here so an earlier object's config URL never carries into an object
				// without "cfg_file_url".
				cfgDownUrl = "";
				if (json.getJSONObject(i).has("cfg_file_url")) {
					cfgDownUrl = json.getJSONObject(i).getString("cfg_file_url");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				continue;
			}
			// Optional fields default to 0 or "" when absent, and the failure is only logged.
			supportJoystick = 0; packageName = ""; versionCode = 0; libao = 0;
			try
			{
				supportJoystick = json.getJSONObject(i).getInt("support_joystick");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			// Both keys share one try: if "package_name" is missing, versionCode stays 0 even when
			// "version_code" exists; if only "version_code" is missing, the package name is kept.
			try
			{
				packageName = json.getJSONObject(i).getString("package_name");
				versionCode = json.getJSONObject(i).getInt("version_code");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			try
			{
				libao = json.getJSONObject(i).getInt("libao");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			GameInfo e = new GameInfo(id, name, packageName, versionCode, prorator, category,icon, icon_url, downurl,cfgDownUrl, downCount, score, gameSize, lang, gameinfo,supportJoystick, 0, 0, 0, 0,libao);
			boolean isOk = false;
			
			// With live tasks the row takes the task's own status; with only the database queue, a
			// queued game is given state 3, whose button reads the continue string.
			if (downloadTasks != null) {
				for (int j = 0; j < downloadTasks.size(); j++) {
					if (id == ((DownloadTask2)downloadTasks.elementAt(j)).getGameId()) {
						e.setState(((DownloadTask2)downloadTasks.elementAt(j)).getStatus());
						isOk = true;
						break;
					}
				}
			} else {
				for (int j = 0; j < downloadQueue.size(); j++) {
					if (id == ((DownloadTask)downloadQueue.elementAt(j)).gameId) {
						e.setState(3);
						isOk = true;
						break;
					}
				}
			}
			// Appended before the finished-task checks below; they change the same object, so the
			// row still shows their result after the final notifyDataSetChanged.
			gameItems.add(e);

			// 这里要根据数据更新游戏状态

			boolean isFinished = false;
			if (isOk == false) {
				// Only rows that matched no active or queued task reach this loop.
				for (int nFinished = 0; nFinished < finishedTasks.size(); nFinished++) {
					if (id == ((DownloadTask)finishedTasks.elementAt(nFinished)).gameId) {
						// The finished task's url is stored through setSmallIconUrl, the same
						// getter onItemAction later sends as "download_game_url".
						e.setSmallIconUrl(((DownloadTask)finishedTasks.elementAt(nFinished)).url);
						e.setPackageName(((DownloadTask)finishedTasks.elementAt(nFinished)).pkgName);
						e.setState(((DownloadTask)finishedTasks.elementAt(nFinished)).status);
						GenericMethod.updateGameStatusFull(e, context);
						isFinished = true;
						break;
					}
				}
				if (isFinished == false) {
					GenericMethod.updateGameStatusFull(e, context);
					// State 9 with a package name other than the server's "package_name" gets a
					// second status pass through updateGameStatus.
					if (9 == e.getState() && !e.getPackageName().equals(packageName)){
						GenericMethod.updateGameStatus(e, context);
					}
					// Only states above 5 (unzip, unzipping, queued unzip, install, launch,
					// update) are broadcast.
					if (e.getState() > 5) {
						GenericMethod.sendGameStatusBroadcast(e, context);
					}
				}
			}
		}
		gameAdapter.notifyDataSetChanged();
	}

	/**
	 * Like setItemState, and when the new state is 1 it also asks GenericMethod to recheck the
	 * row's status; returns the row index or -1.
	 */
	final int setItemStateAndStart(int id, int state)
    {
        int i = 0;
        int rtn = -1;
        Log.w("GameListActivity", "id = " + id);
        for (i = 0; i < gameItems.size(); i++)
        {
            if (((GameInfo)gameItems.get(i)).getGameId() == id)
            {
            	((GameInfo)gameItems.get(i)).setState(state);
                rtn = i;
                if (state == 1)
    			{
                    GenericMethod.updateGameStatus(((GameInfo)gameItems.get(i)), context);
    	   		}
                break;
            }
        }
        return rtn;
    }


	private void initTitleBar() {
		final Button closeScreenButton = (Button) findViewById(R.id.back_btn);
		closeScreenButton.setOnClickListener(new BackClickListener(this));
		
		TextView titleTitle = (TextView) findViewById(R.id.title_info);
		// The title width leaves 100 dp for the buttons: at 1080 px wide and densityDpi 480, 1080
		// - 480*100/160 = 780 px.
		LayoutParams lpTitle = new LayoutParams(screenWidth - densityDpi * 100 / 160, LayoutParams.WRAP_CONTENT);
		lpTitle.addRule(RelativeLayout.CENTER_VERTICAL);
		lpTitle.addRule(RelativeLayout.RIGHT_OF, closeScreenButton.getId());
		titleTitle.setLayoutParams(lpTitle);
		titleTitle.setText(titleArg);
		
		final Button searchButton = (Button) findViewById(R.id.serach_btn);
		searchButton.setOnClickListener(new SearchClickListener(this));
	}
	
	/**
	 * pos is an index into gameItems, not a list-view position that counts the header. The row's
	 * state picks the action, and states without a case here (4, 7, 8 and others) do nothing.
	 */
	void onItemAction(int pos) {
		GameInfo item = (GameInfo) gameItems.get(pos);
		switch (item.getState()) {
			case 1:    // dl
			case 11:   // update
				Intent StartDownloadIntent = new Intent("start_download_game");
				StartDownloadIntent.setData(Uri.parse("package://"));
				StartDownloadIntent.setPackage(getPackageName());
				StartDownloadIntent.putExtra("download_game_id", item.getGameId());
				StartDownloadIntent.putExtra("download_game_name", item.getGameName());
				StartDownloadIntent.putExtra("download_game_pkgfilename", GenericMethod.buildApkFileName(item.getGameId(), item.getFileType()));
				StartDownloadIntent.putExtra("download_game_pkgname", item.getPackageName());
				StartDownloadIntent.putExtra("download_game_url", item.getSmallIconUrl());
				StartDownloadIntent.putExtra("download_game_size", item.getSize());
				StartDownloadIntent.putExtra("download_game_cfg_url", item.getCfgUrl());
				sendBroadcast(StartDownloadIntent);
				
				// Collection lists add the id to the statistics key, e.g. "collGameList" with
				// collId 7 gives "collGameList7".
				String clickFrom = gameListArg;
				if( gameListArg.equals("collGameList")){
					clickFrom += collId;
				}
				StatisticsHelper.reportGameDownload(context,StatisticsHelper.mapToDlCountKey(clickFrom));
				StatisticsHelper.reportGameDownloadClick(context,StatisticsHelper.mapToDlCountKey(clickFrom),item.getGameId(),pos,0);
				
				break;
			case 2:   // pause
				Intent PausedownloadIntent = new Intent("pause_download_game");
				PausedownloadIntent.putExtra("download_game_id", item.getGameId());
				PausedownloadIntent.setData(Uri.parse("package://"));
				PausedownloadIntent.setPackage(getPackageName());
				sendBroadcast(PausedownloadIntent);
				break;
			case 3:   // cont
				Intent Continedownloadintent = new Intent("continue_download_game");
				Continedownloadintent.putExtra("download_game_id", item.getGameId());
				Continedownloadintent.setData(Uri.parse("package://"));
				Continedownloadintent.setPackage(getPackageName());
				sendBroadcast(Continedownloadintent);
				break;
			case 6:   // unzip
				String ApkFile = DeviceInfo.getDownloadDir();
				ApkFile += GenericMethod.buildApkFileName(item.getGameId(), item.getFileType());
				// If the archive is gone from the download directory, the user is told and a fresh
				// download is started with the same extras as state 1, instead of unzipping.
				if (!GenericMethod.fileExists(ApkFile)) {
					GenericMethod.showShortToast(context, getString(R.string.filenotexistreload));
					
					Intent intent = new Intent("start_download_game");
					intent.setData(Uri.parse("package://"));
					intent.setPackage(getPackageName());
					intent.putExtra("download_game_id", item.getGameId());
					intent.putExtra("download_game_name", item.getGameName());
					intent.putExtra("download_game_pkgfilename", GenericMethod.buildApkFileName(item.getGameId(), item.getFileType()));
					intent.putExtra("download_game_pkgname", item.getPackageName());
					intent.putExtra("download_game_url", item.getSmallIconUrl());
					intent.putExtra("download_game_size", item.getSize());
					intent.putExtra("download_game_cfg_url", item.getCfgUrl());
					sendBroadcast(intent);
					
					return;
				} 
				
				// A known unzip path goes straight to preparing that directory; otherwise the
				// game's config is opened from its config URL.
				if (GenericMethod.isNotBlank(item.getUnzipPath())) {
					GenericMethod.prepareUnzipDir(context, item.getGameId(), item.getUnzipPath());
				} else {
					GenericMethod.openGameConfig(context, item.getGameId(), item.getCfgUrl());
				}
				
				break;
			case 9:   // install
				String ApkFile2 = DeviceInfo.getDownloadDir();
				ApkFile2 += GenericMethod.buildApkFileName(item.getGameId(), item.getFileType());
				// A path without the APK form is converted first, so the existence check and
				// install use the converted name.
				if (!GenericMethod.isApkFile(ApkFile2)) {
					ApkFile2 = GenericMethod.toApkPath(ApkFile2);
				}
				if (!GenericMethod.fileExists(ApkFile2)) {
					GenericMethod.showShortToast(context, getString(R.string.filenotexistreload));
					
					Intent intent = new Intent("start_download_game");
					intent.setData(Uri.parse("package://"));
					intent.setPackage(getPackageName());
					intent.putExtra("download_game_id", item.getGameId());
					intent.putExtra("download_game_name", item.getGameName());
					intent.putExtra("download_game_pkgfilename", GenericMethod.buildApkFileName(item.getGameId(), item.getFileType()));
					intent.putExtra("download_game_pkgname", item.getPackageName());
					intent.putExtra("download_game_url", item.getSmallIconUrl());
					intent.putExtra("download_game_size", item.getSize());
					intent.putExtra("download_game_cfg_url", item.getCfgUrl());
					sendBroadcast(intent);
					
					return;
				} 
				
				GenericMethod.installApk(context, ApkFile2);
				
				break;
			case 10:  // launch
				GenericMethod.launchApp(context, item.getPackageName());
				break;
		}
	}
	
	/**
	 * Subscribes one GameListDownloadReceiver to the 17 download, unzip and install reply actions;
	 * it stays registered until onDestroy.
	 */
	private void registerDownloadReceiver() {
		replyFilter = new IntentFilter();
		replyFilter.addAction("reply_game_dling");
		replyFilter.addAction("reply_wait_unzip_dl");
		replyFilter.addAction("reply_wait_install_dl");
		replyFilter.addAction("reply_wait_dl");
		replyFilter.addAction("reply_game_progress");
		replyFilter.addAction("reply_game_pause");
		replyFilter.addAction("reply_game_dl_error");
		replyFilter.addAction("reply_new_game_install");
		replyFilter.addAction("reply_one_game_uninstall");
		replyFilter.addAction("reply_game_dlcfg_finish");
		replyFilter.addAction("reply_game_unzip_finish");
		replyFilter.addAction("reply_game_quit_dl");
		replyFilter.addAction("reply_game_unzip_ing");
		replyFilter.addAction("reply_game_unzip_queuing");
		replyFilter.addAction("reply_game_unzip_quit");
		replyFilter.addAction("reply_game_unzip_quit_quening");
		replyFilter.addAction("reply_game_unzip_progress");
		replyReceiver = new GameListDownloadReceiver(this);
		registerReceiver(replyReceiver, replyFilter);
	}
	
	/**
	 * id is treated as a gameItems index, such as the value setItemState returns. The header count
	 * turns it into a list position, and only a row currently on screen has its button text
	 * changed, since off-screen rows get text from the adapter when they are drawn.
	 */
	final void updateDownloadButton(int id, int status) {
		int first = gameListView.getFirstVisiblePosition();
		int last = gameListView.getLastVisiblePosition();
		int pos = gameListView.getHeaderViewsCount() + id;
		
	    if (pos >= first && pos <= last) {
			// Child views are numbered from the first visible one: with one header, id 4 and first
			// visible position 2, pos is 5 and the child index is 3.
			TextView tempButton = (TextView) gameListView.getChildAt(pos - first).findViewById(R.id.game_download);
			switch (status) {
				case 1:   // dl
					tempButton.setText(context.getString(R.string.dl_str));
					break;
				case 2:   // pause
					tempButton.setText(context.getString(R.string.pause_str));
					break;
				case 3:   // cont
					tempButton.setText(context.getString(R.string.continu_str));
					break;
				case 4:   // wait
					tempButton.setText(context.getString(R.string.wait_str));
					break;
				case 6:   // unzip
					tempButton.setText(context.getString(R.string.unzip_str));
					break;
				case 7:   // unziping
					tempButton.setText(context.getString(R.string.unzip_ing_str));
					break;
				case 8:   // unziping quening
					tempButton.setText(context.getString(R.string.unzip_queuing_str));
					break;
				case 9:   // install
					tempButton.setText(context.getString(R.string.install_str));
					break;
				case 10:  // launch
					tempButton.setText(context.getString(R.string.open_str));
					break;
				case 11:  // update
					tempButton.setText(context.getString(R.string.update_str));
					break;
				default: // dl
					tempButton.setText(context.getString(R.string.dl_str));
					break;
			}
		}
	}
	
	/**
	 * Stores density, densityDpi and the screen size in pixels; initTitleBar, the collection
	 * header and the adapter size their views from these, so it must run before them.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void readScreenMetrics()
	{
		final int version = Build.VERSION.SDK_INT;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		densityDpi = dm.densityDpi;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * Order matters here: the task lists are loaded before any parsing, screen metrics are read
	 * before initTitleBar and the header sizing, and the header and footer are added before
	 * setAdapter, which older ListView versions require.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (UgameStoreAPP) this.getApplicationContext();
		downloadTasks = app.getItemList();
		finishedTasks = app.getHistoryList();
		// Both application lists present means the download service is running; otherwise pending
		// and completed games are read once from the database and the handle is released.
		if (downloadTasks != null && finishedTasks != null) {
			Log.w("GameListActivity", "Service Init OK");
		} else {
			Log.w("GameListActivity", "Maybe Service is not Init");
			DownloadDatabase db = DownloadDatabase.getInstance(this);
			downloadQueue = db.getPendingGames();
			finishedTasks = db.getCompletedGames();
			DownloadDatabase.release();
		}
		
		registerDownloadReceiver();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.justgamelist);
		context = this;
		readScreenMetrics();
		gameListArg = getIntent().getStringExtra("GameListArg");
		titleArg = getIntent().getStringExtra("TitleArg");
		collUrl = getIntent().getStringExtra("CollURL");
		// The collection id is only read in collection mode; otherwise collId stays 0.
		if( gameListArg.equals("collGameList")){
			collId = getIntent().getIntExtra("CollID", 0);
		}
		initTitleBar();
		gameListView = (ListView) findViewById(R.id.mlistview);
		footerView = getLayoutInflater().inflate(R.layout.footer, null);
		gameListView.addFooterView(footerView);
		// The header image is only added for a non-blank collection URL, and the URL also serves
		// as the image's cache key.
		if(collUrl != null && (!collUrl.trim().equals(""))){
			headerView = getLayoutInflater().inflate(R.layout.headercoll, null);
			// Image height is 0.377 of the width after 8 dp: at 1080 px and densityDpi 480, (1080
			// - 24) * 0.377 gives 398 px.
			int networkCodeX = (int)((screenWidth - 8*densityDpi/160) * 0.377f);
			LinearLayout.LayoutParams lpCollImageParms = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, networkCodeX);
			NetworkImageView collImage = (NetworkImageView) headerView.findViewById(R.id.collimage);
			collImage.setDefaultImageResId(R.drawable.default_poster_bg);
			VolleyClient.loadNetworkImage(collUrl, collImage, collUrl);
			collImage.setLayoutParams(lpCollImageParms);
			gameListView.addHeaderView(headerView);
		}
		// The adapter holds this same list, so rows added by parseGameList appear after
		// notifyDataSetChanged.
		gameItems = new ArrayList();
		gameAdapter = new GameListAdapter(this, context, gameItems, screenWidth, screenHeight, densityDpi);
		gameListView.setAdapter(gameAdapter);
		gameListView.setOnItemClickListener(new GameItemClickListener2(this));
		gameListView.setOnScrollListener(new GameListScrollListener(this));
		
		// First load with flag 0; results come back through GameListResponseCallback.
		requestGameList(0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver registered in onCreate is removed here, so no reply arrives after the
		// activity is destroyed.
		context = null;
		unregisterReceiver(replyReceiver);
		Log.e("GameListActivity", "start onDestroy~~~");
	}

	@Override
	protected void onPause() {
		// Page names are built the same way as in onResume, e.g. "hotGameListPage" or
		// "collGameList7GameListPage".
		if( gameListArg.equals("collGameList")){
			super.onPausePage(gameListArg + String.valueOf(collId) + "GameListPage");
		}else{
			super.onPausePage(gameListArg + "GameListPage");
		}
		Log.e("GameListActivity", "start onPause~~~");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("GameListActivity", "start onRestart~~~");
	}

	@Override
	protected void onResume() {
		// Uses the same page name as onPause, so each pause and resume refer to one page.
		if( gameListArg.equals("collGameList")){
			super.onResumePage(gameListArg + String.valueOf(collId) + "GameListPage");
		}else{
			super.onResumePage(gameListArg + "GameListPage");
		}
		Log.e("GameListActivity", "start onResume~~~");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e("GameListActivity", "start onStart~~~");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e("GameListActivity", "start onStop~~~");
	}
}
