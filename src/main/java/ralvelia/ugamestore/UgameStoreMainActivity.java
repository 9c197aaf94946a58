/*
 * Main tab screen of the store. It is built in onCreate in a fixed order. First it reads screen
 * metrics and the version code, trims background processes and sets up the sliding left menu and
 * the views inside it. Next it starts the download and push services, logs in with stored
 * credentials or falls back to guest/device registration, and registers two broadcast receivers.
 * Finally it builds five intent-backed tabs and requests the popup ad and search tips. Network
 * requests through XiaouApi hand their results to callback objects built with a reference to this
 * activity. The non-private methods here update views and preferences for whoever holds that
 * reference. Shared state is the static UserPrefs fields, the "MenuSetting" and "UserInfo"
 * preference files keyed by user id, and the context field. context is set in onCreate and nulled
 * in onDestroy, and most helpers check it.
 */
package ralvelia.ugamestore;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.gamepad.GamePadUpdater;
import ralvelia.ugamestore.network.DeviceInfo;
import ralvelia.ugamestore.network.UserPrefs;
import ralvelia.ugamestore.network.VolleyClient;
import ralvelia.ugamestore.network.XiaouApi;
import ralvelia.ugamestore.download.DownloadService;
import ralvelia.ugamestore.subactivity.CategoriesActivity;
import ralvelia.ugamestore.subactivity.CategoriesZHActivity;
import ralvelia.ugamestore.subactivity.CollectionActivity;
import ralvelia.ugamestore.subactivity.GameDetailActivity;
import ralvelia.ugamestore.subactivity.HomeActivity;
import ralvelia.ugamestore.subactivity.JoystickActivity;
import ralvelia.ugamestore.subactivity.ManageActivity;

/**
 * UGameStore商店程序的主入口程序运行在手机的主窗口
 * 
 */
@SuppressLint("NewApi")
public class UgameStoreMainActivity extends ActivityGroup {

	/** 标签对应的activity */
	private static Class activityClasses[] = {
			HomeActivity.class, // 主页
			CategoriesZHActivity.class, // 分类
			JoystickActivity.class, // VS模拟器
			CollectionActivity.class,
			ManageActivity.class, // 管理
	};

	/** 标签标题 */
	private static int titleResIds[] = {
			R.string.featured_str, // 主页
			R.string.categories_str, // 分类
			R.string.vs_str,// VS模拟器
			R.string.special_str, // 专辑
			R.string.manage_str, // 管理
	};

	/** 标签对应的图标 未选中时 */
	private static int iconResIds[] = {
			R.drawable.fea_tabhost_icon,	// 主页
			R.drawable.cat_tabhost_icon,	// 分类
			R.drawable.vs_tabhost_icon,		// VS模拟器
			R.drawable.spe_tabhost_icon,	// 专辑
			R.drawable.man_tabhost_icon,	// 管理
	};
	
	/** 启动异步任务 */
	Handler handler;

	/** 异步任务句柄 */
	private Runnable	startupRunnable;
	
	/** 用户设置区域 */
	private TabHost 	tabHost = null;
	/**
	 * Package-private view fields are reachable from the listener and callback classes in this
	 * package that receive this activity.
	 */
	ImageView 	userIconView;	//用户头像
	TextView 	userNameView;	//用户名称	
	TextView 	userIdView;		// 用户ID 
	private TextView 	userCoinView;			// 用户金币
	private ImageView 	userIconPointView;		// 头像右上角提示图标
	private TextView 	qdcjItemView;			// 签到 抽奖 菜单
	private TextView 	jfrwItemView;			// 积分任务 菜单
	private TextView 	jfdjItemView;			// 积分兑奖 菜单
	TextView 	wdlpItemView;			// 我的礼品 菜单
	ImageView	menuButtonView;			// 主窗口左上角按键
	Button	 	searchButton;			// 主窗口搜索框
	private ImageView	redDotView;		// 主窗口左上角红点图标
	
	/** 屏幕宽度 */
	private int		screenWidth;
	/** 屏幕高度 */
	private int		screenHeight;
	/** 屏幕密度 */
	private float	density;
	/** 屏幕密度等级 */
	private int		densityDpi;
	
	/** 设备信息存储对象 */
	private SharedPreferences deviceInfoPrefs;
	/** 用户信息存储对象 */
	SharedPreferences userInfoPrefs;
	/**
	 * Opened lazily from the "MenuSetting" file by whichever gift-flag accessor runs first; each
	 * accessor repeats the null check.
	 */
	private SharedPreferences menuPrefs;

	/** 应用实例 */
	private UgameStoreAPP app;
	
	/** 用户上下文环境 */
	Context		context;
	/** 进度对话框 */
	private ProgressDialog progressDialog = null;
	/** 左侧设置菜单 */
	public  SlidingMenu	slidingMenu = null;
	/** 上次点击返回键时间 */
	private long		lastBackTime = 0;
	/** 当前点击返回键时间 */
	private	long		currentBackTime = 0;
	/**
	 * Two back presses with ACTION_UP no more than this many milliseconds apart let the event
	 * reach super; a longer gap only shows the exit toast again.
	 */
	private final int	timeoutMillis = 2000;// 点击两次返回键退出游戏的超时时间
	private boolean		serviceStarted	= false;	// 下载服务启动标志
	/**
	 * Kept within 0..4 by initTabs; onNewIntent also uses -1 to mean "leave the current tab
	 * alone".
	 */
	private int			curTab = 0;					// 当前界面
	/** android 活动管理器 */
	private ActivityManager activityManager = null;
	
	/** 设备内部存储和SD卡信息显示控件 */
	private TextView internalStorageInfoView;
	private ProgressBar internalProgressBar;
	TextView externalStorageInfoView;
	ProgressBar externalProgressBar;
	
	/** 提示列表 */
	List<String> tips = null;
	/** 应用版本号 */
	int		versionCode  = 0;

	int pendingIndex = 0;
	/** 剪切uri定义 */
	private Uri cropUri = null;
	
	/** 相机请求码 */ 
    final int cameraRequestCode = 1;
    final int galleryRequestCode = 2;
    /**
     * The crop request expects the cropped bitmap inline in the "data" extra, while the
     * crop-result request reloads the image from cropUri and rescales it.
     */
    private final int cropRequestCode = 3;
    private final int cropResultRequestCode = 4;
    
    /** 新礼包信息 */
    private final String newJpFlagKey  =  "IFHASNEWJP";
    private final String jpCountKey   =   "JPCOUNT";
	
	int unusedIndex = -1;
	
	String  unusedText  =  "";
	/** 上次弹窗消息ID */
	int lastPopMsgId = -1;
	
	int unusedCounter = -1;	
	
	/** 弹窗广告图片地址 */
	String adImageUrl = "";
	String unusedLabel = "";
	
    Bitmap cachedBitmap = null;
    /** 上次弹窗广告ID */
    int lastPopAdId = -1;
    
    /**新礼包信息 */
    void markNewJpCount(int jpCount) {
    	// After onDestroy clears context this is a no-op, so late network callbacks cannot reach
    	// the preference file.
    	if (context != null) {
    		if (menuPrefs == null) {
    			menuPrefs = context.getSharedPreferences("MenuSetting", Context.MODE_PRIVATE);
    		}
    		SharedPreferences.Editor editor = menuPrefs.edit();
    		// Raises the new-gift flag and records the count that raised it; commit writes
    		// synchronously so hasNewJp sees it immediately.
    		editor.putBoolean(newJpFlagKey + UserPrefs.userId, true);
    		editor.putInt(jpCountKey + UserPrefs.userId, jpCount);
    		editor.commit();
    	}
    }
    
    /** 用更新用户函数 */
    final void updateUserInfoView(int userId, boolean showDialog) {
    	// The ID text is hidden when the dialog-style refresh is requested and shown otherwise.
    	if (showDialog) {
    		if (userIdView != null) {
    			userIdView.setVisibility(View.GONE);
    		}
    	} else {
    		if (userIdView != null) {
    			userIdView.setVisibility(View.VISIBLE);
    		}
    	}
    	// Basic user info is requested for every id, but the gift list and messages below are
    	// requested only for a positive id.
    	XiaouApi.getUserInfoSimple(userId, new PointsCallback(this, showDialog));		
		if (userId > 0) {
			refreshPopupState(userId, showDialog);
			fetchUpdateInfo(userId);
		}
    }
    /** 选择了图片后剪切处理 */
    private void handleCropResult(Intent intent) {
		final Bundle extras = intent.getExtras();
		if (extras != null) {
			// startCrop sets return-data, so the crop activity puts the 128x128 bitmap in this
			// extra; a missing extra or null bitmap uploads nothing.
			Bitmap photo = extras.getParcelable("data");
			if (photo != null) {
				uploadAvatar(photo);
			}
		}
	}

    /** 上传用户头像 */
    private void uploadAvatar(Bitmap bitmap) {
    	final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    	// JPEG quality 60 keeps the upload small; the bytes are then Base64-encoded into a String
    	// for the request body.
    	bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);	//质量压缩到60%
		final byte[] bytes = byteArrayOutputStream.toByteArray();
		final String iconData = new String(Base64Encoder.encode(bytes));
		
		final ProgressDialog preDialog = new ProgressDialog(context);
		// The progress dialog and original bitmap go to the callback, which handles the upload
		// result.
		XiaouApi.updateUserIcon(UserPrefs.userId, iconData, new UploadIconCallback(this, preDialog, bitmap));
    }
    
    /** 显示公告提示框 */
	void showNoticeDialog(CharSequence cs) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(cs);
		builder.setTitle(getString(R.string.game_notice));
		builder.setNegativeButton(R.string.had_know, new DismissClickListener(this));
		final AlertDialog alerDialog = builder.create();
		// Touches outside the box do not close it, so the notice stays until the button is
		// pressed.
		alerDialog.setCanceledOnTouchOutside(false);
		alerDialog.show();
	}

	void updateUserIcon(String iconUrl) {
		// Dropping the cached image for this URL makes the next image load fetch the new avatar.
		VolleyClient.evictImage(iconUrl);
	}
	
	/** 加载提示列表 */
	void loadTips(JSONArray tipArray) {
		// Requires tips to be non-null, which loadTipList guarantees. Entries are appended to what
		// is already there, and a malformed entry is skipped without stopping the loop.
		for (int i = 0; i < tipArray.length(); i++) {
			try {
				JSONObject tipObject = tipArray.getJSONObject(i);
				String tip = tipObject.getString("tip");
				tips.add(tip);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/** 检查用户信息 */
	void checkUserInfo(boolean showDialog) {
		// With stored credentials it logs in; otherwise it clears them and takes the guest/device
		// path.
		if (UserPrefs.loadUser(userInfoPrefs)) {
			Log.w("UgameStoreMainActivity", "UserInfo.checkUserInfoInit OK");
			XiaouApi.login(UserPrefs.userName, UserPrefs.password, new LoginCallback(this, showDialog));
		} else {
			Log.w("UgameStoreMainActivity", "UserInfo.checkUserInfoInit Fail");
			registerGuest(showDialog);
		}
	}

	/** 加载位图资源 */
	private Bitmap loadBitmapFromUri(Uri mImageCaptureUri) {
		Bitmap bitmap = null;
        try {
        	// If the URI cannot be opened the bitmap stays null and the caller skips the upload.
        	bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(mImageCaptureUri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
        Bitmap resizedBitmap = bitmap;
        if (bitmap != null) {
	        // Any size other than 128x128 is scaled to exactly 128x128 with filtering, ignoring
	        // aspect ratio; e.g. 256x200 becomes 128x128.
	        if (bitmap.getWidth() != 128 || bitmap.getHeight() != 128) {
		    	resizedBitmap = Bitmap.createScaledBitmap(bitmap, 128, 128, true);
		    	// The source is recycled only when a new scaled bitmap replaced it; a bitmap
		    	// already 128x128 is returned as is.
		    	bitmap.recycle();	// 立即释放图片资源
	        }
        }
		return resizedBitmap;
	}
	/** 读取版本号 */
	private void readVersionCode() {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// The version code is sent with the message and popup-ad requests; it is 0 if the
			// package lookup fails.
			versionCode = packageInfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			versionCode = 0;
		}
	}
	
	/** 清除新礼包标志 */
	void clearNewJpFlag(int jpCount) {
		if (context != null) {
			if (menuPrefs == null) {
				menuPrefs = context.getSharedPreferences("MenuSetting", Context.MODE_PRIVATE);
			}
			SharedPreferences.Editor editor = menuPrefs.edit();
			// Clears the flag but still records the count, so only a later, larger count raises
			// the flag again.
			editor.putBoolean(newJpFlagKey + UserPrefs.userId, false);
			editor.putInt(jpCountKey + UserPrefs.userId, jpCount);
			editor.commit();
		}
	}
	/** 获取用户礼包列表 */
	private void refreshPopupState(int userId, boolean showDialog) {
		// The request carries no id here; the callback receives this activity to act on the gift
		// list.
		XiaouApi.getUserGiftcodeList(new GiftCodeCallback(this));
	}

	/** 显示弹窗广告对话框 */
	void showAvatarDialog(Bitmap bitmap) {
		if (context != null) {
			// Shows the popup ad dialog holding the given bitmap; closing it needs an in-dialog
			// action because outside touches are ignored.
			final PopAdDialog popAdDialog = new AdClickAction(this, context);
			popAdDialog.setAdBitmap(bitmap);
			popAdDialog.setCanceledOnTouchOutside(false);
			popAdDialog.show();
			
			// The attributes are read after show() so the dialog window exists, then changed and
			// reapplied.
			android.view.WindowManager.LayoutParams lp = popAdDialog.getWindow().getAttributes();  
			// This branch is for low-density, wide screens. At densityDpi 160 and width 800,
			// 800*160/160=800>=600, so a 960x480 ad gets width 640 and height 640*480/960=320. At
			// densityDpi 320 and width 720 it uses 5/6 instead, giving 600x300. Height keeps the
			// bitmap's aspect ratio using integer arithmetic.
			if ((densityDpi <= 160) && ((screenWidth*densityDpi/160) >= 600)) {
				lp.width = screenWidth*4/5;  
				lp.height = (screenWidth*4/5*bitmap.getHeight()/bitmap.getWidth());
			} else {
				lp.width = screenWidth*5/6;  
				lp.height = (screenWidth*5/6*bitmap.getHeight()/bitmap.getWidth());				
			}
			popAdDialog.getWindow().setAttributes(lp);  				
		}
	}

	/** 根据key使cache的一个入口过期 */
	void clearCacheEntry(String cacheKey) {
		final RequestQueue requestQueue = VolleyClient.getRequestQueue();
		if (requestQueue != null) {
			final Cache cache = requestQueue.getCache();
			if (cache != null) {
				final Cache.Entry entry = cache.get(cacheKey);
				if (entry != null) {
					// Zeroing both TTLs keeps the entry but marks it expired, so the next Volley
					// request for this key goes to the network.
					entry.softTtl = 0;
					entry.ttl = 0;
					cache.put(cacheKey, entry);
				}
			}
		}
	}

	/** 初始化用户信息 */
	private void registerGuest(boolean showDialog) {
		// Blanking the name and password marks the session as a guest.
		UserPrefs.userName = "";
		UserPrefs.password = "";
		// A device without a stored record registers first. Otherwise it shows the stored id,
		// refreshes user info and sends the startup report.
		if (!UserPrefs.loadDevice(userInfoPrefs)) {
			Log.w("UgameStoreMainActivity", "UserInfo.checkGuestInfoInit False,need register Device");
			XiaouApi.registerDevice(new AutoLoginCallback(this, showDialog));
		} else {
			if (userIdView != null) {
				userIdView.setText(getString(R.string.id_name) + UserPrefs.userId);
				updateUserInfoView(UserPrefs.userId, false);
			}
			checkVersionName();
		}
	}

	/** 创建TABHOST 标签 */
	private View createTabView(int index) {
		// The local named context is the inflated tab view, not the activity's context field.
		View context = this.getLayoutInflater().inflate(
				R.layout.tabhost_item, null);
		TextView itemname = (TextView) context.findViewById(R.id.itemname);
		itemname.setText(titleResIds[index]);
		ImageView itemicon = (ImageView) context.findViewById(R.id.itemicon);
		itemicon.setBackgroundResource(iconResIds[index]);
		context.setBackgroundResource(R.drawable.tabhost_item_bg);
		return context;
	}
	
	private void startDelayedTask() {
		//一些延时工作
		handler = new Handler();
		startupRunnable = new TextScrollTask(this);
		// Runs the scroll task 5 seconds after startup; onDestroy removes it if it has not yet
		// run.
		handler.postDelayed(startupRunnable, 5000);		
		
	
	}
	/** 加载剪切后的图片并上传头像 */
    private void cropAndUpload(Uri uri) {
		final Bitmap bitmap = loadBitmapFromUri(uri);
		// A null result from loading or decoding means there is nothing to upload.
		if (bitmap != null) {
			uploadAvatar(bitmap);
		}
	}

	/** 弹出进度对话框 */ 
	void showProgress(String progress) {
		// Any dialog still showing is dismissed first, so at most one progress dialog is on
		// screen.
		dismissProgress();
		progressDialog = new ProgressDialog(context);
		if (progressDialog != null) {
			progressDialog.setMessage(progress);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false);
			// Cancelling the dialog, e.g. with back, goes to a listener built with this activity.
			progressDialog.setOnCancelListener(new CancelFinishListener(this));
			progressDialog.show();
		}	
	}
	
	/** 处理直接推送到主界面 */
	private void handlePushIntent() {
		// The -1 default means the intent carries no pushed game; any other id opens that game's
		// detail screen tagged "pushGame".
		final int gameID = getIntent().getIntExtra("pushGameID", -1);
		if (-1 != gameID) {
			final Intent intent = new Intent(context, GameDetailActivity.class);
			intent.putExtra("GameID", gameID);
			intent.putExtra("type", "pushGame");
			startActivity(intent);					
		}		
	}
    final void updateGiftIcon(int jpCount) {
		// Only a count above the stored one raises the flag. With 3 stored, 5 sets flag and count
		// to 5, while 2 changes nothing and the icon just reflects the existing flag.
		if (jpCount > getJpCount()) {
			markNewJpCount(jpCount);
		}
		if (hasNewJp()) {
			if (wdlpItemView != null) {
				// setCompoundDrawables uses the drawable's own bounds, so they are set from its
				// minimum size first.
				Drawable drawable = getResources().getDrawable(R.drawable.menu_lipin_icon_new);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				// wdlpItemView is found only in the Chinese locale, hence the null checks on both
				// branches.
				wdlpItemView.setCompoundDrawables(null, drawable, null, null);
			}
		} else {
			if (wdlpItemView != null) {
				Drawable drawable = getResources().getDrawable(R.drawable.menu_lipin_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				wdlpItemView.setCompoundDrawables(null, drawable, null, null);
			}
		}
    }
    
    /** 接受消息回调 */
    private IntentFilter loginFilter;
	private BroadcastReceiver loginReceiver;
    private void registerLoginReceiver() {
    	// Six app-specific actions share one receiver; onDestroy unregisters it.
    	loginFilter = new IntentFilter();
    	loginFilter.addAction("login_successful");
    	loginFilter.addAction("reg_successful");
    	loginFilter.addAction("ralvelia_network_connect_ok");
    	loginFilter.addAction("ralvelia_update_user_coin");
    	loginFilter.addAction("ralvelia_add_new_jp");
    	loginFilter.addAction("ralvelia_scan_all_jp");
    	loginReceiver = new MainBroadcastReceiver(this);
    	registerReceiver(loginReceiver, loginFilter);
	}
    final void setCoin(int userCoin) {  
		UserPrefs.userType = userCoin;
		if (userCoinView != null) {
			// Besides the label, the value is written into UserPrefs.userType above.
			userCoinView.setText(GenericMethod.buildHighlightedText(getString(R.string.coin_name), " " + userCoin));
		}
    }
	/** SD卡挂载消息回调 */
	private IntentFilter mediaFilter;
	private BroadcastReceiver mediaReceiver;
	private void registerMediaReceiver() {
		mediaFilter = new IntentFilter();
    	mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
    	mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
    	mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
    	mediaFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
    	mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media broadcasts carry file: data URIs, and a filter without a data scheme would not
        // match them.
        mediaFilter.addDataScheme("file");
    	mediaReceiver = new SdCardStateReceiver(this);		
    	registerReceiver(mediaReceiver, mediaFilter);
	}
	
	/** 异步更新用户消息 */
	private void fetchUpdateInfo(int userId) {
		// The callback keeps the user id so the result can be tied to that user's stored
		// popup-message id.
		MessageCallback updateResponse = new MessageCallback(this, userId);
		Log.w("UgameStoreMainActivity", "versionCode = " + versionCode);
		XiaouApi.getUserMsg(versionCode, updateResponse);
	}
	/** 初始化用户信息控件 */
	private void initUserInfoViews() {
		LinearLayout userInfoView = (LinearLayout) findViewById(R.id.user_info_view);
		userIconView   = (ImageView) findViewById(R.id.user_icon);
		userNameView  = (TextView)  findViewById(R.id.user_name);
		userIdView 	   = (TextView)  findViewById(R.id.user_id);
		userCoinView = (TextView)  findViewById(R.id.user_coin);
		userIconPointView = (ImageView) findViewById(R.id.user_icon_point);
		if (userIconView != null) {
			// Shows a rounded built-in default avatar until loadUserIcon fetches the real one.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_user);
			bitmap = GenericMethod.getRoundedBitmap(bitmap, 0.0f);
			userIconView.setImageBitmap(bitmap); 			
		}
		// Tapping the whole info area starts login, while the avatar itself, below, starts the
		// icon upload flow.
		userInfoView.setOnClickListener(new LoginClickListener(this));
		// 头像点击事件
		userIconView.setOnClickListener(new UploadIconClickListener(this));
	}

	
	/** 加载上次弹窗消息ID到全局变量中 */
	final void loadLastPopMsgId(int userId) {
		if (context != null) {
			final SharedPreferences sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			try {
				// The key has the user id appended. Missing keys give -1, and a value stored as
				// another type throws ClassCastException and is treated as 0.
				lastPopMsgId = sp.getInt("lastPopMSGID" + userId, -1);
			} catch (ClassCastException e) {
				e.printStackTrace();
				lastPopMsgId = 0;
			}
		}
	}
	/** 初始化左侧设置菜单界面控件 */
	private void initMenuViews() {
		RelativeLayout updateItemView = (RelativeLayout) findViewById(R.id.update_item);
		updateItemView.setOnClickListener(new UpdateClickListener(this));
		
		// 分享游戏厅 按钮
		RelativeLayout shareItemView = (RelativeLayout)findViewById(R.id.share_item);
		shareItemView.setOnClickListener(new ShareAppClickListener(this));
		
		RelativeLayout libaoItemView = (RelativeLayout) findViewById(R.id.libao_item);
		// The libao entry is shown only outside the Chinese locale, the reverse of the panel in
		// initZhFunViews.
		if (!GenericMethod.isChineseLocale()) {
			libaoItemView.setVisibility(View.VISIBLE);	
			libaoItemView.setOnClickListener(new LibaoClickListener(this));	
		} else {
			libaoItemView.setVisibility(View.GONE);
		}
		RelativeLayout feedbackItemView = (RelativeLayout) findViewById(R.id.feedback_item);
		feedbackItemView.setOnClickListener(new FeedbackClickListener(this));
		RelativeLayout bdtbItemView = (RelativeLayout) findViewById(R.id.bdtb_item);
		bdtbItemView.setOnClickListener(new ForumClickListener(this));
		
		/* 关于游戏厅 按钮事件 */
		RelativeLayout aboutItemView = (RelativeLayout) findViewById(R.id.about_item);
		aboutItemView.setOnClickListener(new AboutClickListener(this));

		// 显示当前版本
		final TextView versionInfoView = (TextView) findViewById(R.id.version_info);
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// If the package lookup fails, the version label keeps its layout text.
			versionInfoView.setText(getString(R.string.cur_version_str) + packageInfo.versionName);
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// 显示存储使用状况
		internalStorageInfoView = (TextView) findViewById(R.id.internal_storage_info);
		internalProgressBar = (ProgressBar) findViewById(R.id.internal_process_bar);
		externalStorageInfoView = (TextView) findViewById(R.id.external_storage_info);
		externalProgressBar = (ProgressBar) findViewById(R.id.external_process_bar);
		// Only the available figure is divided by 1024 before subtracting. E.g. a total of 16384
		// and available 4096 after the division give used 12288. That displays "12.0G/16.0G" after
		// rounding to two decimals with Math.round(x*100)/100.0, and progress 12288*100/16384 =
		// 75.
		float availInternalRomSize = DeviceInfo.getAvailableInternalRom()/1024;
		float internalRomSize = DeviceInfo.getInternalRomSize();
		float usedInternalRomSize = internalRomSize - availInternalRomSize;
		//保留两位小数
		internalStorageInfoView.setText(((float) (Math.round(usedInternalRomSize/1024*100)/100.0)) + "G" 
				+ "/" + ((float) (Math.round(internalRomSize/1024*100)/100.0)) + "G");
		internalProgressBar.setProgress((int)(usedInternalRomSize*100/internalRomSize));
		
		// Without a mounted card the external line shows a notice and an empty bar.
		if (DeviceInfo.isSdcardMounted()) {
			float availSdcardRomSize = DeviceInfo.getAvailableSdcardSize()/1024;
			float sdcardRomSize = DeviceInfo.getSdcardRomSize();
			float usedSdcardRomSize = sdcardRomSize - availSdcardRomSize;
			externalStorageInfoView.setText(((float) (Math.round(usedSdcardRomSize/1024*100)/100.0)) + "G" 
					+ "/" + ((float) (Math.round(sdcardRomSize/1024*100)/100.0)) + "G");
			externalProgressBar.setProgress((int)(usedSdcardRomSize*100/sdcardRomSize));			
		} else {
			externalStorageInfoView.setText(context.getString(R.string.found_no_sdcard));
			externalProgressBar.setProgress(0);
		}
	}

	final void saveLastPopMsgId(int userId) {
		// Persists the current lastPopMsgId under the per-user key so the same message is
		// recognised on later launches.
		if (context != null) {
			final SharedPreferences sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("lastPopMSGID" + userId, lastPopMsgId);
			editor.commit();
		}
	}

	private void initZhFunViews() {
		LinearLayout zhFunView = (LinearLayout)findViewById(R.id.zh_fun_view);
		// The four reward menu views are looked up and wired only in the Chinese locale; elsewhere
		// their fields stay null.
		if (GenericMethod.isChineseLocale()) {
			zhFunView.setVisibility(View.VISIBLE);
			qdcjItemView = (TextView)findViewById(R.id.qdcj_item);
			jfrwItemView = (TextView) findViewById(R.id.jfrw_item);
			jfdjItemView = (TextView) findViewById(R.id.jfdj_item);
			wdlpItemView = (TextView) findViewById(R.id.wdlp_item);
			qdcjItemView.setOnClickListener(new AttendClickListener(this));
			jfrwItemView.setOnClickListener(new TaskClickListener(this));
			jfdjItemView.setOnClickListener(new GiftClickListener(this));
			wdlpItemView.setOnClickListener(new MyGiftClickListener(this));			
		} else {
			zhFunView.setVisibility(View.GONE);
		}
	}
	
	final void setNewJpFlag() {
		if (context != null) {
			if (menuPrefs == null) {
				menuPrefs = context.getSharedPreferences("MenuSetting", Context.MODE_PRIVATE);
			}
			SharedPreferences.Editor editor = menuPrefs.edit();
			// Sets only the flag; the stored count is left as it was.
			editor.putBoolean(newJpFlagKey + UserPrefs.userId, true);
			editor.commit();
		}
	}
	
	/**
	 * Unlike the setters it does not check context, so it must run while the activity is alive;
	 * the flag defaults to false.
	 */
	private  Boolean  hasNewJp() {
		if (menuPrefs == null) {
			menuPrefs = context.getSharedPreferences("MenuSetting", Context.MODE_PRIVATE);
		}		
		return Boolean.valueOf(menuPrefs.getBoolean(newJpFlagKey + UserPrefs.userId, false));
	}
	
	private int getJpCount() {
		if (menuPrefs == null) {
			menuPrefs = context.getSharedPreferences("MenuSetting", Context.MODE_PRIVATE);
		}	
		// Returns 0 when no count has been stored for this user.
		return menuPrefs.getInt(jpCountKey + UserPrefs.userId, 0);
	}
	
	/** 初始化主窗口左上角按键、搜索框以及底部更新和删除按键 */
	private void initMainButtons() {
		menuButtonView = (ImageView) findViewById(R.id.menu_btn);
		// The top-left button gets a RefreshClickListener.
		menuButtonView.setOnClickListener(new RefreshClickListener(this));
		redDotView = (ImageView)findViewById(R.id.red_dian);		
		searchButton  = (Button) findViewById(R.id.serach_btn);			
		searchButton.setOnClickListener(new SearchClickListener(this));
		// densityDpi/160 converts dp to pixels. At densityDpi 320 and width 720 the search box is
		// 720-282=438 wide and 62 high with 10-pixel side margins, filling the space right of the
		// menu button.
		RelativeLayout.LayoutParams lperrcount = new RelativeLayout.LayoutParams(
				screenWidth-densityDpi*141/160, densityDpi*31/160);
		lperrcount.setMargins(densityDpi*5/160, 0, densityDpi*5/160, 0);
		lperrcount.addRule(RelativeLayout.CENTER_VERTICAL);
		lperrcount.addRule(RelativeLayout.RIGHT_OF, menuButtonView.getId());
		searchButton.setLayoutParams(lperrcount); 
		
		// 底部更新按钮
		Button updateMainButton  = (Button) findViewById(R.id.update_btn);
		// 更新按钮事件监听
		updateMainButton.setOnClickListener(new UpdateListClickListener(this));

		// 删除按钮事件监听
		Button uninstallMainButton  = (Button) findViewById(R.id.uninstall_btn);
		uninstallMainButton.setOnClickListener(new UninstallClickListener(this));
	}
	
	/** 初始化主窗口的Tab标签 */
	private void initTabs() {
		// 初始化TabHost容器
		tabHost = (TabHost) findViewById(R.id.tabhost);				
		// The LocalActivityManager overload is what lets tab content be an Intent inside this
		// ActivityGroup.
		tabHost.setup(); 
		tabHost.setup(this.getLocalActivityManager());	
		// 在TabHost创建标签，然后设置该标题布局和标题的图标
		for (int i = 0; i < 5; i++) {
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(getString(titleResIds[i]));
			tabSpec.setIndicator(createTabView(i));
			Intent intent;
			// Outside the Chinese locale the second tab swaps in CategoriesActivity for the listed
			// class.
			if (1 == i && !GenericMethod.isChineseLocale()) {
				intent = new Intent(this, CategoriesActivity.class);
			} else {
				intent = new Intent(this, activityClasses[i]);				
			}
			tabSpec.setContent(intent);
			tabHost.addTab(tabSpec);
		}
		tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
		// The extra picks the starting tab; out-of-range values such as 7 or -2 fall back to 0.
		curTab = getIntent().getIntExtra("initCurTab", 0);
		if ((curTab > 4) || (curTab < 0)) {
			curTab = 0;
		}
		tabHost.setCurrentTab(curTab);
	}
	
	/** 初始化配置文件 */
	private void initPreferences() {
		deviceInfoPrefs = context.getSharedPreferences("DeviceInfo", Context.MODE_PRIVATE);
		// A failed device-info load is only logged; startup continues.
		if(!DeviceInfo.loadDeviceInfo(context, deviceInfoPrefs)) {
			Log.w("UgameStoreMainActivity", "DeviceInfo.checkDeviceInfoInit False");
		}		
		// userInfoPrefs must be set before checkUserInfo and registerGuest read it, which
		// onCreate's order ensures.
		userInfoPrefs = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
	}
	
	@SuppressLint("NewApi")
	/** 加载用户头像 */
	final void loadUserIcon() {
		if (UserPrefs.iconUrl != null) {
			// The icon is requested at most 120x120; with no icon URL only a log line is written.
			VolleyClient.getImageLoader().get(UserPrefs.iconUrl, new IconLoadListener(this), 120, 120);
		} else {
			Log.w("UgameStoreMainActivity","aaaaaaaa");
		}
		// Loading the icon also hides the red-dot indicators on the avatar and the menu button.
		if (userIconPointView != null) {
			userIconPointView.setVisibility(View.GONE);
		}
		if (redDotView != null) {
			redDotView.setVisibility(View.GONE);
		}
	}
	/** 删除进度对话框 */
	final void dismissProgress() {
		if ((progressDialog != null) && (progressDialog.isShowing())) {
			progressDialog.dismiss(); 
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored; every handled request code depends on
		// RESULT_OK.
		if (resultCode == RESULT_OK) {
            Uri uri;
			switch (requestCode) {
			case cameraRequestCode:
				// The camera path reads a fixed file in external storage and sends it to the crop
				// screen.
				File tmp_pic_file =  new File(Environment.getExternalStorageDirectory()+"/xuusericon.jpg");
				uri = Uri.fromFile(tmp_pic_file);
				startCrop(uri);
				break;
			case galleryRequestCode:
				if (data != null) {
					uri = data.getData();
					startCrop(uri);
				}
				break;
			// The crop result is handled inline through handleCropResult.
			case cropRequestCode:
				if (data != null) {
					handleCropResult(data);
				}
				break;	
			case cropResultRequestCode:
				if (cropUri != null) {
					cropAndUpload(cropUri);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	final void checkVersionName() {
		String versionName;
		try {
			final PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			// The startup report still goes out when the version name cannot be read, using
			// "unknown".
			versionName = "unknown";
		}		
		XiaouApi.startup(versionName, new EmptyResponseCallback(this));
	}	
	/** 读取搜索提示列表 */
	final void loadTipList() {
		// The list exists before the request so loadTips can append to it when the response
		// arrives.
		if (tips == null) {
			tips = new ArrayList<String>();
		}
		XiaouApi.getSearchTip(new TipListCallback(this));
	}	
	/** 加载广告信息 */
	private void loadAdInfo() {
		final PopupAdCallback popupResponse = new PopupAdCallback(this);
		// The popup ad request sends the version code read in onCreate.
		XiaouApi.getPopAd(versionCode, popupResponse);
	}

	final void loadAdImage() {
		// Uses whatever adImageUrl holds at call time, with decoding capped at 960x960.
		VolleyClient.getImageLoader().get(adImageUrl, new PopupImageListener(this), 960, 960);
	}	
	
	final void loadLastPopAdId() {
		if (context != null) {
			final SharedPreferences sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			try {
				// Same fallback rules as the message id: -1 when absent, 0 on a type mismatch.
				lastPopAdId = sp.getInt("lastPopADID", -1);
			} catch (ClassCastException e) {
				e.printStackTrace();
				lastPopAdId = 0;
			}
		}
	}
	
	final void saveLastPopAdId() {
		if (context != null) {
			final SharedPreferences sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("lastPopADID", lastPopAdId);
			editor.commit();
		}
	}
	
	@Override
	/** 初始化主界面 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ugame_store_main);		
		// context is set before any helper runs, because almost all of them guard on or use it.
		context = this;
		// Metrics must be read before the sliding-menu offset and the search-box layout, which
		// depend on them.
		initScreenMetrics();
		readVersionCode();
		// The activity manager must be set before clearMemory, which dereferences it.
		activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		clearMemory();
		app = (UgameStoreAPP) getApplicationContext();
		app.loadInstalledPackages(context);
		VolleyClient.init(context);
       
		com.a.a.f.c(context);
		com.a.a.f.a(false);
		// 创建左侧菜单
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		// The main content stays visible by a fifth of the screen width when the menu is open,
		// e.g. 216 px on a 1080-wide screen.
		slidingMenu.setBehindOffset(screenWidth/5);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		// The menu layout is set before initZhFunViews and initMenuViews, which look up views
		// inside it.
		slidingMenu.setMenu(R.layout.setting_menu);
		app.setSlidingMenu(slidingMenu);
		initZhFunViews();
		initMenuViews();
		initMainButtons();
		initUserInfoViews();

		startService(new Intent(this, DownloadService.class));
		startService(new Intent(this, UGamePush.class));
		// Preferences are opened before checkUserInfo reads stored user data.
		initPreferences();
		checkUserInfo(true);
		registerLoginReceiver();
		registerMediaReceiver();
		initTabs();
		loadAdInfo();
		handlePushIntent();
		loadTipList();
		// Schedules the delayed task whose Runnable onDestroy removes.
		startDelayedTask();
		// 启动手柄读取线程
    	(new Thread(new GamePadUpdater(context))).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu items are added; the menu key is handled in dispatchKeyEvent.
		return true;
	}
	
	@Override
	/** 捕捉菜单按键事件和返回键事件 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Menu key release toggles the side menu, and the event still continues to super.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_MENU) && (event.getAction() == KeyEvent.ACTION_UP)) {
			if (slidingMenu != null) {
				slidingMenu.toggle();
			}
		}
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
			// The exit check runs only when slidingMenu is null or its menu is not showing.
			// Otherwise the menu is closed and the key is consumed without reaching super.
			if ((slidingMenu == null) || !slidingMenu.isMenuShowing()) {
//				进行两次按键检测，在timeoutMillis内退出游戏
//				如果超过timeoutMillis，记录本次返回键时间
				currentBackTime = System.currentTimeMillis();
				// On the first press, or when more than 2000 ms have passed, the time is recorded
				// and a toast shown. E.g. presses at 10000 and 11500 ms are 1500 apart, so the
				// second falls through to super's back handling.
				if ((lastBackTime == 0) || (currentBackTime - lastBackTime) > timeoutMillis) {
					lastBackTime = currentBackTime;
					GenericMethod.showShortToast(context, this.getString(R.string.back_quit_game));
					return false;
				}
			} else {
				slidingMenu.toggle();
				return false;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	/** 读取屏幕密度，分辨率 */
	private void initScreenMetrics() {
		if (Build.VERSION.SDK_INT >= 17) {
			//JELLY_BEAN_MR1 (Jelly Bean for API 17)
		}
		final DisplayMetrics displayMetrics = new DisplayMetrics();
	    // Fills the metrics from the default display; density, densityDpi and pixel sizes are
	    // cached in fields.
	    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);	   
	    density = displayMetrics.density;
	    densityDpi = displayMetrics.densityDpi;
	    screenWidth = displayMetrics.widthPixels;
	    screenHeight = displayMetrics.heightPixels;
	}

	/** 获取可用内存(MB) */
	private long getAvailMemory() {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
		activityManager.getMemoryInfo(mi);  
		// Available bytes are divided down to whole megabytes.
		long memSize = mi.availMem / (1024 * 1024);
		return memSize;
	}
	
	/* 清理后台进程释放内存 */
	public void clearMemory() {
		// A null process list skips the loop, so the toast then reports 0.
		List l = activityManager.getRunningAppProcesses();  
		Iterator i = (l != null) ? l.iterator() : null; 
		long cleavarSize = 0;
		long availSize = getAvailMemory();
		while (i != null && i.hasNext()) {  
			ActivityManager.RunningAppProcessInfo runningProcess = (ActivityManager.RunningAppProcessInfo) i.next();
			// Only processes whose importance value is above 300 are trimmed; system apps in their
			// package list are skipped.
			if (runningProcess.importance > 300) {
				String pkgList [] = runningProcess.pkgList;
				for (int j = 0; j < pkgList.length; j++) {
					if (!GenericMethod.isSystemApp(context, pkgList[j])) {
						activityManager.killBackgroundProcesses(pkgList[j]);
					}					
				}
			}			
		} 
		// Memory can also drop while the loop runs, so a negative difference is reported as 0.
		cleavarSize = getAvailMemory() - availSize;
		if (cleavarSize < 0) {
			cleavarSize = 0;
		}
		String message = String.format(getString(R.string.clear_memory_str), cleavarSize);
		GenericMethod.showLongToast(context, message);

	}
	
	public void startCrop(Uri uri) {
	    // Requests a square 1:1 crop at 128x128, returned inline because return-data is set; the
	    // result arrives under cropRequestCode.
	    Intent intent = new Intent("com.android.camera.action.CROP");
	    intent.setDataAndType(uri, "image/*");
	    
	    intent.putExtra("crop", "true");
	    
	    intent.putExtra("aspectX", 1);
	    intent.putExtra("aspectY", 1);
	    
	    intent.putExtra("outputX", 128);
	    intent.putExtra("outputY", 128);
	    intent.putExtra("return-data", true);
	    startActivityForResult(intent, cropRequestCode);
	}
	
	@Override
	/** 清理工作 */
	protected void onDestroy() {
		super.onDestroy();
		// handler is always created in onCreate, so the pending startup task is removed here.
		handler.removeCallbacks(startupRunnable);
		VolleyClient.destroy(context);
		if (loginReceiver != null) {
			unregisterReceiver(loginReceiver);
		}
		if (mediaReceiver != null) {
			unregisterReceiver(mediaReceiver);
		}
		if (serviceStarted) {
			serviceStarted = false;
			stopService(new Intent(context, DownloadService.class));
			// 释放被引用的数据
			if (app != null) {
				app.releaseData();			
			}
		}
		// Resets the update manager's shared state for this context.
		UpdateManager.getInstance(context).reset();
		// Nulling context turns the guarded helpers into no-ops for callbacks that arrive after
		// destruction.
		this.context = null;
		Log.w("UgameStoreMainActivity", "start onDestroy~~~");
	}

	@Override
	/** 从推送接收消息 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets handlePushIntent and the tab extra read the new one.
		setIntent(intent);
		// Here the default is -1, meaning keep the current tab. Values outside -1..4, such as 9 or
		// -3, become 0.
		curTab = getIntent().getIntExtra("initCurTab", -1);
		if ((curTab > 4) || (curTab < -1)) {
			curTab = 0;
		}
		// Switching tabs also closes the side menu if it is open.
		if ((tabHost != null) && (-1 != curTab)) {
			tabHost.setCurrentTab(curTab);
			if (slidingMenu != null) {
				if (slidingMenu.isMenuShowing()) {
					slidingMenu.toggle();
				}
			}			
		}
		handlePushIntent();
	}
	/**
	 * The remaining lifecycle overrides only call super and log.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.e("UgameStoreMainActivity", "start onPause~~~");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("UgameStoreMainActivity", "start onRestart~~~");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("UgameStoreMainActivity", "start onResume~~~");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e("UgameStoreMainActivity", "start onStart~~~");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e("UgameStoreMainActivity", "start onStop~~~");
	}

}
