/*
 * Shows a game list for one category, read from the GameListArg extra and defaulting to joystick,
 * under a header carousel of posters. onCreate takes download state from the application, or from
 * DownloadDatabase when the application lists are missing. It then registers a receiver for
 * download broadcasts, builds the list with its header and footer, and requests posters and the
 * first page through XiaouApi, using callbacks built on this activity. parseGameList and
 * parsePosters turn JSON arrays into GameInfo and PosterItem entries. gameItems is handed to the
 * adapter, and parseGameList calls notifyDataSetChanged after filling it. Each game carries an
 * integer state that picks both the button label in updateDownloadButton and the action taken in
 * handleGameAction.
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
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import ralvelia.ugamestore.adapter.ImagePagerAdapter;
import ralvelia.ugamestore.adapter.PosterItem;
import ralvelia.ugamestore.autoscrollviewpager.AutoScrollViewPager;
import ralvelia.ugamestore.download.DownloadDatabase;
import ralvelia.ugamestore.download.DownloadTask;
import ralvelia.ugamestore.download.DownloadTask2;
import ralvelia.ugamestore.network.DeviceInfo;
import ralvelia.ugamestore.network.XiaouApi;
import ralvelia.ugamestore.network.VolleyClient;

public class JoystickActivity extends UmengBaseActivity {

	/**
	 * Number of games asked for in each loadPage request.
	 */
	private final int pageSize = 10;
	
	Context context;
	
	/**
	 * Backing list of the game rows. Its indexes are the data positions used by handleGameAction
	 * and updateDownloadButton, which leave out the list header.
	 */
	List<GameInfo> gameItems;
	private GameListAdapter2 gameAdapter;
	
	ListView gameListView = null;
	
	/**
	 * One inflated view per pager page. With two or more posters it holds two extra wrap-around
	 * copies, so its size is posters.size() + 2.
	 */
	List<View> posterViews;
	List<PosterItem> posters = null;

	AutoScrollViewPager posterPager;
	private ImagePagerAdapter posterAdapter;
	
	/**
	 * Sized to the real poster count, without the two wrap copies.
	 */
	private ImageView[] dotViews;//海报底部当前海报索引点
	/**
	 * Index into dotViews of the highlighted dot, moved by selectPosterDot.
	 */
	private int currentPosterIndex;

	int spareCount;
	
	// a boolean to check if the ListView is loading or not (loading the next
	// page or not)
	protected boolean isLoading = false;

	// Each entry can have one of these states
	private final int statusNone = 0, statusReady = 1;

	private UgameStoreAPP app;
	View footerView;
	TextView emptyMessageView;
	ImageView loadingImageView;
	AnimationDrawable loadingAnimation;
	Button refreshButton;

	/**
	 * One-based page counter; the API receives pageNumber - 1.
	 */
	int pageNumber = 1;

	// the game category requested for the list
	String listType = "joystick";

	private String sortField = "date";
	
	private IntentFilter downloadStatusFilter;
	private BroadcastReceiver downloadStatusReceiver;

	/**
	 * Task lists from the download service: activeDownloads holds DownloadTask2 items, the other
	 * two DownloadTask items. queuedDownloads is filled only when the application lists are
	 * unavailable at start-up.
	 */
	private Vector activeDownloads = null;
	private Vector queuedDownloads = null;
	private Vector finishedDownloads = null;

	private TextView posterTitleView = null;

	private final int posterScrollDelay = 3500; //海报滚动的时间间隔
	private View headerView;
	
	/**
	 * Set by readScreenMetrics and used to size the header, the dots and the title text.
	 */
	private float screenDensity;
	private int screenWidth,screenHeight;
	private int screenDensityDpi;
	boolean pendingRefresh = false;
	
	/**
	 * Sets the state of the first game whose id matches and returns its index in gameItems, or -1
	 * when none matches; the adapter is not notified here.
	 */
	int setGameStatus(int id, int status) { // 设置ItemList的游戏状态
		
		Log.w("JoystickActivity", "id = " + id);
		for (int i = 0; i < gameItems.size(); i++) {
			if (gameItems.get(i).getGameId() == id) {
				
				gameItems.get(i).setState(status);
				return i;
			}
		}
		return -1;
	}

	/**
	 * Builds the empty view lazily. The first call with an empty list inflates and attaches it;
	 * later calls with an empty list only hide the list and show it. A non-empty list leaves both
	 * as they are.
	 */
	final void updateEmptyView() {
		if (gameListView != null) {
			if (gameItems.size() == 0 && gameListView.getEmptyView() == null) {
				LinearLayout empty = (LinearLayout) this.getLayoutInflater()
						.inflate(R.layout.network_error, null);

				// These are RelativeLayout params, so the centring rule only takes effect when the
				// list's parent is a RelativeLayout.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);

				ViewGroup parent = (ViewGroup) gameListView.getParent();
				parent.addView(empty, params);

				emptyMessageView = (TextView) empty.findViewById(R.id.mtv);

				loadingImageView = (ImageView) empty.findViewById(R.id.waitdh);
				// The cast requires the waitdh view's background to be an AnimationDrawable,
				// otherwise it throws ClassCastException.
				loadingAnimation = (AnimationDrawable) loadingImageView
						.getBackground();

				refreshButton = (Button) empty.findViewById(R.id.refreshbtn);
				refreshButton
						.setOnClickListener(new JoystickRefreshListener(this));

				gameListView.setEmptyView(empty);
			} else if (gameItems.size() == 0) {
				
				gameListView.setVisibility(View.GONE);
				gameListView.getEmptyView().setVisibility(View.VISIBLE);
				
			}
		}
	}
	
	/**
	 * page is zero-based as sent to the API; results come back through JoystickGameListCallback,
	 * not as a return value.
	 */
	void loadPage(int page) {
		
		JoystickGameListCallback callback = new JoystickGameListCallback(this);

		XiaouApi.getGamelistPhone("zh_CN", page, pageSize,
				listType, sortField, callback);
	}
	
	/**
	 * Unlike setGameStatus this does not stop at the first match, so every entry with the id gets
	 * the text, stored as its unzip path.
	 */
	void setGameTextById(int gameId, String text) {
		Log.w("JoystickActivity", "id = " + gameId);
		for (int i = 0; i < gameItems.size(); i++) {
			if (gameItems.get(i).getGameId() == gameId) {
				
				//status_str显示
				gameItems.get(i).setUnzipPath(text);
				
			}
		}

	}

	/**
	 * Locals are declared outside the loop. An entry missing a required key is skipped, and the
	 * optional fields start from their defaults for each entry.
	 */
	void parseGameList(JSONArray result) {
		
		int id = 0;
		String gameName = "";
		String pkgDispName = "";
		int versionCode = 0;
		String fileType = "apk";
		String cat = "";
		String iconUrl = "", smallIconUrl = "";
		String gameUrl = "";
		String cfgFileUrl = "";
		int downloadCnt = 0;
		int score = 0;
		int size = 0;
		String lang = "";
		String gameInfoShort = "";
		int support_joystick = 0;
		int libao = 0;
		
		// Required keys are read first. A JSONException on any of them skips the whole entry, so a
		// game with no icon_url, for example, never reaches gameItems.
		for(int i=0; i < result.length(); i++) {
			
			try {
				id = result.getJSONObject(i).getInt("id");
				gameName = result.getJSONObject(i).getString("name");
				fileType = result.getJSONObject(i).getString("file_type");
				cat = result.getJSONObject(i).getString("cat");
				iconUrl = result.getJSONObject(i).getString("icon_url");
				smallIconUrl=result.getJSONObject(i).getString("sicon_url");
				gameUrl = result.getJSONObject(i).getString("game_url");
				downloadCnt = result.getJSONObject(i).getInt("download_cnt");
				score = result.getJSONObject(i).getInt("score");
				size = result.getJSONObject(i).getInt("size");
				lang = result.getJSONObject(i).getString("game_lang"); 
				gameInfoShort = result.getJSONObject(i).getString("game_info_short");
				
				// cfg_file_url字段可选
				if (result.getJSONObject(i).has("cfg_file_url")) {
					cfgFileUrl = result.getJSONObject(i).getString("cfg_file_url");
				} else {
					cfgFileUrl = "";
				}
			} catch (JSONException je) {
				je.printStackTrace();
				continue;
			}
			// Reset before each entry so that an entry lacking an optional key does not inherit
			// the previous entry's value.
			support_joystick = 0; pkgDispName = ""; versionCode = 0; libao = 0;
			
			try {
				support_joystick = result.getJSONObject(i).getInt("support_joystick");
			} catch (JSONException e) {
				e.printStackTrace();
			}	
			
			try {
				// Both keys share one try: if version_code alone is missing, the package name is
				// kept and versionCode stays 0.
				pkgDispName = result.getJSONObject(i).getString("package_name");
				versionCode = result.getJSONObject(i).getInt("version_code");
			} catch (JSONException je) {
				je.printStackTrace();
			}
			
			try {
				libao = result.getJSONObject(i).getInt("libao");
			} catch (JSONException je) {
				je.printStackTrace();
			}
			
			GameInfo gameInfo = new GameInfo(id, gameName, pkgDispName, 
					versionCode, fileType, cat, iconUrl, smallIconUrl,
					gameUrl,cfgFileUrl, downloadCnt, score, size, lang,
					gameInfoShort, support_joystick, 0, 0, 0, 0, libao);
			
			//Game status filter.如果任务正在下载，则设置初始状态为3暂停中
			int prior_status = -1;
			int gameId = id;
			int num = 0;
			boolean needUpdate = true;
			// A matching active task supplies its own status. The queued list is searched only
			// when activeDownloads is null, and a queued match forces state 3. Either match clears
			// needUpdate, so the finished-list lookup and status refresh below are skipped.
			// queuedDownloads is set here because onCreate loads it whenever activeDownloads is
			// null.
			if(activeDownloads != null) {
				for (num = 0; num < activeDownloads.size(); ++num) {
					if (gameId == ((DownloadTask2) activeDownloads.elementAt(num)).getGameId()) {
						prior_status = ((DownloadTask2) activeDownloads.elementAt(num)).getStatus();
						gameInfo.setState(prior_status);
						needUpdate = false;
						break;
					}
				}
			} else {
				for (num = 0; num < queuedDownloads.size(); ++num) {
					if (gameId == ((DownloadTask) queuedDownloads.elementAt(num)).gameId) {
						// 设置: 发现等待队列有这个游戏，初始状态变为3暂停中
						prior_status = 3;
						gameInfo.setState(prior_status);
						needUpdate = false;
						break;
					}
				}
			}
			
			// Added before the finished-list check; the later setters act on this same object, so
			// the row reflects them.
			gameItems.add(gameInfo);
			
			// finishedDownload读取, 根据id判断
			if(needUpdate) {
				int count;
				// A finished task supplies the unzip path, package name and stored status before
				// updateGameStatusFull runs on the entry; finishedDownloads must be non-null here.
				for (count = 0; count < finishedDownloads.size(); ++count) {
					if (gameId == ((DownloadTask) finishedDownloads.elementAt(count)).gameId) {
						gameInfo.setUnzipPath(((DownloadTask) finishedDownloads.elementAt(count)).pkgResPath);
						gameInfo.setPackageName(((DownloadTask) finishedDownloads.elementAt(count)).pkgName);
						gameInfo.setState(((DownloadTask) finishedDownloads.elementAt(count)).status);
						GenericMethod.updateGameStatusFull(gameInfo, context);
						needUpdate = false;
						break;
					}
				}
			}
			
			//判断状态是否需要更新
			if (needUpdate) {
				// Games with no task of any kind get their state from updateGameStatusFull alone.
				// State 9 with a package name other than the listed package_name gets a second
				// pass through updateGameStatus, and any state above 5 is broadcast.
				GenericMethod.updateGameStatusFull(gameInfo, context);
				if (gameInfo.getState() == 9) {
					if(!gameInfo.getPackageName().equals(pkgDispName)) {
						GenericMethod.updateGameStatus(gameInfo, context);
					}
				}
				if (gameInfo.getState() > 5) {
					GenericMethod.sendGameStatusBroadcast(gameInfo, context);
				}
			}
		}
		// One refresh for the whole page rather than one per entry.
		gameAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Same lookup as setGameStatus: first match only, returning its index or -1.
	 */
	final int updateGameStatus(int id, int status) { //设置GameItem的状态

		Log.w("JoystickActivity", "id = " + id);
		for (int i = 0; i < gameItems.size(); i++) {
			if (gameItems.get(i).getGameId() == id) {
				gameItems.get(i).setState(status);
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Hands results to JoystickPosterCallback instead of returning them.
	 */
	private void loadPosters() {
		
		XiaouApi.getPosterListJoystick(new JoystickPosterCallback(this));
	}
	
	/**
	 * Moves the highlight from the current dot to position and shows that poster's name. A
	 * position equal to the current index, or outside posterViews, changes nothing.
	 */
	void selectPosterDot(int position) {
		if (position >= 0 && position <= posterViews.size() - 1 && currentPosterIndex != position) {
			dotViews[currentPosterIndex].setBackgroundResource(R.drawable.normalitem);
			dotViews[position].setBackgroundResource(R.drawable.selectitem);

			currentPosterIndex = position;
			
			if (posterTitleView != null && posters != null) {
				posterTitleView.setText(posters.get(position).getName());
			}
		}
	}
	
	/**
	 * Appends one PosterItem per entry, then builds the page views and the pager. buildPosterViews
	 * must run first, because setupPosterPager wraps posterViews and setupDots counts them.
	 */
	void parsePosters(JSONArray result) { //转换成POSTER bean
		
		String name=null;
		String posterUrl=null;
		String adUrl=null;
		int type=0;
		int id=0;
		
		for(int i=0; i<result.length(); i++) { //得到PosterList
			
			try {
				id=result.getJSONObject(i).getInt("id");
				name=result.getJSONObject(i).getString("name");
				posterUrl=result.getJSONObject(i).getString("poster_url");
				adUrl=result.getJSONObject(i).getString("ad_url");
				type=result.getJSONObject(i).getInt("type");
			} catch (JSONException je) {
				je.printStackTrace();
			}
			
			PosterItem poster = new PosterItem(id,name,posterUrl,adUrl,type);
			posters.add(poster);
		}
		
		buildPosterViews();//设置海报页面
		setupPosterPager();//设置海报页面
	}
	
	/**
	 * Like setGameStatus, but state 1 also sends the entry through GenericMethod.updateGameStatus.
	 */
	final int setGameStatusAndNotify(int id, int status) {
		
		Log.w("JoystickActivity", "id = " + id);
		for (int i = 0; i < gameItems.size(); i++) {
			if (gameItems.get(i).getGameId() == id) {
				
				gameItems.get(i).setState(status);
				if(status == 1) {
					GenericMethod.updateGameStatus(gameItems.get(i), context);
				}
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * With n >= 2 posters it makes n + 2 pages: page 0 repeats the last poster and the final page
	 * repeats the first. Example with 3 posters: 5 pages mapping to posters 2, 0, 1, 2, 0. One
	 * poster gives one page, and none gives no pages.
	 */
	private void buildPosterViews() {//filling the header view of the ListView
		
		LayoutInflater inflater = LayoutInflater.from(this);
		
		int cnt = 0;
		int posterCnt = posters.size();
		
		if (posterCnt >= 2) {
			cnt = posterCnt + 2; //头尾两个虚拟图片
		} else { //少于两个时，等于posterCnt。包括一张的情况
			cnt = posterCnt;
		}
		
		for (int i = 0; i < cnt; ++i) {

			View posterView = inflater.inflate(R.layout.poster_item, null);
			NetworkImageView iv = (NetworkImageView) posterView
					.findViewById(R.id.poster_icon);
	
			posterViews.add(posterView);//以inflate的view为单位，包括imageview。同步posters
			
			iv.setDefaultImageResId(R.drawable.default_poster_bg);
			
			//装入对应的图片与图片链接
			
			int j = i;
			// cnt > 2 holds exactly when there are at least two posters, since cnt is then at
			// least 4; otherwise j stays equal to i.
			if(cnt > 2) { //循环调初始化
				if(i == 0) {
					j = cnt-1-2; // ( cnt - 2) - 1，从最后一项posters开始
				}else if(cnt-1 == i){
					j = 0;//紧跟 (cnt-1)
				}else{
					j = i-1; 
				}
			}

			VolleyClient.loadNetworkImage(posters.get(j).getPosterUrl(),
					iv, posters.get(j).getPosterUrl());
			
			// 用于响应点击事件
			posterView.setTag(j);
			posterView.setOnClickListener(new JoystickItemClickListener2(this));
		
		}
	}
	
	// 根据游戏状态处理下载按钮的点击
	void handleGameAction(int position) {
		
		// position is an index into gameItems, without the header offset. The state picks the
		// action: 1 and 11 start a download, 2 pauses, 3 continues, 6 unpacks or opens the config,
		// 9 installs and 10 launches; other states do nothing.
		GameInfo game = (GameInfo) gameItems.get(position);
		switch (game.getState()) {
		case 1:
		case 11:
			Intent intent = new Intent("start_download_game");
			intent.setData(Uri.parse("package://"));
			intent.putExtra("download_game_id", game.getGameId());
			intent.putExtra("download_game_name", game.getGameName());
			intent.putExtra("download_game_pkgfilename",GenericMethod.buildApkFileName(game.getGameId(),game.getFileType()));
			intent.putExtra("download_game_pkgname", game.getPackageName());
			intent.putExtra("download_game_url", game.getSmallIconUrl());
			intent.putExtra("download_game_size", game.getSize());
			intent.putExtra("download_game_cfg_url",game.getCfgUrl());
			sendBroadcast(intent);
			
			// Download statistics are reported only in this branch, keyed by the list type.
			String prevPage = listType;
			StatisticsHelper.reportGameDownload(context, StatisticsHelper.mapToDlCountKey(prevPage));
			StatisticsHelper.reportGameDownloadClick(context, StatisticsHelper.mapToDlCountKey(prevPage), game.getGameId(), position, 0);
			break;
		
		case 2:
			intent = new Intent("pause_download_game");
			intent.putExtra("download_game_id", game.getGameId());
			intent.setData(Uri.parse("package://"));
			sendBroadcast(intent);
			break;
		case 3:
			intent = new Intent("continue_download_game");
			intent.putExtra("download_game_id", game.getGameId());
			intent.setData(Uri.parse("package://"));
			sendBroadcast(intent);
			break;
		
		case 6:
			// State 6 needs the downloaded package file. When the file is gone, a toast is shown
			// and the same start broadcast as for state 1 is sent again.
			String apkPath=DeviceInfo.getDownloadDir()+GenericMethod.buildApkFileName(game.getGameId(),game.getFileType());
			if(GenericMethod.fileExists(apkPath)) {
				if (GenericMethod.isNotBlank(game.getUnzipPath())) {
					GenericMethod.prepareUnzipDir(context, game.getGameId(),game.getUnzipPath());
				} else {
					GenericMethod.openGameConfig(context, game.getGameId(), game.getCfgUrl());
				}
			}
			else {
				GenericMethod.showShortToast(context, getString(R.string.filenotexistreload));
				intent = new Intent("start_download_game");
				intent.setData(Uri.parse("package://"));
				intent.putExtra("download_game_id", game.getGameId());
				intent.putExtra("download_game_name", game.getGameName());
				intent.putExtra("download_game_pkgfilename",GenericMethod.buildApkFileName(game.getGameId(),game.getFileType()));
				intent.putExtra("download_game_pkgname", game.getPackageName());
				intent.putExtra("download_game_url", game.getSmallIconUrl());
				intent.putExtra("download_game_size", game.getSize());
				intent.putExtra("download_game_cfg_url", game.getCfgUrl());
				sendBroadcast(intent);
			}
			break;
		
		case 9:
			String apkPath1= DeviceInfo.getDownloadDir()+GenericMethod.buildApkFileName(game.getGameId(),game.getFileType());
			// A path rejected by isApkFile is rebuilt with toApkPath before the existence check. A
			// missing file falls back to a fresh download, as in state 6.
			if(!GenericMethod.isApkFile(apkPath1)) {
				apkPath1 = GenericMethod.toApkPath(apkPath1);
			}
			if(GenericMethod.fileExists(apkPath1)) {
				GenericMethod.installApk(context, apkPath1);
			}
			else {
				GenericMethod.showShortToast(context, getString(R.string.filenotexistreload));
				intent = new Intent("start_download_game");
				intent.setData(Uri.parse("package://"));
				intent.putExtra("download_game_id", game.getGameId());
				intent.putExtra("download_game_name", game.getGameName());
				intent.putExtra("download_game_pkgfilename",GenericMethod.buildApkFileName(game.getGameId(),game.getFileType()));
				intent.putExtra("download_game_pkgname", game.getPackageName());
				intent.putExtra("download_game_url", game.getSmallIconUrl());
				intent.putExtra("download_game_size", game.getSize());
				intent.putExtra("download_game_cfg_url", game.getCfgUrl());
				sendBroadcast(intent);
			}
			break;
		
		case 10:
			GenericMethod.launchApp(context, game.getPackageName());
			break;
		
		default:
				
		}
	}

	
	/**
	 * Fresh lists are needed before the poster request, because parsePosters and buildPosterViews
	 * append to them; reusing old lists would mix old and new pages.
	 */
	private void resetAndLoad(String list) { //onCreate()
		
		posterViews = new ArrayList<View>();
		posters = new ArrayList<PosterItem>();
		
		loadPosters();//获取，成功后解析，填充，设置。初始化pager，在设置中
	}
	
	/**
	 * Needs buildPosterViews to have run. With more than two pages (two or more posters) it opens
	 * on page 1, the first real poster, and starts auto-scrolling; a single poster stays still.
	 */
	private void setupPosterPager() {
		
		posterAdapter = new ImagePagerAdapter(posterViews);//Poster views
		posterPager = (AutoScrollViewPager) headerView.findViewById(R.id.posterviewpager);//自动转
		posterPager.setAdapter(posterAdapter);
		posterPager.setOnPageChangeListener(new JoystickPageChangeListener(this));
		
		//海报数量多时，可以设初始位置，设置滚动时间间隔
		if(posterViews.size() > 2) {
			posterPager.setCurrentItem(1); // 超过两个，必scroll
			posterPager.setBorderAnimation(true);
			posterPager.setStopScrollWhenTouch(true);//滚动过程中点击停止
			posterPager.startAutoScroll(posterScrollDelay); 
		}
		
		app.getSlidingMenu().addIgnoredView(posterPager); //UgameStoreAPP SlidingMenu
		
		// Dots and title are built after the pager; setupDots reads posterViews.size().
		setupDots();//设置海报底部索引点（并盖在ViewPager上层）
		setupPosterTitle();//海报底部标题
	}

	// 刷新列表中可见项的下载按钮文字
	final void updateDownloadButton(int position, int status) {
		// position is a data index, and adding the header count turns it into a ListView position;
		// only rows on screen are touched. Example: with one header, position 3 gives 4, and if
		// the first visible row is 2 the target is child 2. State 5 and unknown states fall to the
		// download label.
		int firstItem = gameListView.getFirstVisiblePosition();
		int lastItem = gameListView.getLastVisiblePosition();

		int idx = gameListView.getHeaderViewsCount() + position;
		if(idx >= firstItem && idx <= lastItem) {

			View view = gameListView.getChildAt(idx - firstItem);
			TextView tv = (TextView) view.findViewById(R.id.game_download);
			switch(status) {
			case 8:
				tv.setText(context.getString(R.string.unzip_queuing_str));
				break;
			case 7:
				tv.setText(context.getString(R.string.unzip_ing_str));
				break;
			case 11:
				tv.setText(context.getString(R.string.update_str));
				break;
			case 6:
				tv.setText(context.getString(R.string.unzip_str));
				break;
			case 10:
				tv.setText(context.getString(R.string.open_str));
				break;
			case 9:
				tv.setText(context.getString(R.string.install_str));
				break;
			case 4:
				tv.setText(context.getString(R.string.wait_str));
				break;
			case 1:
				tv.setText(context.getString(R.string.dl_str));
				break;
			case 2:
				tv.setText(context.getString(R.string.pause_str));
				break;
			case 3:
				tv.setText(context.getString(R.string.continu_str));
				break;
			default:
				tv.setText(context.getString(R.string.dl_str));
				break;
			}
		}
	}

	/**
	 * Re-requests posters only when none were parsed. posters must already exist, which onCreate
	 * ensures through resetAndLoad.
	 */
	final void reloadPostersIfEmpty(String list) {
		if(posters.size() == 0) {
			loadPosters();
		}
	}
	
	/**
	 * One dot per real poster: when wrap copies are present, the two extra pages are subtracted.
	 */
	private void setupDots() {
		LinearLayout dotsLayout = (LinearLayout) headerView.findViewById(R.id.bottomDots);
		
		int cnt = posterViews.size();
		if (cnt > 2) {
			cnt = cnt - 2;
		}
		dotViews = new ImageView[cnt];

		float dotScale = 1.0f;
		// Screen width in dp divided by 320, capped at 2, scales the dot size and margin. Example:
		// 1080 px at density 3 is 360 dp, giving scale 1.125, a 16 px diameter and a 6 px margin
		// after truncation.
		float scale = (float)screenWidth/(320.0f*screenDensity);

		if(scale > 2.0f) {
			dotScale = 2.0f;
		} else {
			dotScale = scale;
		}
		int d =(int) (screenDensity * 5.0f * dotScale);
		int p =(int) (dotScale * (screenDensity * 2.0f));
		
		// create a dot for each image
		for (int i = 0; i < dotViews.length; i++) {
			
			dotViews[i] = new ImageView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(d, d);
			layoutParams.setMargins(p, p, p, p);
			dotViews[i].setBackgroundResource(R.drawable.normalitem);
			dotsLayout.addView(dotViews[i], layoutParams);
		}
		// Reset on each build so that selectPosterDot starts from the first dot; with no posters,
		// no dot is highlighted.
		currentPosterIndex = 0;
		if (dotViews.length > 0) {
			dotViews[currentPosterIndex].setBackgroundResource(R.drawable.selectitem);
		}
	}

	private void setupPosterTitle() {
		
		LinearLayout ll = (LinearLayout) headerView.findViewById(R.id.bottomitem);
		ll.setVisibility(View.VISIBLE);
		
		// 海报底部的游戏名称
		posterTitleView = (TextView) headerView.findViewById(R.id.itemname);
		float dotScale = 1.0f;
		// Same capped scale as setupDots. setTextSize takes sp, so at scale 1.125 the title is
		// 19.125 sp.
		float scale = (float)screenWidth/(320.0f*screenDensity);
		if(scale > 2.0f) {
			dotScale = 2.0f;
		} else {
			dotScale = scale;
		}
		posterTitleView.setTextSize(17.0f*dotScale); 
		
		if (posters != null && !posters.isEmpty()) {			
			posterTitleView.setText(posters.get(0).getName());
		}
	}
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; JoystickDownloadReceiver receives
	 * broadcasts for any of these actions.
	 */
	private void registerDownloadReceiver(){
		downloadStatusFilter = new IntentFilter();
		downloadStatusFilter.addAction("reply_game_dling");
		downloadStatusFilter.addAction("reply_wait_unzip_dl");
		downloadStatusFilter.addAction("reply_wait_install_dl");
		downloadStatusFilter.addAction("reply_wait_dl");
		downloadStatusFilter.addAction("reply_game_progress");
		downloadStatusFilter.addAction("reply_game_pause");
		downloadStatusFilter.addAction("reply_game_dl_error");
		downloadStatusFilter.addAction("reply_new_game_install");
		downloadStatusFilter.addAction("reply_one_game_uninstall");
		downloadStatusFilter.addAction("reply_game_dlcfg_finish");
		downloadStatusFilter.addAction("reply_game_unzip_finish");
		downloadStatusFilter.addAction("reply_game_quit_dl");
		downloadStatusFilter.addAction("reply_game_unzip_ing");
		downloadStatusFilter.addAction("reply_game_unzip_queuing");
		downloadStatusFilter.addAction("reply_game_unzip_quit");
		downloadStatusFilter.addAction("reply_game_unzip_quit_quening");
		downloadStatusFilter.addAction("reply_game_unzip_progress");
		downloadStatusReceiver = new JoystickDownloadReceiver(this);
		registerReceiver(downloadStatusReceiver, downloadStatusFilter);
	}

	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void readScreenMetrics() {
		
		int sdkVersion = android.os.Build.VERSION.SDK_INT;

	    // Fills the fields used for the header height, the dot and title sizing, and the adapter,
	    // so it runs in onCreate before any of them.
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    
	    this.screenDensity = dm.density;// 屏幕像素密度
	    this.screenDensityDpi = dm.densityDpi;
	    screenWidth = dm.widthPixels;
	    screenHeight = dm.heightPixels;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Order matters here: the download lists are read before any page is parsed,
		// requestWindowFeature must come before setContentView, and readScreenMetrics must come
		// before the header is sized.
		super.onCreate(savedInstanceState);
		
		app = (UgameStoreAPP) getApplicationContext();
		// download service data
		activeDownloads = app.getItemList();
		finishedDownloads = app.getHistoryList();
		
		// When either application list is missing, queued and finished tasks come from the
		// database instead; activeDownloads keeps whatever the application returned.
		if(activeDownloads != null && finishedDownloads != null) {
			Log.w("JoystickActivity", "Service Init OK");
		}
		else{
			Log.w("JoystickActivity", "Maybe Service is not Init");
			DownloadDatabase db = DownloadDatabase
					.getInstance(this);
			queuedDownloads = db.getPendingGames();
			finishedDownloads = db.getCompletedGames();
			DownloadDatabase.release();
		}
				
		registerDownloadReceiver();
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.featured);
		
		context = this;
		
		readScreenMetrics(); 
		
		listType = getIntent().getStringExtra("GameListArg"); //非主activity，得到传递信息，一般不用
		// A missing extra falls back to joystick, which also names the statistics page in onPause
		// and onResume.
		if (listType == null) {
			listType = "joystick";
		}
		
		gameListView = (ListView) findViewById(R.id.mlistview);
		
		//setup foot view
		footerView = getLayoutInflater().inflate(R.layout.footer, null);
		gameListView.addFooterView(footerView);
		// 加入posterHead banner图标
		headerView = getLayoutInflater().inflate(R.layout.header, null);
		
		ViewPager pager = (ViewPager) headerView.findViewById(R.id.posterviewpager);
		
		// Pager height is 0.377 of the width minus 8 dp, with the dp conversion done in integer
		// arithmetic. Example: 1080 px at 480 dpi gives 480*8/160 = 24, then (1080 - 24) * 0.377 =
		// 398 px.
		int height = (int) ((screenWidth - screenDensityDpi * 8 / 160) *0.377f); //HEADER_LAYOUT_ASPECT
		RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		pager.setLayoutParams(headerLayoutParams);
		//设置Header，位于gameListView以上
		gameListView.addHeaderView(headerView);
				
		//初始化并装填用于显示的海报Bean数据，并且设置底下序号以及显示的内容
		resetAndLoad(listType); 
		
		// Created before the adapter is built on it and before loadPage is called.
		gameItems = new ArrayList<GameInfo>();
		//设置ListView的adapter、setOnItemClickListener和setOnScrollListener
		gameAdapter = new JoystickListAdapter(this, context, gameItems, screenWidth, screenHeight, screenDensityDpi);
		gameListView.setAdapter(gameAdapter);
		
		gameListView.setOnItemClickListener(new JoystickItemClickListener(this));
		gameListView.setOnScrollListener(new JoystickScrollListener(this));
		
		//加载游戏列表
		loadPage(pageNumber-1); // 分页num, 第一页为0, 本类的默认为1
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		context = null;
		// Pairs with registerDownloadReceiver in onCreate.
		unregisterReceiver(downloadStatusReceiver);
		Log.e("JoystickActivity", "start onDestroy~~~");
	}
	
	@Override
	protected void onPause() {

		// Auto-scroll only runs with more than two pages, so it is stopped under the same
		// condition used in setupPosterPager. posterPager stays null until posters have been
		// parsed.
		super.onPausePage(listType+"GameListPage");
		if(posterPager != null) {
			if(posterViews != null) {
				if(posterViews.size() > 2) {
					posterPager.stopAutoScroll();
				}
			}
		}
		
		Log.e("JoystickActivity", "start onPause~~~");
	}
	
	@Override
	protected void onRestart() {
		
		super.onRestart();
		Log.e("JoystickActivity", "start onRestart~~~");
	}
	
	@Override
	protected void onResume() {

		super.onResumePage(listType+"GameListPage");
		if(posterPager != null) {
			if(posterViews != null) {
				if(posterViews.size() > 2) {
					// Restarts the scroll stopped in onPause, under the same page-count condition.
					posterPager.startAutoScroll();
				}
			}
		}
		Log.e("JoystickActivity", "start onResume~~~");
	}
	
	@Override
	protected void onStart() {
		
		super.onStart();
		Log.e("JoystickActivity", "start onStart~~~");
	}
	
	@Override
	protected void onStop() {

		super.onStop();
		Log.e("JoystickActivity", "start onStop~~~");
	}
}
