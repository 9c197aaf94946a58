/*
 * Shows a list of tasks fetched from the server and merges each game task with the locally known
 * download, unzip and install state. Taps on a row become broadcasts that start, pause, resume,
 * unzip, install or launch a game, and the broadcasts that come back drive row state through the
 * update methods. Sharing loads a thumbnail into thumbBitmap, then sends a Weibo or WeChat
 * request. A successful share is reported to the server, and a changed coin value is broadcast to
 * the rest of the app. The activity is the shared state that its helper callbacks, receiver,
 * handler and adapter all read and change.
 */
package ralvelia.ugamestore.subactivity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.UgameStoreAPP;
import ralvelia.ugamestore.UmengBaseActivity;
import ralvelia.ugamestore.adapter.GameInfo;
import ralvelia.ugamestore.adapter.GameListAdapter;
import ralvelia.ugamestore.adapter.GameListItem;
import ralvelia.ugamestore.auth.TokenStore;
import ralvelia.ugamestore.download.DownloadDatabase;
import ralvelia.ugamestore.download.DownloadTask;
import ralvelia.ugamestore.download.DownloadTask2;
import ralvelia.ugamestore.network.DeviceInfo;
import ralvelia.ugamestore.network.UserPrefs;
import ralvelia.ugamestore.network.VolleyClient;
import ralvelia.ugamestore.network.XiaouApi;
import ralvelia.ugamestore.StatisticsHelper;

/**
 * Also acts as the Weibo share response handler, so the SDK can deliver results to onResponse.
 */
public class JFTaskActivity extends UmengBaseActivity implements IWeiboHandler.Response{
    //Handlers & Receivers
	private BroadcastReceiver receiver;
    /**
     * Lists every download, unzip, install and share action the single receiver listens for. It is
     * built in registerReceivers.
     */
    private IntentFilter intentFilter;
    /**
     * Built in onCreate; sendShareMessage posts through it, so it must not run before onCreate.
     */
    private TaskMessageHandler handler;
    
    //Common UI Fields
	private int screenWidth;
    private int screenHeight;
    /**
     * Screen metrics are filled once by initScreenMetrics and passed to the adapter constructor.
     */
    private float density;
    private int densityDpi;
    
    //List View Fields
    ListView listView = null;
    /**
     * Wraps taskList, so any change to that list needs adapter.notifyDataSetChanged to show up.
     */
    GameListAdapter adapter;
    /**
     * Set to null in onDestroy, which notifyCoinUpdate checks so that late callbacks do not
     * broadcast.
     */
    Context context;
    Button refreshButton;
	ImageView loadingIcon;
	AnimationDrawable loadingAnimation;
	TextView emptyText;
    
	//Download Task Fields
	private UgameStoreAPP app;
    /**
     * Holds GameListItem rows: group headers with type 0 and task rows, in display order;
     * positions in the ListView follow it after any header views.
     */
    List taskList;
    /**
     * Elements are DownloadTask2; null when the application had no list, in which case
     * downloadedTasks is read from the database instead.
     */
    private Vector downloadingTasks=null;
    /**
     * Elements are DownloadTask; only filled on the database path in onCreate.
     */
    private Vector downloadedTasks=null;
    /**
     * Elements are DownloadTask; searched for games that are not in the downloading or downloaded
     * lists.
     */
    private Vector waitingTasks=null;
    
    //Global Status
    private int coinCount=0;
    
    //Progress Dialog
    private ProgressDialog progressDialog;
    
    //Share fields
    IWXAPI wxApi;
    private IWeiboShareAPI weiboApi = null;
    /**
     * shareToWeibo sends only when this equals 2, which is its initial value.
     */
    private int weiboMode = 2;
    
    /**
     * Thumbnail shared by both share paths; it is used only while non-null and not recycled, and
     * it is never recycled here.
     */
    Bitmap thumbBitmap=null;
    boolean shareFlag=false;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	//Init Download Task Data
    	app = (UgameStoreAPP) getApplicationContext();
    	// The application keeps the live lists; if either is null, the database snapshot below is
    	// used instead.
    	downloadingTasks = app.getItemList();
        waitingTasks = app.getHistoryList();
        if(downloadingTasks!=null && waitingTasks!=null){
        	Log.w("JFTaskActivity", "Service Init OK");
        }else{
        	//如果服务未被启动
        	Log.w("JFTaskActivity", "Maybe Service is not Init");
        	//从数据库中恢复数据，以便进行数据同步
        	DownloadDatabase db=DownloadDatabase.getInstance(this);
        	downloadedTasks=db.getPendingGames();
        	waitingTasks=db.getCompletedGames();
        	DownloadDatabase.release();			
        }
        //Register Receivers
        registerReceivers();
        
        //Init UI Components
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tasklist);
		context=this;
        // Must run before the adapter is built, since the adapter takes the measured width, height
        // and dpi.
        initScreenMetrics();
        coinCount = UserPrefs.userType;
        
        handler = new TaskMessageHandler(this);
		initViews();
		
		// getting list view group
		listView = (ListView) findViewById(R.id.mlistview);
		
        //Create Adapter, setup & refresh
        taskList=new ArrayList<GameInfo>();
        adapter = new JFTaskAdapter(this, context, taskList, screenWidth, screenHeight, densityDpi);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new JFTaskItemClickListener(this));
        refreshTasks(true);
        
        //Init Weibo API
        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();		// 将应用注册到微博客户端
		if (savedInstanceState != null) {
			weiboApi.handleWeiboResponse(getIntent(), this);// 当 Activity 被重新初始化时（该 Activity 处于后台时，可能会由于内存不足被杀掉了），
															// 需要调用此函数来接收微博客户端返回的数据。执行成功，返回 true，并调用
															// {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
		}
        
        //Init WeChat API
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
    	wxApi.registerApp("YOUR_WEIXIN_APP_ID");
	}

	@Override
	protected void onResume() {
		// Page tracking goes through the base class helper with the same page name that onPause
		// uses.
		super.onResumePage("JFTaskPage"); 
		coinCount = UserPrefs.userType;
		Log.e("JFTaskActivity", "start onResume~~~");
	}
	

    @Override
	protected void onPause() {
    	super.onPausePage("JFTaskPage"); 
		// Broadcasts only when the value changed while the screen was visible, then syncs the
		// snapshot so the next pause does not send it again.
		if(coinCount != UserPrefs.userType) {
			Intent intent=new Intent("ralvelia_update_user_coin");
			context.sendBroadcast(intent);
			coinCount = UserPrefs.userType;
		}
		Log.e("JFTaskActivity", "start onPause~~~");
	}
    
	@Override
	protected void onStart() {
		super.onStart();
		Log.e("JFTaskActivity", "start onStart~~~");
	}
	
	@Override
	protected void onDestroy() {
    	super.onDestroy();
    	// Cleared first so callbacks that finish after destruction see null and skip their
    	// broadcast.
    	context=null;
		// Pairs with registerReceivers in onCreate.
		unregisterReceiver(receiver);
		wxApi.unregisterApp();
		Log.e("JFTaskActivity", "start onDestroy~~~");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.e("JFTaskActivity", "start onStop~~~");
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("JFTaskActivity", "start onRestart~~~");
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo client returns the share result by relaunching this activity with a new
        // intent; this routes it to onResponse.
        weiboApi.handleWeiboResponse(intent, this);
    }
	
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Only errCode 0 is treated as success and reported to the server; every other code is
		// ignored.
		switch (baseResp.errCode) {
		case 0:
			//"响应成功"
			reportShareSuccess("weibo");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Packs the text, icon URL and page URL under the keys msg, iconurl and weburl, then hands
	 * them to the handler as one message with the given what code.
	 */
	void sendShareMessage(int what, String message, String icon, String url) {
		Message msg = new Message();
		msg.what = what;
		
		Bundle bundle = new Bundle();
		bundle.putString("msg", message);
		bundle.putString("iconurl", icon);
		bundle.putString("weburl", url);
		msg.setData(bundle);
		
		handler.sendMessage(msg);
	}
	
	/**
	 * 获取分享图片
	 * @param shareType	
	 * @param icon
	 * @param msg
	 * @param url
	 */
	void loadShareImage(final String shareType, String icon, String msg, String url) {
		// The spinner stays up until the image callback or the cancel listener dismisses it.
		showProgress(getString(R.string.loading_str));
		// Requests the icon scaled to at most 96 by 96 pixels; the listener gets the share type,
		// text and URLs to continue the share once the bitmap arrives.
		VolleyClient.getImageLoader().get(icon, new ShareImageListener(this,
				shareType, msg, icon, url), 96, 96);
	}
	
	/**
	 * 访问服务器获取分享数据
	 * @param shareType	
	 */
	final void fetchServerData(String shareType) {
		// The server's share data for the type is passed to ShareGameCallback together with that
		// type.
		XiaouApi.getShareData(shareType,
				new ShareGameCallback(this, shareType));
	}
	
	void shareToWeibo(String msg, String url) {
		GenericMethod.showLongToast(context, getString(R.string.open_weibo_info));
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = createTextObject(msg + url);
		// Null when there is no usable thumbnail, so the message then carries text only.
		weiboMessage.imageObject = createImageObject();
		// 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		if (weiboMode == 2) {
			AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
					"https://api.weibo.com/oauth2/default.html", null);
			// When no token is stored, an empty string is passed; the AuthInfo and listener are
			// given alongside it.
			Oauth2AccessToken accessToken = TokenStore.loadToken(getApplicationContext());
			String token = "";
			if (accessToken != null) {
				token = accessToken.getToken();
			}
			weiboApi.sendRequest(this, request, authInfo, token,
					new WeiboLoginListener(this));
		}
	}
	
	private TextObject createTextObject(String msg) {
		TextObject textObject = new TextObject();
		textObject.text = msg;
		return textObject;
	}

	/**
	 * Returns null rather than wrapping a missing or recycled bitmap, since a recycled bitmap
	 * cannot be read.
	 */
	private ImageObject createImageObject() {
		ImageObject imageObject = null;
		if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
			imageObject = new ImageObject();
			imageObject.setImageObject(thumbBitmap);
		}
		return imageObject;
	}

	/**
	 * Prefixes the type to the current time in milliseconds, for example "webpage" and 12345 give
	 * "webpage12345"; a null type gives just the number.
	 */
	private String createTransactionId(String type) {
		String ret = "";
		if (type == null) {
			ret = String.valueOf(System.currentTimeMillis());
		} else {
			ret = type + String.valueOf(System.currentTimeMillis());
		}
		return ret;
	}
	
	/**
	 * 分享到微信
	 * 
	 * @param message
	 * @param weburl
	 */
	void shareToWeixin(String message, String weburl) {
		GenericMethod.showLongToast(context, getString(R.string.open_weixin_info));
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = weburl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = message;
		msg.description = message;
		// The field thumbnail is encoded without recycling, because it stays owned by this
		// activity.
		if(thumbBitmap!=null && !thumbBitmap.isRecycled()) {
			msg.thumbData = bitmapToPngBytes(thumbBitmap, false);
		} else {
			//Use the app icon when there is no thumbnail
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.umidoicon);
			// The decoded app icon is recycled after encoding, since nothing else holds it.
			msg.thumbData = bitmapToPngBytes(thumb, true);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = createTransactionId("webpage");
		req.message = msg;
		// Targets the WeChat timeline scene rather than a single chat.
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}
	
	/**
	 * PNG is lossless, so the quality argument of 100 does not shrink the output; the bitmap is
	 * recycled only after compress has finished reading it.
	 */
	public static byte[] bitmapToPngBytes(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		// The bytes are copied out before close; a failure while closing is only printed and the
		// bytes are still returned.
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	final void reportShareSuccess(String shareType){
		// The server result goes to SharePointsCallback, which is given the same share type.
		XiaouApi.userShareSuccess(shareType, new SharePointsCallback(this, shareType));
	}
	
	final void notifyCoinUpdate(){
		// A null context means the activity was destroyed, so nothing is sent.
		if(context != null) {
			Intent intent=new Intent("ralvelia_update_user_coin");
			context.sendBroadcast(intent);
			// Syncing the snapshot here keeps onPause from broadcasting the same change a second
			// time.
			coinCount = UserPrefs.userType;
		}
	}
    
    /**
     * 更新列表中某项的状态
     * @param gameid
     * @param status
     */
	int updateItemState(int gameid, int status){		
		Log.w("JFTaskActivity", "id = "+gameid);
		// Linear scan that stops at the first row with the game id. The returned index can be
		// passed to updateItemButtonText; -1 means no row matched. For example, a header row plus
		// two tasks with ids 7 and 9 gives 2 for id 9.
		for(int i=0;i<taskList.size();i++){
			int id=((GameListItem)taskList.get(i)).getGameId();
			if(id==gameid){
				((GameListItem)taskList.get(i)).setState(status);
				return i;
			}
		}
		return -1;
	}
	
	/**
     * 更新列表中某项的状态和提示信息
     * @param gameid
     * @param status
     */
	final int updateItemStateAndInfo(int gameid, int status, String info){		
		Log.w("JFTaskActivity", "id = "+gameid);
		for(int i=0;i<taskList.size();i++){
			int id=((GameListItem)taskList.get(i)).getGameId();
			if(id==gameid){
				((GameListItem)taskList.get(i)).setState(status);
				((GameListItem)taskList.get(i)).setPackageName(info);
				return i;
			}
		}
		return -1;
	}

    /**
     * 更新列表中某项的状态，状态为1时同时更新游戏状态
     * @param gameid
     * @param status
     */
	int updateItemStateAndNotify(int gameid, int status){		
		Log.w("JFTaskActivity", "id = "+gameid);
		for(int i=0;i<taskList.size();i++){
			int id=((GameListItem)taskList.get(i)).getGameId();
			if(id==gameid){
				((GameListItem)taskList.get(i)).setState(status);
				// Only status 1 triggers the extra game status update on that row.
				if(status==1){
					GenericMethod.updateGameStatus((GameInfo)taskList.get(i), context);
				}
				return i;
			}
		}
		return -1;
	}
	
	/**
     * 刷新列表中某项下载进度
     * @param gameid
     * @param value
     */
	void setItemDescription(int gameid, String value){		
		Log.w("JFTaskActivity", "id = "+gameid);
		// Unlike the other update methods this does not stop at the first match: every row with
		// the id gets the value, stored as its unzip path, and nothing is returned.
		for(int i=0;i<taskList.size();i++){
			int id=((GameListItem)taskList.get(i)).getGameId();
			if(id==gameid){
				((GameListItem)taskList.get(i)).setUnzipPath(value);
			}
		}
	}
	
	void updateItemButtonText(int position, int status) {
		int firstPosition = listView.getFirstVisiblePosition();
		int lastPosition = listView.getLastVisiblePosition();
		// Header views come before adapter rows, so they are added to map a data position to a
		// list position.
		int gamePosition = listView.getHeaderViewsCount() + position;
		// Only visible rows have a child view; for an offscreen row the text is left alone and the
		// adapter shows the state on rebind.
		if (gamePosition >= firstPosition && gamePosition <= lastPosition) {
			// Example: one header, position 4 gives list position 5; with rows 3 to 9 visible, the
			// child index is 5 - 3 = 2.
			int converTViewIndex = gamePosition - firstPosition;
			View posView = listView.getChildAt(converTViewIndex);
			TextView tvStatus = (TextView) posView.findViewById(R.id.game_download);		
			switch(status){
			case 1:
				tvStatus.setText(context.getString(R.string.dl_str));
				break;
			case 2:
				tvStatus.setText(context.getString(R.string.pause_str));
				break;
			case 3:
				tvStatus.setText(context.getString(R.string.continu_str));
				break;
			case 4:
				tvStatus.setText(context.getString(R.string.wait_str));
				break;
			case 6:
				tvStatus.setText(context.getString(R.string.unzip_str));
				break;	
			case 7:
				tvStatus.setText(context.getString(R.string.unzip_ing_str));
				break;
			case 8:
				tvStatus.setText(context.getString(R.string.unzip_queuing_str));
				break;	
			case 9:
				tvStatus.setText(context.getString(R.string.install_str));
				break;
			case 10:
				tvStatus.setText(context.getString(R.string.open_str));
				break;				
			case 11:
				tvStatus.setText(context.getString(R.string.update_str));
				break;
			// Codes not listed, such as 5, show the download text.
			default:
				tvStatus.setText(context.getString(R.string.dl_str));
				break;						
			}
		}
	}
	
	private void loadItemIcon(int position){
		OpenAppCallback callback = new OpenAppCallback(this, position);
		// Sends the row's channel value with an OpenAppCallback that remembers the row position.
		XiaouApi.notifyTaskComplete(((GameListItem)taskList.get(position)).channel, callback);
	}
	
    final void updateEmptyView() {
		if (listView != null) {
			// The first time the list is empty, the empty view is built once and attached; after
			// that only visibility is switched.
			if (taskList.size() == 0
					&& listView.getEmptyView() == null) {
				LayoutInflater layoutInflater = getLayoutInflater();
				LinearLayout emptyView = (LinearLayout) layoutInflater.inflate(R.layout.network_error, null);
				// RelativeLayout params are used, so the list's parent must accept them for
				// centering to work.
				RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				layoutParameters
						.addRule(RelativeLayout.CENTER_IN_PARENT);
				((ViewGroup) listView.getParent())
						.addView(emptyView, layoutParameters);

				emptyText = (TextView) emptyView.findViewById(R.id.mtv);
				loadingIcon = (ImageView) emptyView
						.findViewById(R.id.waitdh);
				loadingAnimation = (AnimationDrawable) loadingIcon
						.getBackground();

				refreshButton = (Button) emptyView
						.findViewById(R.id.refreshbtn);
				refreshButton
						.setOnClickListener(new RefreshClickListener3(this));

				// From here on ListView hides itself and shows this view whenever the adapter is
				// empty.
				listView.setEmptyView(emptyView);
			} else if (taskList.size() == 0) {
				listView.setVisibility(View.GONE);
				listView.getEmptyView().setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void initViews() {  
        Button btn=(Button)this.findViewById(R.id.back_btn);  	        
        // The back button listener is handed this activity.
        btn.setOnClickListener(new CloseClickListener2(this));
        
        TextView tv=(TextView)this.findViewById(R.id.title_info);
        tv.setText(getString(R.string.jfrw_str));
    }
	
	SpannableStringBuilder buildColoredText(String dest, String src) {
		// Index 0 is never read; indexes 1 and 2 are the start and end of the colored part.
		int[] idArray = new int[3];
		idArray[0] = 0;
		idArray[1] = dest.length();// 变颜色的起始位置
		idArray[2] = idArray[1] + src.length();// 变颜色的结束位置
		String totalString = dest + src;
		SpannableStringBuilder style1 = new SpannableStringBuilder(totalString);
		// Only src is colored. For example, dest "Coins: " with length 7 and src "20" give a span
		// over characters 7 to 9 of "Coins: 20".
		style1.setSpan(new ForegroundColorSpan(Color
				.parseColor("#FFFF6100")), idArray[1],
				idArray[2], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style1;
	}
	
    void loadTaskList(JSONArray data){
    	int id=0;
    	String name="";
    	int value=0;
    	String desc="";
    	int state=0;
    	int gameId=0;
    	String gameName="";
    	String fileType="apk";
    	String cat="";
    	String icon="";
    	int download_cnt=0;
    	int size=0;
    	String cfg_file_url="";
    	int support_joystick=0;
    	String package_name="";
    	int version_code=0;
    	String game_info_short="";
    	int libao=0;

    	// Entries 0 to 2 form the first group, which is only added when there are at least three
    	// entries. For example, 5 entries give a header, 3 rows, a second header and 2 game rows,
    	// 7 rows in all; 2 entries add nothing. Rows are appended, and taskList is not cleared
    	// here.
    	if(data.length()>=3){
    		GameListItem groupitem1=new GameListItem();
    		groupitem1.type=0;
    		groupitem1.title=getString(R.string.rcrw_title);
    		taskList.add(groupitem1);
    		for(int i=0;i<3;i++){
	    		try {
					id=data.getJSONObject(i).getInt("id");
					name=data.getJSONObject(i).getString("name");
					value=data.getJSONObject(i).getInt("value");
					desc=data.getJSONObject(i).getString("desc");
					state=data.getJSONObject(i).getInt("state");
				} catch (JSONException e) {
					e.printStackTrace();
					// A failed entry is skipped, so the group can end up with fewer than three
					// rows under its header.
					continue;
				} 	
	    		GameListItem item=new GameListItem(1, id, name, desc, value, state);
				taskList.add(item);
    		}
		}
    	
    	if(data.length()>3){
    		GameListItem groupitem2=new GameListItem();
    		groupitem2.type=0;
    		groupitem2.title=getString(R.string.xzrw_title);
    		taskList.add(groupitem2);
	    	for(int i=3;i<data.length();i++){
	    		// The locals are declared outside the loop; an entry whose required fields fail to
	    		// parse is skipped. Optional fields, cfg_file_url included, fall back to their
	    		// initial values when absent.
	    		try {
					id=data.getJSONObject(i).getInt("id");
					name=data.getJSONObject(i).getString("name");
					value=data.getJSONObject(i).getInt("value");
					desc=data.getJSONObject(i).getString("desc");
					state=data.getJSONObject(i).getInt("state");
					gameId=data.getJSONObject(i).getInt("game_id");
					gameName=data.getJSONObject(i).getString("game_name");
					fileType=data.getJSONObject(i).getString("file_type");
					cat=data.getJSONObject(i).getString("cat");
					icon=data.getJSONObject(i).getString("sicon_url");
					download_cnt=data.getJSONObject(i).getInt("download_cnt");
					size=data.getJSONObject(i).getInt("size");
					game_info_short=data.getJSONObject(i).getString("game_info_short");
					cfg_file_url="";
					if(data.getJSONObject(i).has("cfg_file_url")){
						cfg_file_url=data.getJSONObject(i).getString("cfg_file_url");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					continue;
				}    	
	    		// Optional values are reset for each entry so a value from the previous entry
	    		// cannot carry over.
	    		support_joystick=0;
	    		package_name="";
	    		version_code=0;
	    		libao=0;
	    		try{
	    			  support_joystick=data.getJSONObject(i).getInt("support_joystick");
	    			}
	      			  catch(JSONException e){
	      			  e.printStackTrace();
	      		  }
	    		// package_name and version_code share one try, so a missing package_name also
	    		// leaves version_code at 0, while a missing version_code keeps the package name
	    		// already read.
	    		try{
	    			  package_name=data.getJSONObject(i).getString("package_name");
	    			  version_code=data.getJSONObject(i).getInt("version_code");
	    			}
	      			  catch(JSONException e){
	      			  e.printStackTrace();
	      		  }
	    		try{
	    			  libao=data.getJSONObject(i).getInt("libao");
	    			}
	      			  catch(JSONException e){
	      			  e.printStackTrace();
	      		  }
	    		GameListItem item=new GameListItem(gameId,gameName,package_name,version_code,fileType,cat,icon,cfg_file_url,download_cnt,size,game_info_short,
	    				support_joystick,libao,2,id, name, desc, value, state);
	    		boolean isExit=false;
	    		// With a live downloading list, its status is copied directly; on the database
	    		// path, a match in downloadedTasks is marked with state 3, shown as continue.
	    		if(downloadingTasks!=null){
	    			for(int k=0;k<downloadingTasks.size();k++){
			    		if(gameId==((DownloadTask2)downloadingTasks.elementAt(k)).getGameId()){
		    				item.setState(((DownloadTask2)downloadingTasks.elementAt(k)).getStatus());
			    			isExit=true;
			    			break;
			    		}
			    	}
	    		}else{
	    			for(int k=0;k<downloadedTasks.size();k++){
			    		if(gameId==((DownloadTask)downloadedTasks.elementAt(k)).gameId){
		    				item.setState(3);
			    			isExit=true;
			    			break;
			    		}
			    	}
	    		}
	    		
	    		// The row is added before its state is resolved further; the updates below change
	    		// that same object.
	    		taskList.add(item);
	    		if(!isExit){   	    				    		
		    		// For games not being downloaded, a waiting entry supplies the unzip path,
		    		// package name and status before the full status update.
		    		for(int k=0;k<waitingTasks.size();k++){
			    		if(gameId==((DownloadTask)waitingTasks.elementAt(k)).gameId){
		    				isExit=true;
		    				item.setUnzipPath(((DownloadTask)waitingTasks.elementAt(k)).pkgResPath);
		    				item.setPackageName(((DownloadTask)waitingTasks.elementAt(k)).pkgName);
		    				item.setState(((DownloadTask)waitingTasks.elementAt(k)).status);
		    				GenericMethod.updateGameStatusFull(item, JFTaskActivity.this.context);
			    			break;
			    		}
			    	}
		    		if(!isExit)
		    		{
		    			// For games found nowhere, the state is worked out by updateGameStatusFull
		    			// alone.
		    			GenericMethod.updateGameStatusFull(item, JFTaskActivity.this.context);
		    			if(9==item.getState()){
		    				// A state of 9 whose package name, after that update, differs from the
		    				// server's package_name gets a second status update.
		    				if(!item.getPackageName().equals(package_name)){
		    					GenericMethod.updateGameStatus(item, JFTaskActivity.this.context);
		    				}
		    			}
		    			// States above 5 are the unzip, install, open and update states, and they
		    			// are also broadcast.
		    			if(item.getState()>5){
		    				GenericMethod.sendGameStatusBroadcast(item, JFTaskActivity.this.context);
		    			}
		    			
		    		}
	    		}
	    	}
    	}
    	
    	// One notification covers every row added in this call.
    	adapter.notifyDataSetChanged();
    }
    
    private void registerReceivers() {
		intentFilter = new IntentFilter();
		intentFilter.addAction("reply_game_dling");
		
		intentFilter.addAction("reply_wait_unzip_dl");
		intentFilter.addAction("reply_wait_install_dl");
		intentFilter.addAction("reply_wait_dl");
		intentFilter.addAction("reply_game_progress");
		
		intentFilter
				.addAction("reply_game_pause");
		intentFilter
				.addAction("reply_game_dl_error");
		intentFilter
				.addAction("reply_new_game_install");
		intentFilter
		        .addAction("reply_one_game_uninstall");
		
		intentFilter.addAction("reply_game_dlcfg_finish");
		intentFilter.addAction("reply_game_unzip_finish");
		intentFilter.addAction("reply_game_quit_dl");
		
		intentFilter.addAction("reply_game_unzip_ing");
		intentFilter.addAction("reply_game_unzip_queuing");

		intentFilter.addAction("reply_game_unzip_quit");
		intentFilter.addAction("reply_game_unzip_quit_quening");
		intentFilter.addAction("reply_game_unzip_progress");
		
		intentFilter.addAction("weixin_share_ok");
		
		// The receiver gets this activity so it can call the update methods; it is unregistered in
		// onDestroy.
		receiver = new JFTaskReceiver(this);
		registerReceiver(receiver, intentFilter);		
	}
    
	// State codes match the button texts in updateItemButtonText:
	// 1 download, 2 pause, 3 continue, 6 unzip, 9 install, 10 open, 11 update
	void handleItemAction(final int position) {
		GameListItem task = (GameListItem) taskList.get(position);
		switch (task.getState()) {
		case 1:
		case 11:
			Intent downloadIntent = new Intent(
					"start_download_game");	
			Uri uri = Uri.parse("package://");
			downloadIntent.setData(uri);
			// Start and update both send the full game description, so the downloader needs no
			// lookup of its own.
			downloadIntent.putExtra("download_game_id", task.getGameId());
			downloadIntent.putExtra("download_game_name",
					task.getGameName());
			downloadIntent.putExtra("download_game_pkgfilename", GenericMethod
							.buildApkFileName(task.getGameId(),
									task.getFileType()));
			downloadIntent.putExtra("download_game_pkgname", task.getPackageName());
			downloadIntent.putExtra("download_game_url",
					task.getSmallIconUrl());
			downloadIntent.putExtra("download_game_size",
					task.getSize());
			// The size extra is filled from getSize and the cfg URL from getCfgUrl.
			downloadIntent.putExtra(
					"download_game_cfg_url", task
							.getCfgUrl());
			this.sendBroadcast(downloadIntent);
			
			// Both statistics calls use the key mapped from "JFTask"; the click report also
			// records the game id and row position.
			StatisticsHelper.reportGameDownload(context,
					StatisticsHelper.mapToDlCountKey("JFTask"));
			StatisticsHelper.reportGameDownloadClick(context,
					StatisticsHelper.mapToDlCountKey("JFTask"), task.getGameId(), position, 0);

			break;
		case 2:
			Intent pauseintent = new Intent(
					"pause_download_game");
			pauseintent.putExtra("download_game_id", task.getGameId());
			Uri pauseuri = Uri.parse("package://");
			pauseintent.setData(pauseuri);
			sendBroadcast(pauseintent);
			break;
		case 3:
			Intent continuedownloadintent = new Intent(
					"continue_download_game");
			continuedownloadintent.putExtra("download_game_id", task.getGameId());
			Uri continuedownloaduri = Uri.parse("package://");
			continuedownloadintent.setData(continuedownloaduri);
			sendBroadcast(continuedownloadintent);
			break;

		case 6:
			// Unzip needs the downloaded archive at the download directory plus the file name
			// built from game id and file type.
			if (GenericMethod.fileExists(DeviceInfo
					.getDownloadDir()
					+ GenericMethod.buildApkFileName(task.getGameId(),
							task.getFileType()))) {
				// With a stored unzip path the unzip directory is prepared; without one the game
				// config is opened from its cfg URL.
				if(GenericMethod.isNotBlank(task.getUnzipPath()))
				{
					GenericMethod.prepareUnzipDir(context, task.getGameId(), task.getUnzipPath());
				}
				else
				{
					GenericMethod.openGameConfig(context, task.getGameId(), task.getCfgUrl());
				}
			} 
			else {
				// A missing archive falls back to a new download with the same extras as the start
				// case.
				GenericMethod.showShortToast(context, getString(R.string.filenotexistreload));
				Intent downloadIntent1 = new Intent(
						"start_download_game");
				Uri uri1 = Uri.parse("package://");
				downloadIntent1.setData(uri1);
				downloadIntent1.putExtra("download_game_id", task.getGameId());
				downloadIntent1.putExtra("download_game_name",
						task.getGameName());
				downloadIntent1.putExtra("download_game_pkgfilename",
						GenericMethod.buildApkFileName(task.getGameId(),
										task.getFileType()));
				downloadIntent1.putExtra("download_game_pkgname", task.getPackageName());
				downloadIntent1.putExtra("download_game_url",
						task.getSmallIconUrl());
				downloadIntent1.putExtra("download_game_size",
						task.getSize());
				downloadIntent1.putExtra("download_game_cfg_url", task.getCfgUrl());
				this.sendBroadcast(downloadIntent1);
			}
			break;

		case 9:
			String file = DeviceInfo.getDownloadDir()
					+ GenericMethod.buildApkFileName(task.getGameId(), task.getFileType());
			// A path that isn't recognized as an APK is converted to its APK path before the
			// existence check.
			if(!GenericMethod.isApkFile(file))
			{
				file = GenericMethod.toApkPath(file);
			}
			if (GenericMethod.fileExists(file)) {
				GenericMethod.installApk(context, file);
			} 
			else {
				// A missing package falls back to a fresh download with the same extras as the
				// start case.
				GenericMethod.showShortToast(context, getString(R.string.filenotexistreload));
				Intent downloadIntent2 = new Intent("start_download_game");
				Uri uri1 = Uri.parse("package://");
				downloadIntent2.setData(uri1);
				downloadIntent2.putExtra("download_game_id", task.getGameId());
				downloadIntent2.putExtra("download_game_name",
						task.getGameName());
				downloadIntent2.putExtra("download_game_pkgfilename",
						GenericMethod.buildApkFileName(task.getGameId(),
										task.getFileType()));
				downloadIntent2.putExtra("download_game_pkgname", task.getPackageName());
				downloadIntent2.putExtra("download_game_url",
						task.getSmallIconUrl());
				downloadIntent2.putExtra("download_game_size",
						task.getSize());
				downloadIntent2.putExtra("download_game_cfg_url", task.getCfgUrl());
				this.sendBroadcast(downloadIntent2);
			}
			break;
		
		case 10:
			// The server is notified for this row before the game is launched by package name.
			loadItemIcon(position);
			GenericMethod.launchApp(context, task.getPackageName());
			break;
		// Other states, such as waiting 4 or unzipping 7 and 8, do nothing on tap.
		default:
			break;
		}
	}
    
    final void showProgress(String message) {
		// Any dialog still showing is closed first, so only one is open and the field refers to
		// it.
		dismissProgress();

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(message);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Outside touches do not close it; a back-press cancel goes to JFTaskCancelListener.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog
				.setOnCancelListener(new JFTaskCancelListener(this));
		progressDialog.show();
	}

	final void dismissProgress() {
		// Works when no dialog was ever created or it is already hidden.
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	void refreshTasks(boolean showprogress){
		// The flag is passed to TaskListCallback along with this activity; nothing is shown here.
		XiaouApi.getTaskList(new TaskListCallback(JFTaskActivity.this, showprogress));
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void initScreenMetrics() {
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		// Metrics come from the default display of this activity's window manager.
		display.getMetrics(dm);
		this.density = dm.density;
		this.densityDpi = dm.densityDpi;
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
	}
}
