/*
 * Shows one game list (type from the "GameListArg" extra, default "hot") as a ListView whose
 * header is an auto-scrolling poster carousel, and keeps each row's state in step with downloads.
 * onCreate takes the download queues from the application object, or reads them from
 * DownloadDatabase if either is null, then registers a receiver for download replies, builds the
 * header and footer, and requests posters and the first page of games. parsePosters turns poster
 * JSON into pager pages and dots; parseGameList turns game JSON into GameInfo entries in items,
 * each matched against the queues to set its starting state. items is the list the adapter shows;
 * the updateItem* methods return an index into it, and updateDownloadButtonText turns that index
 * into a visible row. Tapping a row calls performItemAction, which picks a download, pause,
 * resume, unzip, install or launch action from the item's state.
 */
package ralvelia.ugamestore.subactivity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import ralvelia.ugamestore.UpdateManager;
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

public class FeaturedActivity extends UmengBaseActivity {

	AutoScrollViewPager posterPager;
	/**
	 * Pager pages; with two or more posters it holds two more pages than posters, for wrap-around.
	 */
	List posterViews;
	/**
	 * PosterItem entries in server order; dots and posterTitle are indexed by this list, not by
	 * pager page.
	 */
	List posters;
	/**
	 * GameInfo entries shown by listAdapter; indexes here exclude the list's header rows.
	 */
	List items;
	private ImagePagerAdapter posterAdapter;
	private ImageView[] dots;
	/**
	 * Index of the highlighted dot, reset to 0 by setupDots.
	 */
	private int currentPoster;
	ListView listView;
	View footerView;
	private View headerView;
	private View header2View;
	private GameListAdapter2 listAdapter;

	// 服务下载/安装队列
	private Vector pending_gds = null;
	// 管理下载/安装队列
	private Vector pending_gds_manager = null;
	// 历史下载/安装队列
	private Vector download_completed_gds = null;

	Context context;
	TextView errorText;
	Button refreshButton;
	AnimationDrawable loadingAnimation;
	ImageView loadingIcon;
	int scrollState;
	protected boolean isLoading = false;

	private final int modeDefault = 0;
	private final int modeAlt = 1;

	// Network
	private final int pageSize = 10;
	/**
	 * Page size sent with every game-list request.
	 */
	int pageNo = 1;

	/**
	 * Sort order sent with every game-list request.
	 */
	private String sortOrder = "date";

	/**
	 * Replaced in onCreate by the intent extra; it also picks the statistics key, the page name
	 * passed to onPausePage and onResumePage, and whether header2View is built.
	 */
	String gameListType = "hot";

	// 下载广播接收器
	private BroadcastReceiver downloadReceiver;
	private IntentFilter receiverFilter;

	private UgameStoreAPP app;

	// Layout
	private int screenDensityDpi;
	private int screenWidth;
	private int screenHeight;
	private float screenDensity;
	private TextView posterTitle;

	/**
	 * Auto-scroll interval in milliseconds passed to startAutoScroll.
	 */
	private final int posterIntervalMs = 3500;

	// Menu
	private SharedPreferences menuPrefs;
	boolean autoScrollEnabled = false;

	/**
	 * Linear scan that sets the state on the first item with this id and returns its index in
	 * items, or -1 if absent; e.g. id 42 held by the third item returns 2.
	 */
	int updateItemStatus(int gid, int gstate) {
		Log.w("FeaturedActivity", "id = " + gid);
		for (int i = 0; i < items.size(); i++) {
			if (((GameInfo) items.get(i)).getGameId() == gid) {
				((GameInfo) items.get(i)).setState(gstate);
				return i;
			}
		}
		return -1;
	}

	/**
	 * Same scan as updateItemStatus, also storing the package name on the matched item.
	 */
	final int updateItemStatusAndPath(int gid, int gstate, String pkgName) {
		for (int i = 0; i < items.size(); i++) {
			if (((GameInfo) items.get(i)).getGameId() == gid) {
				((GameInfo) items.get(i)).setState(gstate);
				((GameInfo) items.get(i)).setPackageName(pkgName);
				return i;
			}
		}
		return -1;
	}

	/**
	 * Shows the error/retry layout only when items is empty. The first time, it inflates that
	 * layout, adds it centred to the list's parent, wires the refresh button and makes it the
	 * list's empty view; later calls reuse it by hiding the list and showing it.
	 */
	final void refreshEmptyState() {
		if (listView != null) {
			if (items.size() == 0 && listView.getEmptyView() == null) {
				LinearLayout emptylayout = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.network_error, null);
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				p.addRule(RelativeLayout.CENTER_IN_PARENT);
				((ViewGroup) (listView.getParent())).addView(emptylayout, p);
				errorText = (TextView) emptylayout.findViewById(R.id.mtv);
				loadingIcon = (ImageView) emptylayout.findViewById(R.id.waitdh);
				loadingAnimation = (AnimationDrawable) loadingIcon
						.getBackground();
				refreshButton = (Button) emptylayout
						.findViewById(R.id.refreshbtn);
				refreshButton
						.setOnClickListener(new FeaturedRefreshClickListener(
								this));
				listView.setEmptyView(emptylayout);
			} else if (items.size() == 0) {
				listView.setVisibility(View.GONE);
				listView.getEmptyView().setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * onCreate calls this with offset 0; results go to a FeaturedDataCallback built with this
	 * activity.
	 */
	void loadGameList(int offset) {
		FeaturedDataCallback callback = new FeaturedDataCallback(this);
		XiaouApi.getGamelistPhone("zh_CN", offset, pageSize, gameListType,
				sortOrder, callback);
	}

	/**
	 * Unlike the other updaters it does not stop at the first match: every item with this id gets
	 * the new unzip path, and nothing is returned.
	 */
	void updateItemText(int gid, String text) {
		for (int i = 0; i < items.size(); i++) {
			if (((GameInfo) items.get(i)).getGameId() == gid) {
				((GameInfo) items.get(i)).setUnzipPath(text);
			}
		}
	}

	/**
	 * Appends one GameInfo per JSON element and never clears items. Missing required fields skip
	 * the element; each optional field falls back on its own.
	 */
	void parseGameList(JSONArray data) {
		int id = 0;
		String name = "";
		String packageName = "";
		int versionCode = 0;
		String gameFileType = "apk";
		String category = "";
		String icon_url = "";
		String sicon_url = "";

		String game_url = "";
		String cfg_file_url = "";
		String game_lang = "";
		String game_info = "";

		int download_cnt = 0;
		int score = 0;
		int game_size = 0;
		int support_joystick = 0;
		int libao = 0;

		for (int i = 0; i < data.length(); i++) {
			try {
				id = data.getJSONObject(i).getInt("id");
				name = data.getJSONObject(i).getString("name");
				gameFileType = data.getJSONObject(i).getString("file_type");
				category = data.getJSONObject(i).getString("cat");
				icon_url = data.getJSONObject(i).getString("icon_url");
				sicon_url = data.getJSONObject(i).getString("sicon_url");

				game_url = data.getJSONObject(i).getString("game_url");
				download_cnt = data.getJSONObject(i).getInt("download_cnt");
				score = data.getJSONObject(i).getInt("score");
				game_size = data.getJSONObject(i).getInt("size");
				game_lang = data.getJSONObject(i).getString("game_lang");
				game_info = data.getJSONObject(i).getString("game_info_short");
				// Reset on each element so a previous element's config URL does not carry over
				// when this one has none.
				cfg_file_url = "";
				if (data.getJSONObject(i).has("cfg_file_url"))
					cfg_file_url = data.getJSONObject(i).getString("cfg_file_url");
			} catch (JSONException e) {
				e.printStackTrace();
				continue;
			}
			// A missing support_joystick becomes 0 and the element is still kept.
			try {
				support_joystick = data.getJSONObject(i).getInt(
						"support_joystick");
			} catch (JSONException e) {
				support_joystick = 0;
				e.printStackTrace();
			}
			// Package name and version code share one catch, so a missing version_code also blanks
			// a package name already read.
			try {
				packageName = data.getJSONObject(i).getString("package_name");
				versionCode = data.getJSONObject(i).getInt("version_code");
			} catch (JSONException e) {
				packageName = "";
				versionCode = 0;
				e.printStackTrace();
			}

			try {
				libao = data.getJSONObject(i).getInt("libao");
			} catch (JSONException e) {
				libao = 0;
				e.printStackTrace();
			}

			GameInfo item = new GameInfo(id, name, packageName, versionCode,
					gameFileType, category, icon_url, sicon_url, game_url,
					cfg_file_url, download_cnt, score, game_size, game_lang,
					game_info, support_joystick, 0, 0, 0, 0, libao);

			boolean isDling = false;

			// A live queue from the application wins; only when it is null is the database copy
			// loaded in onCreate searched.
			if (pending_gds != null) {
				for (int j = 0; j < pending_gds.size(); j++) {
					if (id == ((DownloadTask2) pending_gds.elementAt(j))
							.getGameId()) {
						item.setState(((DownloadTask2) pending_gds
								.elementAt(j)).getStatus());
						isDling = true;
						break;
					}
				}
			} else {
				for (int j = 0; j < pending_gds_manager.size(); j++) {
					if (id == ((DownloadTask) pending_gds_manager.elementAt(j)).gameId) {
						// Database tasks give no live status here, so a queued game gets state 3,
						// which performItemAction answers with a continue broadcast.
						item.setState(3);
						isDling = true;
						break;
					}
				}
			}
			// Added before the history checks below; those change this same object, so the list
			// still shows the final state.
			items.add(item);

			if (!isDling) {
				boolean isCompleted = false;

				// A finished download restores its unzip path, package name and saved status
				// before the installed-package check runs.
				for (int j = 0; j < download_completed_gds.size(); j++) {
					if (id == ((DownloadTask) download_completed_gds
							.elementAt(j)).gameId) {
						item.setUnzipPath(((DownloadTask) download_completed_gds
								.elementAt(j)).pkgResPath);
						item.setPackageName(((DownloadTask) download_completed_gds
										.elementAt(j)).pkgName);
						item.setState(((DownloadTask) download_completed_gds
								.elementAt(j)).status);

						//apk检测
						GenericMethod.updateGameStatusFull(item, context);

						isCompleted = true;
						break;
					}
				}
				// Games in neither queue nor history are checked against the device and announced
				// by broadcast when their state ends up above 5.
				if (!isCompleted) {
					GenericMethod.updateGameStatusFull(item, context);
					//待安装且包名与服务器返回的不一致时重新检测状态
					if(9 == item.getState() &&
							!item.getPackageName().equals(packageName)){
						GenericMethod.updateGameStatus(item, context);
					}
                    if(item.getState() > 5){
						GenericMethod.sendGameStatusBroadcast(item, context);
					}
				}
			}

		}
		// One adapter refresh after the whole batch instead of one per item.
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Like updateItemStatus, but moving an item to state 1 also has GenericMethod.updateGameStatus
	 * recheck it.
	 */
	final int updateItemStatusAndSave(int gid, int gstate) {
		Log.w("FeaturedActivity", "id = " + gid);
		for (int i = 0; i < items.size(); i++) {
			if (((GameInfo) items.get(i)).getGameId() == gid) {
				((GameInfo) items.get(i)).setState(gstate);
				if (gstate == 1) {
					GenericMethod.updateGameStatus(((GameInfo) items.get(i)), context);
				}
				return i;
			}
		}
		return -1;
	}

	/**
	 * Moves the highlight from the current dot to switchTo and shows that poster's name; indexes
	 * below 0 or past the last pager page, and the current index, are ignored.
	 */
	void selectPosterDot(int switchTo) {
		if (switchTo >= 0 && switchTo <= posterViews.size() - 1
				&& this.currentPoster != switchTo) {
			dots[this.currentPoster].setBackgroundResource(R.drawable.normalitem);
			dots[switchTo].setBackgroundResource(R.drawable.selectitem);
			this.currentPoster = switchTo;
			if (posterTitle != null && posters != null)
				posterTitle
						.setText(((PosterItem) posters.get(switchTo)).getName());
		}
	}

	/**
	 * Appends every poster, then builds the pages and the pager in that order, since the adapter
	 * is made from the finished posterViews list.
	 */
	void parsePosters(JSONArray data) {

		int id = 0;
		String name = null;
		String posterImageUrl = null;
		int posterType = 0;

		for (int i = 0; i < data.length(); i++) {
			try {
				id = data.getJSONObject(i).getInt("game_id");
				name = data.getJSONObject(i).getString("game_name");
				posterImageUrl = data.getJSONObject(i).getString("poster_url");
				posterType = data.getJSONObject(i).getInt("type");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			PosterItem item = new PosterItem(id, name, posterImageUrl,
					"", posterType);
			posters.add(item);
		}

		buildPosterViews();
		setupPosterPager();
	}

	/**
	 * Loads the "MenuSetting" preferences on first use; an unset "autoupdate" key counts as
	 * enabled.
	 */
	private boolean isAutoUpdateEnabled() {
		if (menuPrefs == null) {
			menuPrefs = context.getSharedPreferences(
					"MenuSetting", MODE_PRIVATE);
		}
		boolean result = menuPrefs.getBoolean(
				"autoupdate", true);
		return result;
	}

	private void loadPosterList() {
		XiaouApi.getPosterList("zh_CN", new FeaturedPosterCallback(this));
	}

	/**
	 * pos indexes items. States 1 and 11 start a download and report statistics, 2 pauses, 3
	 * resumes, 6 unzips or opens the config, 9 installs, 10 launches; any other state does
	 * nothing.
	 */
	void performItemAction(int pos) {
		final GameInfo item = (GameInfo) items.get(pos);
		Intent intent;
		switch (item.getState()) {
		case 1:
		case 11:

			// The same start_download_game intent is built again for states 6 and 9, so a change
			// to its extras must be made in all three places.
			intent = new Intent("start_download_game");
			intent.setData(Uri.parse("package://")); 
			intent.putExtra("download_game_id", item.getGameId());
			intent.putExtra("download_game_name", item.getGameName());
			intent.putExtra("download_game_pkgfilename",
					GenericMethod.buildApkFileName(item.getGameId(),
							item.getFileType()));
			intent.putExtra("download_game_pkgname", item.getPackageName());
			intent.putExtra("download_game_url", item.getSmallIconUrl());
			intent.putExtra("download_game_size", item.getSize());
			intent.putExtra("download_game_cfg_url", item.getCfgUrl());

			sendBroadcast(intent);
			final String gt = gameListType;
			StatisticsHelper.reportGameDownload(context,
					StatisticsHelper.mapToDlCountKey(gt));
			StatisticsHelper.reportGameDownloadClick(context,
					StatisticsHelper.mapToDlCountKey(gt), item.getGameId(),
					pos, 0);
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
			// The file must be in the download directory under the name buildApkFileName gives; if
			// it is missing, the game is downloaded again.
			final String apkPath = DeviceInfo.getDownloadDir()
					+ GenericMethod.buildApkFileName(item.getGameId(),
							item.getFileType());
			if (GenericMethod.fileExists(apkPath)) {
				if (GenericMethod.isNotBlank(item.getUnzipPath())) {
					GenericMethod.prepareUnzipDir(context, item.getGameId(),
							item.getUnzipPath());
				} else {
					GenericMethod.openGameConfig(context, item.getGameId(),
							item.getCfgUrl());
				}
			} else {
				GenericMethod.showShortToast(context, getString(R.string.filenotexistreload));
				intent = new Intent("start_download_game");
				intent.setData(Uri.parse("package://"));
				intent.putExtra("download_game_id", item.getGameId());
				intent.putExtra("download_game_name", item.getGameName());
				intent.putExtra("download_game_pkgfilename",
						GenericMethod.buildApkFileName(item.getGameId(),
								item.getFileType()));
				intent.putExtra("download_game_pkgname", item.getPackageName());
				intent.putExtra("download_game_url", item.getSmallIconUrl());
				intent.putExtra("download_game_size", item.getSize());
				intent.putExtra("download_game_cfg_url", item.getCfgUrl());

				sendBroadcast(intent);
			}
			break;

		case 9:
			String installFile = DeviceInfo.getDownloadDir()
					+ GenericMethod.buildApkFileName(item.getGameId(),
							item.getFileType());
			// A path that isApkFile rejects is converted with toApkPath before the existence
			// check.
			if(!GenericMethod.isApkFile(installFile)){
				installFile = GenericMethod.toApkPath(installFile);
			}
			if (GenericMethod.fileExists(installFile)) {
				GenericMethod.installApk(context, installFile);
			} else {
				GenericMethod.showShortToast(context, getString(R.string.filenotexistreload));
				intent = new Intent("start_download_game");
				intent.setData(Uri.parse("package://"));
				intent.putExtra("download_game_id", item.getGameId());
				intent.putExtra("download_game_name", item.getGameName());
				intent.putExtra("download_game_pkgfilename",
						GenericMethod.buildApkFileName(item.getGameId(),
								item.getFileType()));
				intent.putExtra("download_game_pkgname", item.getPackageName());
				intent.putExtra("download_game_url", item.getSmallIconUrl());
				intent.putExtra("download_game_size", item.getSize());
				intent.putExtra("download_game_cfg_url", item.getCfgUrl());

				sendBroadcast(intent);
			}

			break;

		case 10:
			GenericMethod.launchApp(context, item.getPackageName());
			break;

		default:
			break;
		}
	}

	/**
	 * Adds the header count to turn an items index into a list row, then updates the button only
	 * if that row is on screen. E.g. with 2 headers, pos 3 is row 5; if row 4 is the first
	 * visible, child 1 is changed. Rows off screen are skipped, and unknown states show the
	 * download text.
	 */
	final void updateDownloadButtonText(int pos, int gstate) {
		final int first = listView.getFirstVisiblePosition();
		final int last = listView.getLastVisiblePosition();
		final int scrollPos = pos + listView.getHeaderViewsCount();

		if (scrollPos >= first && scrollPos <= last) {
			final View gameItemView = listView.getChildAt(scrollPos - first);
			final TextView gameItemButtonView = (TextView) gameItemView
					.findViewById(R.id.game_download);

			switch (gstate) {
			case 1:
				gameItemButtonView.setText(context.getString(R.string.dl_str));
				break;

			case 2:
				gameItemButtonView.setText(context.getString(R.string.pause_str));
				break;

			case 3:
				gameItemButtonView.setText(context.getString(R.string.continu_str));
				break;

			case 4:
				gameItemButtonView.setText(context.getString(R.string.wait_str));
				break;

			case 6:
				gameItemButtonView.setText(context.getString(R.string.unzip_str));
				break;

			case 7:
				gameItemButtonView.setText(context.getString(R.string.unzip_ing_str));
				break;

			case 8:
				gameItemButtonView.setText(context.getString(R.string.unzip_queuing_str));
				break;

			case 9:
				gameItemButtonView.setText(context.getString(R.string.install_str));
				break;

			case 10:
				gameItemButtonView.setText(context.getString(R.string.open_str));
				break;

			case 11:
				gameItemButtonView.setText(context.getString(R.string.update_str));
				break;

			default:

				gameItemButtonView.setText(context.getString(R.string.dl_str));
				break;
			}
		}
	}

	/**
	 * Creates both poster lists before requesting posters, so parsePosters has lists to add to.
	 */
	private void initGameList(String gamelistType) {
		posterViews = new ArrayList();
		posters = new ArrayList();
		loadPosterList();
	}

	/**
	 * With n posters (n of at least 2) it builds n + 2 pages: page 0 shows the last poster, pages
	 * 1..n show posters 0..n-1, and the last page shows poster 0. For n = 3 the pages show posters
	 * 2, 0, 1, 2, 0. With a single poster there is one page and no wrap.
	 */
	private void buildPosterViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		int mediaSize = posters.size();

		if (mediaSize >= 2)
			mediaSize += 2;

		for (int i = 0; i < mediaSize; i++) {
			View each_poster = inflater.inflate(R.layout.poster_item, null);
			NetworkImageView posterIcon = (NetworkImageView) each_poster
					.findViewById(R.id.poster_icon);

			posterViews.add(each_poster);

			posterIcon.setDefaultImageResId(R.drawable.default_poster_bg);
			int id = 0;
			// extra first/last pages wrap around to the last/first poster
			if (mediaSize > 2) {
				if (i == 0)
					id = mediaSize - 1 - 2;
				else if (mediaSize - 1 == i)
					id = 0;
				else
					id = i - 1;
			} else
				id = i;

			VolleyClient.loadNetworkImage(
					((PosterItem) posters.get(id)).getPosterUrl(), posterIcon,
					((PosterItem) posters.get(id)).getPosterUrl());
			// The tag holds the poster index for the click listener, so both wrap pages open the
			// same poster as the page they copy.
			each_poster.setTag(id);
			each_poster
					.setOnClickListener(new FeaturedPosterClickListener(this));
		}
	}

	/**
	 * The URL argument is not used; this only requests posters again when none were loaded.
	 */
	final void reloadPostersIfEmpty(String imageurl) {
		if (posters.size() == 0)
			loadPosterList();
	}

	/**
	 * headerView must already be inflated. With more than two pages the pager starts on page 1,
	 * the first real poster, and auto-scrolls; a single poster stays still.
	 */
	private void setupPosterPager() {
		posterAdapter = new ImagePagerAdapter(posterViews);
		posterPager = (AutoScrollViewPager) headerView
				.findViewById(R.id.posterviewpager);

		posterPager.setAdapter(posterAdapter);
		posterPager.setOnPageChangeListener(new FeaturedPageChangeListener(this));

		if (posterViews.size() > 2) {
			posterPager.setCurrentItem(1);

			posterPager.setBorderAnimation(true);

			posterPager.setStopScrollWhenTouch(true);

			posterPager.startAutoScroll(posterIntervalMs);
		}

		// Registers the pager with the app's sliding menu as an ignored view.
		app.getSlidingMenu().addIgnoredView(posterPager);

		setupDots();
		setupPosterItemName();
		// Added after the poster header is in place, so header2View follows it; this also raises
		// the header count that updateDownloadButtonText reads.
		if (header2View != null)
			listView.addHeaderView(header2View);
	}

	/**
	 * One dot per real poster: the two wrap pages get none.
	 */
	private void setupDots() {
		LinearLayout bottomLayout = (LinearLayout) headerView
				.findViewById(R.id.bottomDots);
		if (posterViews.size() > 2)
			dots = new ImageView[posterViews.size() - 2];
		else
			dots = new ImageView[posterViews.size()];

		float density_scale = 1.0f;
		// The scale is screen width over 320 dp, capped at 2. E.g. 1080 px at density 3 gives
		// 1.125, so dots are 16 px with 6 px margins.
		if (screenWidth / (320.0f * screenDensity) > 2.0f)
			density_scale = 2.0f;
		else
			density_scale = screenWidth / (320.0f * screenDensity);

		// dotDimen has strong reference with density
		float dotDimen = 5.0f * screenDensity
				* density_scale;
		float dotInterval = 2.0f * screenDensity
				* density_scale;

		for (int i = 0; i < dots.length; i++) {
			dots[i] = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					(int) dotDimen, (int) dotDimen);
			lp.setMargins((int) dotInterval, (int) dotInterval,
					(int) dotInterval, (int) dotInterval);
			dots[i].setBackgroundResource(R.drawable.normalitem);

			bottomLayout.addView(dots[i], lp);
		}
		currentPoster = 0;
		if (dots.length > 0)
			dots[currentPoster].setBackgroundResource(R.drawable.selectitem);
	}

	/**
	 * Shows the caption bar and sizes its text with the same capped scale as the dots; at scale
	 * 1.125 the text is 19.125.
	 */
	private void setupPosterItemName() {
		LinearLayout bottomLayout = (LinearLayout) headerView
				.findViewById(R.id.bottomitem);
		bottomLayout.setVisibility(View.VISIBLE);

		posterTitle = (TextView) headerView.findViewById(R.id.itemname);

		float density_scale = 1.0f;
		if (screenWidth / (320.0f * screenDensity) > 2.0f)
			density_scale = 2.0f;
		else
			density_scale = screenWidth / (320.0f * screenDensity);

		// title text has strong reference with density
		posterTitle.setTextSize(17.0f * density_scale);

		if (posters != null && posters.size() > 0)
			posterTitle
					.setText(((PosterItem) posters.get(0)).getName());
	}

	/**
	 * Receives each reply action from the download side; onDestroy unregisters it. Broadcasts are
	 * delivered on the main thread, so none reaches the receiver before onCreate has created
	 * items.
	 */
	private void registerDownloadReceiver() {
		receiverFilter = new IntentFilter();
		receiverFilter.addAction("reply_game_dling");
		receiverFilter.addAction("reply_wait_unzip_dl");
		receiverFilter.addAction("reply_wait_install_dl");
		receiverFilter.addAction("reply_wait_dl");
		receiverFilter.addAction("reply_game_progress");
		receiverFilter.addAction("reply_game_pause");
		receiverFilter.addAction("reply_game_dl_error");
		receiverFilter.addAction("reply_new_game_install");
		receiverFilter.addAction("reply_one_game_uninstall");
		receiverFilter.addAction("reply_game_dlcfg_finish");
		receiverFilter.addAction("reply_game_unzip_finish");
		receiverFilter.addAction("reply_game_quit_dl");
		receiverFilter.addAction("reply_game_unzip_ing");
		receiverFilter.addAction("reply_game_unzip_queuing");
		receiverFilter.addAction("reply_game_unzip_quit");
		receiverFilter.addAction("reply_game_unzip_quit_quening");
		receiverFilter.addAction("reply_game_unzip_progress");

		downloadReceiver = new FeaturedDownloadReceiver(this);
		registerReceiver(downloadReceiver, receiverFilter);

	}

	private void checkAppUpdate() {
		UpdateManager manager = UpdateManager.getInstance(context);
		manager.requestUpdateOnce(new FeaturedUserCheckCallback(this, manager));
	}

	/**
	 * Stores density, dpi and pixel size for the header, dots, caption and adapter.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void readScreenMetrics() {
		int currentapiVersion = Build.VERSION.SDK_INT;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenDensity = dm.density;
		screenDensityDpi = dm.densityDpi;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (UgameStoreAPP) getApplicationContext();

		// If either queue is missing from the application, both the pending and completed lists
		// are read from the database, and pending_gds may stay null.
		pending_gds = app.getItemList();
		download_completed_gds = app.getHistoryList();
		if (pending_gds != null && download_completed_gds != null)
			Log.w("FeaturedActivity", "Service Init OK");
		else {
			Log.w("FeaturedActivity", "Maybe Service is not Init");
			DownloadDatabase downloadDb = DownloadDatabase
					.getInstance(this);
			pending_gds_manager = downloadDb.getPendingGames();
			download_completed_gds = downloadDb.getCompletedGames();
			DownloadDatabase.release();
		}

		registerDownloadReceiver();

		// The title must be removed before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.featured);

		// Set before the callbacks and helpers that read context run.
		context = this;

		readScreenMetrics();
		gameListType = getIntent().getStringExtra("GameListArg");
		if (gameListType == null)
			gameListType = "hot";

		listView = (ListView) findViewById(R.id.mlistview);
		footerView = getLayoutInflater().inflate(R.layout.footer, null);
		listView.addFooterView(footerView);

		headerView = getLayoutInflater().inflate(R.layout.header, null);
		// Poster height is 0.377 of the screen width less 8 dp; the dp-to-px step uses integer
		// division. E.g. 1080 px at 480 dpi: 8*480/160 = 24, so (1080 - 24) * 0.377 gives 398 px.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				(int) ((screenWidth - 8 * screenDensityDpi / 160) * 0.377f));
		ViewPager posterPage = (ViewPager) headerView
				.findViewById(R.id.posterviewpager);
		posterPage.setLayoutParams(lp);

		// Footer and first header go in before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView);

		initGameList(gameListType);

		// Only the "hot" list has a second header; setupPosterPager attaches it once posters
		// arrive.
		if (gameListType.equals("hot"))
			header2View = getLayoutInflater().inflate(R.layout.header2, null);

		// Must exist before loadGameList runs, since parseGameList appends to it.
		items = new ArrayList();
		listAdapter = new FeaturedPagedAdapter(this, context, items,
				screenWidth, screenHeight, screenDensityDpi);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new FeaturedItemClickListener(this));
		listView.setOnScrollListener(new FeaturedScrollListener(this));

		loadGameList(0);
		boolean isAutoUpate = isAutoUpdateEnabled();
		if (isAutoUpate)
			checkAppUpdate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; context is cleared afterwards, so methods that
		// read it must not run after this.
		unregisterReceiver(downloadReceiver);
		context = null;
		Log.e("FeaturedActivity", "start onDestroy~~~");
	}

	@Override
	protected void onPause() {
		super.onPausePage(gameListType + "GameListPage");
		// Same more-than-two-pages test as setupPosterPager, so only a pager that was
		// auto-scrolling is stopped, and in onResume only that pager is restarted.
		if (posterPager != null) {
			if (posterViews != null && posterViews.size() > 2)
				posterPager.stopAutoScroll();
		}
		Log.e("FeaturedActivity", "start onPause~~~");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("FeaturedActivity", "start onRestart~~~");
	}

	@Override
	protected void onResume() {
		super.onResumePage(gameListType + "GameListPage");
		if (posterPager != null) {
			if (posterViews != null && posterViews.size() > 2)
				posterPager.startAutoScroll();
		}
		Log.e("FeaturedActivity", "start onResume~~~");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e("FeaturedActivity", "start onStart~~~");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e("FeaturedActivity", "start onStop~~~");
	}

}
