/*
 * Shows one game's detail page and drives its single download button. onCreate reads the game id
 * from the launching intent, binds the views through the init methods, seeds downloadTask from the
 * application's active or history lists and sends the detail, joystick and comment requests.
 * parseGameDetail turns a detail JSON object into gameInfo, builds downloadTask when none was
 * found, then fills the header, info text, tags, notice, four related-game slots and a screenshot
 * strip. After that, reply broadcasts and callbacks change downloadTask.status through the
 * updateTask methods. Each status code sets how updateDownloadButton draws the button and progress
 * bar, and which step handleDownloadAction takes on a click.
 */
package ralvelia.ugamestore.subactivity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.StatisticsHelper;
import ralvelia.ugamestore.UgameStoreAPP;
import ralvelia.ugamestore.UmengBaseActivity;
import ralvelia.ugamestore.adapter.GameDetail;
import ralvelia.ugamestore.download.DownloadTask;
import ralvelia.ugamestore.download.DownloadTask2;
import ralvelia.ugamestore.network.DeviceInfo;
import ralvelia.ugamestore.network.VolleyClient;
import ralvelia.ugamestore.network.XiaouApi;

/**
 * Most package-private members are reached from the listener, callback and receiver classes that
 * are built with this activity as their argument.
 */
public class GameDetailActivity extends UmengBaseActivity {
	TextView titleView;
	LinearLayout waitLayout;
	LinearLayout mainLayout;
	ScrollView scrollView;
	RelativeLayout bottomView;

	TextView waitText;
	Button refreshButton;
	ImageView waitIcon;
	AnimationDrawable waitAnimation; 

	/**
	 * Filled by showGameTags; each tag view's listener gets the index i of the text it shows in
	 * this array.
	 */
	String[] tags;
	Context context;
	/**
	 * Screenshot URLs kept in step with imageViews, so index i of one matches index i of the other
	 * in loadScreenshotImages.
	 */
	ArrayList imageUrls;
	ImageView[] imageViews; 
	int gameId;
	/**
	 * The one task for the game on screen. It is null until loadTaskFromList finds a match or
	 * parseGameDetail builds one, and the update methods do nothing while it is null.
	 */
	DownloadTask downloadTask;
	private int position;
	int screenWidth;
	private int screenHeight;
	private float density;
	int densityDpi;
	private NetworkImageView[] simGameIcons;
	private TextView[] simGameTitles;
	private RelativeLayout downloadView;
	
	ProgressBar progressBar;
	TextView progressText;
	private Button downloadButton;
	Button disclaimerButton; 
	private Button feedbackButton;
	private IntentFilter replyFilter;
	/**
	 * Upper bound on screenshot slots read from GameDetail in showScreenshots.
	 */
	private final int pageLimit = 6; 
	/**
	 * Stays null until parseGameDetail runs; updateDownloadState checks it because a reply can
	 * arrive before the detail response.
	 */
	GameDetail gameInfo = null;
	private int lastState =0;
	/**
	 * Replaced in onCreate by the "type" extra. With no such extra it becomes null, and the page
	 * titles in onPause and onResume then start with the text "null".
	 */
	private String pageType = "unknown";
	private final int stateOne = 1;
	private final int stateTwo = 2; 
	
	/**
	 * Placeholder shown in every screenshot view until its real image loads; it is decoded in
	 * onCreate only for a valid game id and recycled in onDestroy.
	 */
	Bitmap defaultBitmap = null;
	boolean dataLoaded = false;
	String pendingKey = null;
	private BroadcastReceiver replyReceiver;
	boolean pendingFlag = false;
	boolean refreshing = false;

	/**
	 * 请求游戏评论数据
	 */
	final void loadGameDetail() {
		// Asks for one item starting at offset 0 of this game's discussion, for the
		// CommentCountCallback. onCreate calls it, and onActivityResult calls it again on
		// RESULT_OK.
		XiaouApi.getGameDiscuss("zh_CN", 0, 1, gameId, new CommentCountCallback(this));
	}

	/**
	 * 根据异步返回的数据更新下载按钮状态
	 * 
	 * @param taskId
	 * @param status
	 * @param path
	 */
	void updateTaskState(int taskId, int status, String path) {
		// Reports for other games, or ones that arrive before a task exists, are ignored. The path
		// argument replaces pkgName before the button is redrawn.
		if (downloadTask != null && taskId == downloadTask.gameId) {
			downloadTask.status = status;
			downloadTask.pkgName = path;
			updateDownloadButton(downloadTask);
		}
	}

	/**
	 * Stores the tag in pkgResPath; handleDownloadAction's status 6 branch later checks that field
	 * to pick between prepareUnzipDir and openGameConfig.
	 */
	void updateTaskTag(int taskId, String tag) {
		if (downloadTask != null && taskId == downloadTask.gameId) {
			downloadTask.pkgResPath = tag;
		}
	}

	/**
	 * 异步加载相似游戏名称以及图标
	 * 
	 * @param id
	 * @param game_name
	 * @param iconUrl
	 * @param i
	 */
	private void setSimGame(int id, String game_name, String iconUrl, int i) {
		// i is a slot index and must be 0 to 3, matching the four icon and title arrays built in
		// initSimGameViews.
		simGameTitles[i].setText(game_name);
		VolleyClient.loadNetworkImage(iconUrl, simGameIcons[i], iconUrl); 
		simGameIcons[i].setOnClickListener(new SimilarGameClickListener(this, id));
	}

	void parseGameDetail(JSONObject jsonObject) {
		
		// These defaults are kept for any key the response lacks.
		int game_id = 0;
		String game_name = ""; 
		String game_ext = "apk";
		String game_icon_url = "";
		String game_sicon_url = ""; 
		String game_url = "";
		int downloadCnt = 0;
		int score = 0;
		int size = 0;
		String lang = "";
		String game_info_short = "";
		String game_info = "";
		String cat = "";
		String version = "";
		String source = "";
		String sc1_url = "";
		String sc2_url = "";
		String sc3_url = "";
		String sc4_url = ""; 
		String sc5_url = "";
		String sc6_url = "";
		int price = 0;
		int rel_game_id1 = 0;
		int rel_game_id2 = 0;
		int rel_game_id3 = 0;
		int rel_game_id4 = 0;
		int rel_game_id5 = 0;
		int rel_game_id6 = 0;
		String cfg_file_url = "";
		// A single try covers all these keys, so the first missing or mistyped key stops the block
		// and every later key keeps its default. For example, a missing "sc3_url" also leaves sc4
		// to sc6, all six related ids and cfg_file_url at their defaults.
		try {
			game_id = jsonObject.getInt("id");
			game_name = jsonObject.getString("name");
			game_ext = jsonObject.getString("file_type");
			game_icon_url = jsonObject.getString("icon_url");
			game_sicon_url = jsonObject.getString("sicon_url");
			game_url = jsonObject.getString("game_url");
			downloadCnt = jsonObject.getInt("download_cnt");
			score = jsonObject.getInt("score");
			size = jsonObject.getInt("size");
			lang = jsonObject.getString("lang");
			game_info_short = jsonObject.getString("game_info_short");
			game_info = jsonObject.getString("game_info");
			price = jsonObject.getInt("price");
			cat = jsonObject.getString("cat");
			version = jsonObject.getString("version");
			source = jsonObject.getString("source");
			sc1_url = jsonObject.getString("sc1_url");
			sc2_url = jsonObject.getString("sc2_url");
			sc3_url = jsonObject.getString("sc3_url");
			sc4_url = jsonObject.getString("sc4_url");
			sc5_url = jsonObject.getString("sc5_url");
			sc6_url = jsonObject.getString("sc6_url");
			rel_game_id1 = jsonObject.getInt("rel_game_id1");
			rel_game_id2 = jsonObject.getInt("rel_game_id2");
			rel_game_id3 = jsonObject.getInt("rel_game_id3");
			rel_game_id4 = jsonObject.getInt("rel_game_id4");
			rel_game_id5 = jsonObject.getInt("rel_game_id5");
			rel_game_id6 = jsonObject.getInt("rel_game_id6");
			cfg_file_url = jsonObject.getString("cfg_file_url");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		// Each optional key sits in its own try, so a missing key only leaves that one value at
		// its default.
		int support_j = 0;
		try {
			support_j = jsonObject.getInt("support_joystick");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		String pkg_name = "";
		int version_c = 0;
		try {
			pkg_name = jsonObject.getString("package_name");
			version_c  = jsonObject.getInt("version_code");
		} catch (JSONException e) { 
			e.printStackTrace();
		}
		
		int libao = 0;
		try {
			libao = jsonObject.getInt("libao");
		} catch (JSONException e) { 
			e.printStackTrace();
		}
		
		String game_tag = "";
		try {
			game_tag = jsonObject.getString("tag");
		} catch (JSONException e) { 
			e.printStackTrace();
		}

		String notice = "";
		try {
			notice = jsonObject.getString("notice");
		} catch (JSONException exception) {
			exception.printStackTrace();
		}

		gameInfo = new GameDetail(
				game_id,
				game_name,
				pkg_name,
				version_c,
				game_ext,
				cat,
				game_icon_url,
				game_sicon_url,
				game_url,
				cfg_file_url,
				downloadCnt,
				score,
				size,
				lang,
				game_info_short,
				game_tag,
				support_j,
				0,
				0,
				0,
				0,
				libao,
				notice,
				game_info, price, version, source,
				sc1_url, sc2_url, sc3_url, sc4_url, sc5_url, sc6_url,
				rel_game_id1, rel_game_id2, rel_game_id3, rel_game_id4,
				rel_game_id5, rel_game_id6
		);
		 
		// updateGameStatusFull runs first, and the status checks below read gameInfo after it.
		if (downloadTask == null) {
			// 判断是否下载状态发生了变化，如果发生变化，要进行状态更新
			GenericMethod.updateGameStatusFull(gameInfo, context);
			
			// State 9 combined with a stored package name that differs from the one in the
			// response makes the code recheck the APK status on disk.
			if (9 == gameInfo.getState()
					&& !gameInfo.getPackageName().equals(pkg_name)) {// 数据库记录有错误，游戏已经安装，
				GenericMethod.refreshGameApkStatus(gameInfo, context);
			}

			// Only states above 5 are broadcast, so states 1 to 4 are not sent from here.
			if (gameInfo.getState() > 5) {
				GenericMethod.sendGameStatusBroadcast(gameInfo, context);
			}
			// Built from gameInfo's state after the refresh above, so the first drawing of the
			// button shows the refreshed state.
			downloadTask = new DownloadTask(game_id, game_name, GenericMethod
					.buildApkFileName(game_id, game_ext), gameInfo.getPackageName(), game_sicon_url, size, 0,
					cfg_file_url, "", gameInfo.getState());
		} else {
			// An existing task came from the application's lists. Only when its status is above 5
			// is it checked against the installed package version.
			if (downloadTask.status > 5) {
				refreshInstallState(downloadTask);
			}
		}
		// Set only after gameInfo and downloadTask are both in place.
		dataLoaded = true;

		if (titleView != null) {
			titleView.setText(gameInfo.getGameName());
		}

		// Needs the views bound in initDownloadViews; the calls below also rely on views found by
		// id in the content layout set in onCreate.
		updateDownloadButton(downloadTask);
		showGameHeader(gameInfo); 
		setJoystickLayout(gameInfo.getSupportJoystick());
		updateJoystickButton(gameInfo.getSupportJoystick(), gameInfo.getLibao());
		setScoreIcon(gameInfo);
		showGameInfo(gameInfo);
		showGameNotice(gameInfo.getNotice());

		// Tag chips appear only in a Chinese locale. The plain "game type" line in showGameInfo
		// always shows the same tag string.
		if (GenericMethod.isChineseLocale()) {
			showGameTags(gameInfo.getTags());
		}

		// Related-game requests start only after gameInfo exists, because the ids come from it.
		showRelatedGames(gameInfo);
		showScreenshots(gameInfo);
	}

	private void updateJoystickButton(int supportJoystick, int libao) {
		Button btn = (Button) findViewById(R.id.getjoystick);
		// A gift value of 1 takes priority: if both flags are 1, the button shows the gift text
		// and not the joystick text.
		if(1 == libao) {
			btn.setVisibility(View.VISIBLE);
			btn.setText(getString(R.string.get_libao_title)); 
		} else if (1 == supportJoystick) {
			btn.setVisibility(View.VISIBLE);
			btn.setText(getString(R.string.get_joystick)); 
		} else {
			btn.setVisibility(View.GONE);
		}
	}

	/**
	 * 异步更新下载按钮状态
	 * 
	 * @param taskId
	 * @param status
	 */
	final void updateTaskStatus(int taskId, int status) {
		if (downloadTask != null && taskId == downloadTask.gameId) {
			downloadTask.status = status;
			updateDownloadButton(downloadTask);
		}
	}

	private void setScoreIcon(GameDetail gameInfo2) {
		ImageView scoreImageView = (ImageView) findViewById(R.id.score_icon);
		// Integer division picks a drawable per ten points. For example, a score of 73 gives 7 and
		// rating_bg_7, and -5 gives 0. Any result outside 0 to 10 (such as a score of 110) leaves
		// the background unchanged.
		switch(gameInfo2.getScore()/10){
		case 0:
			scoreImageView.setBackgroundResource(R.drawable.rating_bg);
			break;
		case 1:
			scoreImageView.setBackgroundResource(R.drawable.rating_bg_1);
			break;
		case 2:
			scoreImageView.setBackgroundResource(R.drawable.rating_bg_2);
			break;
		case 3:
			scoreImageView.setBackgroundResource(R.drawable.rating_bg_3);
			break;
		case 4:
			scoreImageView.setBackgroundResource(R.drawable.rating_bg_4);
			break;
		case 5:
			scoreImageView.setBackgroundResource(R.drawable.rating_bg_5);
			break;
		case 6:
			scoreImageView.setBackgroundResource(R.drawable.rating_bg_6);
			break;
		case 7:
			scoreImageView.setBackgroundResource(R.drawable.rating_bg_7);
			break;
		case 8:
			scoreImageView.setBackgroundResource(R.drawable.rating_bg_8);
			break;
		case 9:
			scoreImageView.setBackgroundResource(R.drawable.rating_bg_9);
			break;
		case 10:
			scoreImageView.setBackgroundResource(R.drawable.rating_bg_10);
			break; 
		default:
			break;
		}	
	}

	/**
	 * 异步更新下载按钮状态
	 * 
	 * @param downloadTask2
	 */
	private void updateDownloadButton(DownloadTask downloadTask2) {
		float curProgress;
		// Both sizes are shifted right by 10 (bytes to KiB), then the percentage is rounded to two
		// decimals. For example, 5,242,880 of 10,485,760 bytes gives 5120*100/10240 = 50.0. When
		// size is under 1024 bytes the divisor is 0: 0/0 gives NaN, which Math.round turns into 0,
		// and any other value gives Infinity, which the clamp below turns into 100.
		float tmpProgress = (float) (Math.round((float) ((float) (downloadTask2.dlSize >> 10) * 100 / (float) (downloadTask2.size >> 10)) * 100 ) / 100.0); 
		if(tmpProgress > 100) 
			curProgress = 100.0F; 
		else 
			curProgress = tmpProgress; 

		// Status 5 has no case, and neither does any value above 11; both leave the views as they
		// were.
		switch (downloadTask2.status) {
		case 1:
			progressBar.setVisibility(View.GONE);
			progressText.setVisibility(View.GONE);
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setText(R.string.dl_str);
			progressBar.setProgress(0);
			progressText.setText("0%");
			// Writes to the field and not the argument; every caller here passes that same field.
			downloadTask.dlSize = 0;
			break;
		case 2:
			progressBar.setVisibility(View.VISIBLE);
			progressText.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.GONE);
			progressBar.setProgress((int)curProgress);
			progressText.setText(curProgress + "%");
			break;
		case 3:
			progressBar.setVisibility(View.VISIBLE);
			progressText.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.GONE);
			progressBar.setProgress((int)curProgress);
			progressText.setText(getString(R.string.continu_str));
			break;
		case 4:
			progressBar.setVisibility(View.VISIBLE);
			progressText.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.GONE);
			progressBar.setProgress((int)curProgress);
			progressText.setText(curProgress + "%" + "(" + getString(R.string.wait_str) + ")");
			break;
		// Statuses 6, 9 and 10 leave the progress bar's value alone, because the bar is hidden.
		case 6:
			progressBar.setVisibility(View.GONE);
			progressText.setVisibility(View.GONE);
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setText(R.string.unzip_str);
			break;
		case 7:
			progressBar.setVisibility(View.VISIBLE);
			progressText.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.GONE);
			progressBar.setProgress(0);
			progressText.setText("0.0%" + "(" + getString(R.string.unzip_ing_str) + ")");
			break;
		case 8:
			progressBar.setVisibility(View.VISIBLE);
			progressText.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.GONE);
			progressBar.setProgress(0);
			progressText.setText(getString(R.string.unzip_queuing_str));
			break;
		case 9:
			progressBar.setVisibility(View.GONE);
			progressText.setVisibility(View.GONE);
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setText(R.string.install_str);
			break;
		case 10:
			progressBar.setVisibility(View.GONE);
			progressText.setVisibility(View.GONE);
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setText(R.string.open_str);
			break;
		case 11:
			progressBar.setVisibility(View.GONE);
			progressText.setVisibility(View.GONE);
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setText(R.string.update_str);
			progressBar.setProgress(0);
			progressText.setText("0%");
			// Status 11 resets the progress like status 1, so a fresh download starts from 0%.
			downloadTask.dlSize = 0;
			break;
		default:
			break;
		}
	}

	final void updateDownloadState(int id, int state) {
		if (downloadTask != null && gameInfo != null) {
			if (id == downloadTask.gameId) {
				downloadTask.status = state;
				// A status of 1 is not trusted as reported. The APK status is rechecked and
				// gameInfo's resulting state is used, so an installed or downloaded game keeps its
				// real button.
				if (state == 1) {
					GenericMethod.refreshGameApkStatus(gameInfo, context);
					downloadTask.status = gameInfo.getState();
				}
				updateDownloadButton(downloadTask);
			}
		}
	}

	private void showGameNotice(String str) {
		// A null or blank notice leaves the stub uninflated, so the notice block never appears.
		if(null == str || str.trim().equals("")) {
			return;
		} else {
			ViewStub vs = (ViewStub) findViewById(R.id.viewstub_game_notice);
			vs.inflate();
			((TextView) findViewById(R.id.game_notice_info)).setText(str.trim());
		}
	}

	private void showGameHeader(GameDetail gameInfo2) { 
		ImageView gameDetailImageView = (ImageView) findViewById(R.id.game_detail_icon);

		VolleyClient.loadImage(
				gameInfo2.getIconUrl(),
				gameDetailImageView, 
				R.drawable.default_game_icon,
				R.drawable.default_game_icon
		); 
 
		TextView gameName = (TextView) findViewById(R.id.game_detail_name);
		gameName.setText(gameInfo2.getGameName());
		TextView gameSize = (TextView) findViewById(R.id.game_detail_size);
		gameSize.setText(GenericMethod.formatFileSize(gameInfo2.getSize()));
		
		int width = 0;
		// Leaves extra room for the joystick or gift button when it is shown. At densityDpi 320
		// and a width of 720 px, the name gets 720-356 = 364 px with the button and 720-196 = 524
		// px without it.
		if(1 == gameInfo2.getSupportJoystick() || 1 == gameInfo2.getLibao()) {
			width = screenWidth - 178 * densityDpi /160; 
		} else {
			width = screenWidth - 98 * densityDpi /160;
		}
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT); 
		params.addRule(RelativeLayout.RIGHT_OF, gameDetailImageView.getId());
		params.setMargins(0, 10*densityDpi/160, 0, 0);
		gameName.setLayoutParams(params); 
	}
 
	void sendPauseResumeBroadcast(DownloadTask task) {
		Intent intent;
		// Only status 3 (resume) and 2 (pause) send anything; any other status is a no-op.
		switch (task.status) {// 当前的下载状态
		case 3:// 暂停以后，重新开启
			intent = new Intent("continue_download_game");
			// The id comes from the downloadTask field while the status comes from the argument,
			// so callers pass that same field.
			intent.putExtra("download_game_id", downloadTask.gameId);
			// Giving the intent a data URI means only receivers whose filter declares a matching
			// data scheme receive it.
			intent.setData(Uri.parse("package://"));
			sendBroadcast(intent);
			break;
		case 2:// 正在下载的时候，发送暂停键
			intent = new Intent("pause_download_game");
			intent.putExtra("download_game_id", downloadTask.gameId);
			intent.setData(Uri.parse("package://"));
			sendBroadcast(intent);
			break;
		default:
			break;
		}
	} 
 
	private void initButtons() {
		disclaimerButton = (Button) findViewById(R.id.disbtn);
		feedbackButton = (Button) findViewById(R.id.feedbackbtn);
		feedbackButton.setOnClickListener(new FeedbackClickListener(this));
		disclaimerButton.setOnClickListener(new DiscussClickListener(this));
	}
 
	private void showGameTags(String str) {
		if (null == str || str.trim().equals("")) 
			return; 
		// The argument is a regex, so "+" must be escaped. "a+b" gives two tags, and "+" alone
		// gives an empty array, which the check below treats as no tags.
		tags = str.split("\\+");
		if (tags.length > 0) {


		} else {
			return;
		}
		
		ViewStub vs = (ViewStub) findViewById(R.id.viewstub_game_tag);
		vs.inflate(); 
		
		// The stub must be inflated first, because the group view exists only in the inflated
		// layout.
		SPViewGroup group = (SPViewGroup) findViewById(R.id.mviewgroup);
		group.setViewMarginH(8 * densityDpi / 160);
		group.setViewMarginV(8 * densityDpi / 160);
		for (int i = 0; i < tags.length; i++) {
			TextView view = new TextView(context);
			view.setText(tags[i]);
			view.setBackgroundResource(R.drawable.cat_tag_bg);
			view.setPadding(10 * densityDpi / 160, 5 * densityDpi / 160,
					10 * densityDpi / 160, 5 * densityDpi / 160);// 设置内边距
			view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			view.setTextColor(getResources().getColor(R.color.cat_tag_color));
			view.setOnClickListener(new TagClickListener2(this, i));
			group.addView(view);
		}
	}

	private void showGameInfo(GameDetail gameInfo2) {
		((TextView) findViewById(R.id.game_desc_info)).setText(gameInfo2
				.getGameInfo());
		((TextView) findViewById(R.id.versionId)).setText(getString(R.string.VersionText)+" " + gameInfo2.getVersion());
		((TextView) findViewById(R.id.downloadCountId)).setText(getString(R.string.donwload_times)
				+ GenericMethod.formatCount(gameInfo2.getDownloadCount()));
		((TextView) findViewById(R.id.langId)).setText(getString(R.string.lang_str)+" " + gameInfo2.getLang());
		((TextView) findViewById(R.id.corpId)).setText(getString(R.string.corporation)+" " + gameInfo2.getSource());
		((TextView) findViewById(R.id.tag_one)).setText(getString(R.string.game_type)+" " + gameInfo2.getTags());
	}

	/**
	 * 下载按钮点击处理
	 * 
	 * @param downloadTask2
	 */
	void handleDownloadAction(DownloadTask downloadTask2) {
		Intent intent;
		switch (downloadTask2.status) {// 当前的下载状态
		// Start and update both send the same start broadcast with the full task data, then record
		// a download and a click using the page type and the list position from the intent.
		case 1:
		case 11: // 老版本
			intent = new Intent("start_download_game");
			intent.setData(Uri.parse("package://"));
			intent.putExtra("download_game_id", downloadTask2.gameId);
			intent.putExtra("download_game_name", downloadTask2.gameName);
			intent.putExtra("download_game_pkgfilename", downloadTask2.pkgFileName);
			intent.putExtra("download_game_pkgname", downloadTask2.pkgName);
			intent.putExtra("download_game_url", downloadTask2.url);
			intent.putExtra("download_game_size", downloadTask2.size);
			intent.putExtra("download_game_cfg_url", downloadTask2.cfgUrl);
			sendBroadcast(intent);
			
			//下载上报数据 
			StatisticsHelper.reportGameDownload(context, StatisticsHelper.mapToDlCountKey(pageType));
			String plantForm = StatisticsHelper.mapToDlCountKey(pageType);
			int clickcount = 1;
			StatisticsHelper.reportGameDownloadClick(context, plantForm, gameId, position, clickcount);
			break;
		case 6:// 等待解压
			boolean fileNotExist = false;
			// The path is built from the field's pkgFileName, while the other values in this
			// branch come from the argument.
			String fulleApkPath = DeviceInfo.getDownloadDir() + downloadTask.pkgFileName;

			if(! GenericMethod.isApkFile(fulleApkPath)){
				if(GenericMethod.isNotBlank(downloadTask2.pkgResPath)) {
					GenericMethod.prepareUnzipDir(context,
							downloadTask2.gameId, downloadTask2.pkgResPath);
				}
				else{
					GenericMethod
					.openGameConfig(context, downloadTask2.gameId,
							downloadTask2.cfgUrl);
				}
			}else {
				fileNotExist = true;
			}

			// Reached when the path above passes isApkFile. It shows a toast and sends the same
			// start broadcast as status 1.
			if (fileNotExist) {// 让用户重新来下载
				GenericMethod.showShortToast(context,
						getString(R.string.filenotexistreload));
				Intent intentdele = new Intent("start_download_game");
				intentdele.setData(Uri.parse("package://"));
				intentdele.putExtra("download_game_id",
						downloadTask2.gameId);
				intentdele.putExtra("download_game_name",
						downloadTask2.gameName);
				intentdele.putExtra("download_game_pkgfilename",
						downloadTask2.pkgFileName);
				intentdele.putExtra("download_game_pkgname",
						downloadTask2.pkgName);
				intentdele.putExtra("download_game_url",
						downloadTask2.url);
				intentdele.putExtra("download_game_size",
						downloadTask2.size);
				intentdele
						.putExtra("download_game_cfg_url", downloadTask2.cfgUrl);
				sendBroadcast(intentdele);
			}
			
			break;
		case 9:// 等待安装
			String downloadedApkPath = DeviceInfo.getDownloadDir() + downloadTask.pkgFileName;

			// A path that fails isApkFile is converted with toApkPath before the existence check.
			if( ! GenericMethod.isApkFile(downloadedApkPath)){
				downloadedApkPath = 
						GenericMethod.toApkPath(downloadedApkPath);
			}
 
			// If the file is missing, the user sees a toast and the download is sent again;
			// otherwise the installer is started.
			if (!GenericMethod.fileExists(downloadedApkPath)) {// 判断文件是否存在
				GenericMethod.showShortToast(context,
						getString(R.string.filenotexistreload));
				Intent intentdele2 = new Intent("start_download_game");
				intentdele2.setData(Uri.parse("package://"));
				intentdele2.putExtra("download_game_id",
						downloadTask2.gameId);
				intentdele2.putExtra("download_game_name",
						downloadTask2.gameName);
				intentdele2.putExtra("download_game_pkgfilename",
						downloadTask2.pkgFileName);
				intentdele2.putExtra("download_game_pkgname",
						downloadTask2.pkgName);
				intentdele2.putExtra("download_game_url",
						downloadTask2.url);
				intentdele2.putExtra("download_game_size",
						downloadTask2.size);
				intentdele2.putExtra("download_game_cfg_url",
						downloadTask2.cfgUrl);
				sendBroadcast(intentdele2);
			} else {
				GenericMethod.installApk(context, downloadedApkPath);
			}
			break;
		case 10:
			// Launches by the package name stored on the task, which parseGameDetail fills from
			// gameInfo when it creates the task.
			String pname = downloadTask.pkgName;
			GenericMethod.launchApp(context, pname);
			break;
		default:
			break;
		}
	}

	private void initTitleBar() {
		Button info = (Button) findViewById(R.id.back_btn);
		info.setOnClickListener(new CloseClickListener(this));

		TextView titleInfo = (TextView) findViewById(R.id.title_info);
		// The title leaves 100 dp for the back and action buttons. At densityDpi 320 and a width
		// of 720 px that gives 520 px.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				screenWidth - 100 * densityDpi / 160, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.RIGHT_OF, info.getId());
		titleInfo.setLayoutParams(params);

		Button action = (Button) findViewById(R.id.right_btn);
		action.setOnClickListener(new ActionClickListener(this));

		// Same view as titleInfo; keeping it in a field lets parseGameDetail set the title after
		// the response.
		titleView = (TextView) findViewById(R.id.title_info);
		
		Button play = (Button) findViewById(R.id.getjoystick);
		play.setOnClickListener(new PlayClickListener(this));
	}
 
	private void refreshInstallState(DownloadTask task) {
		// 更新当前的任务状态
		UgameStoreAPP application = (UgameStoreAPP) context
				.getApplicationContext();
		HashMap<String, PackageInfo> hm = application
				.getInstalledPackages(context);

		String pkgName = task.pkgName;
 
		// Without a usable package name the status is not changed.
		if (pkgName == null || pkgName.equals("") || pkgName.equals("null")) {

		} else {
			PackageInfo pinfo = hm.get(pkgName);
			if (pinfo != null) {
				// Needs gameInfo to be set; parseGameDetail calls this only after building it. An
				// older installed build turns status 10 or 1 into 11, and a build at or above the
				// server's version code gives 10. For example, installed 5 against server 7 with
				// status 10 gives 11.
				if (pinfo.versionCode < gameInfo.getVersionCode()) {
					if (10 == task.status || 
							1 == task.status) {
						task.status = 11;
					}
				} else {
					task.status = 10;
				}
			} else {

			}
		}
	}

	private void showScreenshots(GameDetail gameInfo2) {
		// Null or empty entries are skipped, so the strip holds only the screenshots that exist
		// (at most six) with no gaps.
		imageUrls = new ArrayList();
		for (int i = 0; i < pageLimit; i++) {
			if (gameInfo2.getScreenshot(i) != null
					&& (!gameInfo2.getScreenshot(i).equals(""))) {
				imageUrls.add(gameInfo2.getScreenshot(i));
			}
		}
		LinearLayout imagell = (LinearLayout) findViewById(R.id.imagell);
		imageViews = new ImageView[imageUrls.size()]; 
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[i] = new ImageView(context); 
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					screenWidth * 2 / 5, screenWidth * 2 / 5 * 4 / 3);
			params.setMargins(5 * densityDpi / 160, 5 * densityDpi / 160, 5
					* densityDpi / 160, 5 * densityDpi / 160);
			 
			imageViews[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageViews[i].setImageBitmap(defaultBitmap); 
			imagell.addView(imageViews[i], params);
			imageViews[i].setOnClickListener(new ImageClickListener(this, i));
		}
		// Has to run after both arrays are filled, since it walks imageViews and reads imageUrls
		// at the same index.
		loadScreenshotImages();
	}

	private void initViews() {
		waitLayout = (LinearLayout) findViewById(R.id.mwait);
		mainLayout = (LinearLayout) findViewById(R.id.mll);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		waitText = (TextView) findViewById(R.id.mtv);

		waitIcon = (ImageView) findViewById(R.id.waitdh);
		waitAnimation = (AnimationDrawable) waitIcon.getBackground();

		refreshButton = (Button) findViewById(R.id.refreshbtn);
		refreshButton.setOnClickListener(new RefreshClickListener(this)); 
	} 
 
	private void initSimGameViews() {
		// Four equal columns share the width minus 10 dp. At densityDpi 320 and 720 px, each is
		// (720-20)/4 = 175 px.
		LayoutParams params = new LinearLayout.LayoutParams(
				(screenWidth - 10 * densityDpi / 160) / 4, LayoutParams.WRAP_CONTENT);
		RelativeLayout main1 = (RelativeLayout) findViewById(R.id.sim_game_rl_1);
		RelativeLayout main2 = (RelativeLayout) findViewById(R.id.sim_game_rl_2);
		RelativeLayout main3 = (RelativeLayout) findViewById(R.id.sim_game_rl_3);
		RelativeLayout main4 = (RelativeLayout) findViewById(R.id.sim_game_rl_4);
		main1.setLayoutParams(params);
		main2.setLayoutParams(params);
		main3.setLayoutParams(params);
		main4.setLayoutParams(params);
 
		simGameIcons = new NetworkImageView[4];
		simGameIcons[0] = (NetworkImageView) findViewById(R.id.sim_game_icon_1);
		simGameIcons[1] = (NetworkImageView) findViewById(R.id.sim_game_icon_2);
		simGameIcons[2] = (NetworkImageView) findViewById(R.id.sim_game_icon_3);
		simGameIcons[3] = (NetworkImageView) findViewById(R.id.sim_game_icon_4);

		simGameIcons[0].setDefaultImageResId(R.drawable.default_game_icon);
		simGameIcons[1].setDefaultImageResId(R.drawable.default_game_icon);
		simGameIcons[2].setDefaultImageResId(R.drawable.default_game_icon);
		simGameIcons[3].setDefaultImageResId(R.drawable.default_game_icon);

		simGameTitles = new TextView[4];
		simGameTitles[0] = (TextView) findViewById(R.id.sim_game_title_1);
		simGameTitles[1] = (TextView) findViewById(R.id.sim_game_title_2);
		simGameTitles[2] = (TextView) findViewById(R.id.sim_game_title_3);
		simGameTitles[3] = (TextView) findViewById(R.id.sim_game_title_4); 
	} 
 
	private void initDownloadViews() {
		// At densityDpi 320 and 720 px wide, the download area is 92 px tall and 720-168 = 552 px
		// wide, centred.
		int buttonHeight = 46 * densityDpi / 160;
		int buttonWidth = screenWidth - 84 * densityDpi / 160;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);

		bottomView = (RelativeLayout) findViewById(R.id.bottomview);
		downloadView = (RelativeLayout) findViewById(R.id.download_view);
		downloadView.setLayoutParams(params);
		progressBar = (ProgressBar) findViewById(R.id.detail_process_bar);
		progressText = (TextView) findViewById(R.id.progresstext);
		downloadButton = (Button) findViewById(R.id.download_btn);
		downloadButton.setOnClickListener(new DownloadClickListener(this));
		progressBar.setOnClickListener(new FavoriteClickListener(this));
	} 
 
	private void loadScreenshotImages() { 
		// Creates the shared image loader on first use so get() below has one.
		if (VolleyClient.getImageLoader() == null) {
			VolleyClient.init(context);
		}

		for (int i = 0; i < imageViews.length; i++) {
			// Each request is capped at 320 by 320 px, and its listener gets the index of the view
			// it fills.
			VolleyClient.getImageLoader().get(((String) imageUrls.get(i)),
					new GameDetailImageListener(this, i), 320, 320);
		}

	}
 
	private void registerReplyReceiver() {
		// Covers the download, unzip, install and uninstall replies; all of them go to a single
		// receiver that calls back into this activity.
		replyFilter = new IntentFilter();
		replyFilter.addAction("reply_game_dling");// 游戏正在下载中
		replyFilter.addAction("reply_wait_unzip_dl");// 等待解压缩
		replyFilter.addAction("reply_wait_install_dl");// 等待安装
		replyFilter.addAction("reply_wait_dl");// 等待下载
		replyFilter.addAction("reply_game_progress");// 下载进度
		replyFilter.addAction("reply_game_pause");// 游戏正在下载暂停
		replyFilter.addAction("reply_game_dl_error");// 下载发送错误
		replyFilter.addAction("reply_new_game_install");// 游戏安装成功
		replyFilter.addAction("reply_one_game_uninstall");// 游戏卸载成功
		replyFilter.addAction("reply_game_dlcfg_finish");// 回复游戏已经下载完成
		replyFilter.addAction("reply_game_unzip_finish");// 游戏已经解压完成
		replyFilter.addAction("reply_game_quit_dl");// 游戏下载退出
		replyFilter.addAction("reply_game_unzip_ing");// 游戏正在解压
		replyFilter.addAction("reply_game_unzip_queuing");// 游戏等待解压
		replyFilter.addAction("reply_game_unzip_quit");//游戏退出解压
		replyFilter.addAction("reply_game_unzip_quit_quening");
		replyFilter.addAction("reply_game_unzip_progress");//回复解压进度
		replyReceiver = new GameDetailBroadcastReceiver(this);
		// Registered only when the game id is valid; onDestroy unregisters only when the receiver
		// exists.
		registerReceiver(replyReceiver, replyFilter);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void initScreenMetrics() {
		int sdkVersion = Build.VERSION.SDK_INT;
		DisplayMetrics metrics = new DisplayMetrics();
		// The dp-to-pixel maths in the layout methods uses densityDpi/160, so this must run before
		// them in onCreate.
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		densityDpi = metrics.densityDpi;
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}
 
	void loadTaskFromList(int gameId) { 
		UgameStoreAPP application = (UgameStoreAPP) getApplicationContext();
		Vector<DownloadTask2> dlList = application.getItemList();
		Vector<DownloadTask> hlList = application.getHistoryList();
		if (dlList == null) {
			
		} else {
			// The active list is searched first and the history list only when it has no match.
			// The first match wins and returns, so an active task hides a history entry for the
			// same game.
			for (int i = 0; i < dlList.size(); i++) { 
				if (dlList.elementAt(i).gameId == gameId) {
					downloadTask = new DownloadTask(
							dlList.elementAt(i).gameId, 
							dlList.elementAt(i).gameName,
							dlList.elementAt(i).pkgFileName, 
							dlList.elementAt(i).pkgName,
							dlList.elementAt(i).url, 
							dlList.elementAt(i).size,
							dlList.elementAt(i).completedSize, 
							dlList.elementAt(i).cfgUrl, 
							dlList.elementAt(i).pkgResPath,
							dlList.elementAt(i).getStatus() 
					); 
					return;
				}
			}
		}

		// History entries supply dlSize and status directly, while active entries supply
		// completedSize and getStatus().
		if (hlList != null) {
			for (int j = 0; j < hlList.size(); j++) {
				if (hlList.elementAt(j).gameId == gameId) {
					downloadTask = new DownloadTask(
							hlList.elementAt(j).gameId, 
							hlList.elementAt(j).gameName,
							hlList.elementAt(j).pkgFileName, 
							hlList.elementAt(j).pkgName,
							hlList.elementAt(j).url, 
							hlList.elementAt(j).size,
							hlList.elementAt(j).dlSize, 
							hlList.elementAt(j).cfgUrl,
							hlList.elementAt(j).pkgResPath, 
							hlList.elementAt(j).status
					);
					return;
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is ignored; any child returning RESULT_OK refreshes the comment data.
		switch (resultCode) {
		case RESULT_OK:
			loadGameDetail();
			break;
		default:
			break;
		} 
	}  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView for the no-title window feature to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gamedetail);
		context = this;
		// Screen metrics come first because the init calls below size views from them, and
		// initDownloadViews binds the views that updateDownloadButton later writes.
		initScreenMetrics();
		initSimGameViews();
		initDownloadViews();
		initTitleBar();
		initViews();

		// A missing "GameID" extra gives 0, which skips every request below.
		gameId = getIntent().getIntExtra("GameID", 0);
		position = getIntent().getIntExtra("Position", -1);
		pageType = getIntent().getStringExtra("type"); 
		
		if (gameId != 0) {
			defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_icon_bg);
			// Runs before the detail request so parseGameDetail can see an existing task and keep
			// its status.
			loadTaskFromList(gameId);
			requestRelatedGames();
			// 获取gamedetail
			loadGameDetail(gameId, 1, 0);
			// 注册广播
			registerReplyReceiver();
			// 初始化按键
			initButtons();

			// The detail request above goes out with type 1 and position 0; this call then asks
			// for the comment data.
			loadGameDetail();

		} else {
			Log.w("GameDetailActivity", "GameId Error");
		}
	}
 
	/**
	 * The type and position travel with GameDetailCallback: onCreate uses type 1 with position 0,
	 * and showRelatedGames uses type 2 with slots 0 to 3.
	 */
	void loadGameDetail(int gameId, final int type, final int position) {
		XiaouApi.getGameDetail("zh_CN", gameId, new GameDetailCallback(this, type, position));
	}

	void parseSimGame(JSONObject jsonObject, int position2) {
		int id = 0;
		String pkg_name = "";
		String game_sicon_url = ""; 
		try {
			// A missing key stops the rest of the block, so the slot may get id 0 or an empty name
			// or icon URL.
			id = jsonObject.getInt("id");
			pkg_name = jsonObject.getString("name");
			game_sicon_url = jsonObject.getString("sicon_url");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		 
		setSimGame(id, pkg_name, game_sicon_url, position2);
	}

	private void showRelatedGames(GameDetail gameInfo2) {
		// Only the first four related ids are requested, one per slot, even though GameDetail
		// carries six.
		for (int i = 0; i < 4; i++) {
			loadGameDetail(gameInfo2.getStat(i), 2, i);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing context comes after the receiver is unregistered, so no more reply broadcasts
		// arrive.
		context = null;
		if (replyReceiver != null) unregisterReceiver(replyReceiver);

		// Recycled only if decoded and not yet recycled; it stays null when the game id was 0.
		if(defaultBitmap!=null && !defaultBitmap.isRecycled()){
			defaultBitmap.recycle();
		}
		System.gc();
		Log.e("GameDetailActivity", "*** onDestroy ***");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Pages are reported with the source type as a prefix. A "type" of "rank" would give
		// "rankGameDetailPage".
		String title = pageType + "GameDetailPage"; 
		super.onPausePage(title);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
 
	// umeng onResume
	@Override
	protected void onResume() { 
		String title = pageType + "GameDetailPage"; 
		super.onResumePage(title);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	void shareGame(DownloadTask task) {
		String shareTextFormat = getResources()
				.getString(R.string.share_game_text_str);

		// The format gets the app name, the game name, the app name again and a download link; the
		// second text differs only in its link.
		String shareText = String.format(shareTextFormat, getString(R.string.app_name), task.gameName, getString(R.string.app_name), "www.gamestore.example/download_app.html");
		String shareText_QQ = String.format(shareTextFormat, getString(R.string.app_name), task.gameName, getString(R.string.app_name), "http://a.app.qq.com/o/simple.jsp?pkgname=ralvelia.ugamestore");
		String shareApp = String.format(getString(R.string.share_app_str), task.gameName);
 
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
 
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(
				shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
		
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		List<ResolveInfo> intentList = null;
		// The first pass uses the resolved list. The second sets the list to null, so it adds
		// nothing.
		for (int m = 0; m <= 1; m++) {

			if (m == 0)
				intentList = resInfo;

			if (1 == m) {
				intentList = null;
			}

			if (intentList != null && !intentList.isEmpty()) {
				for (Iterator<ResolveInfo> it = intentList.iterator(); it.hasNext();) {
					ResolveInfo resolveInfo = it.next();
					// Each target becomes its own labelled intent bound to one activity, so every
					// text-share app appears as a separate chooser entry.
					Intent targeted = new LabeledIntent(new Intent(Intent.ACTION_SEND), getPackageName(),
							resolveInfo.loadLabel(getPackageManager()), 0);
					targeted.setType("text/plain");
					targeted.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_app_str));
					targeted.putExtra(Intent.EXTRA_SUBJECT, "share_game_from_gamestore"); 
					
					ActivityInfo activityInfo = resolveInfo.activityInfo; 
					// Targets whose package name contains this fixed prefix get the second text
					// with the alternative link.
					if (activityInfo.packageName.contains("com.tencent.mm")) {
						targeted.putExtra(Intent.EXTRA_TEXT, shareText_QQ);  
					} else {
						targeted.putExtra(Intent.EXTRA_TEXT, shareText);  
					}
					targeted.setPackage(activityInfo.packageName);
 
					targeted.setClassName(activityInfo.packageName, activityInfo.name);
					targetedShareIntents.add(targeted);

				}
			}
		}

		// 没有可分享的应用
		if (targetedShareIntents.isEmpty()) {
			GenericMethod.showShortToast(context, getString(R.string.no_share_app));
			return;
		}

		// The first targeted intent becomes the chooser's base and the rest go in as initial
		// intents, so every target is listed once.
		Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), shareApp);
		if (chooserIntent != null) { 
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
			try{
				// If no activity can handle the chooser, the user gets the same toast as when the
				// list is empty.
				startActivity(chooserIntent);
			}catch(ActivityNotFoundException e){
				GenericMethod.showShortToast(context, getString(R.string.no_share_app));
			}
		}

	}

	private void requestRelatedGames() {
		// The reply goes to JoystickUrlCallback; onCreate sends this before the detail request.
		XiaouApi.getJoystick(new JoystickUrlCallback(this));
	}

	private void setJoystickLayout(int supportJoystick) {

		LinearLayout jsBar = (LinearLayout) findViewById(R.id.sp_joystick);

		// Only a value of exactly 1 shows the joystick bar; any other value hides it.
		if (1 == supportJoystick) {
			jsBar.setVisibility(View.VISIBLE);
		} else {
			jsBar.setVisibility(View.GONE);
		}
	}
}
