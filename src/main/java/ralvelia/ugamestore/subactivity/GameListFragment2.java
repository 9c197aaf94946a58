/*
 * Shows one paged list of games fetched through XiaouApi; onCreate reads the request kind, tag and
 * sort order from the arguments that newInstance stores. onCreateView builds the list with a
 * footer, attaches the adapter and the click and scroll listeners, and asks for the first page.
 * GameListResponseHandler feeds each reply to handleGameArray, which turns the JSON into GameInfo
 * rows and merges in state from the vectors given to setDownloadLists. handleItemAction acts on a
 * row's action tap according to its state, mostly by broadcasting within this app's package. The
 * helper listener classes read and write this fragment's package-visible fields directly, so
 * loadState, noMoreData, refreshing and the empty-view widgets are shared state.
 */
package ralvelia.ugamestore.subactivity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import ralvelia.ugamestore.adapter.GameInfo;
import ralvelia.ugamestore.adapter.GameListAdapter2;
import ralvelia.ugamestore.download.DownloadTask;
import ralvelia.ugamestore.download.DownloadTask2;
import ralvelia.ugamestore.network.DeviceInfo;
import ralvelia.ugamestore.network.XiaouApi;
import ralvelia.ugamestore.network.VolleyCallback;

public class GameListFragment2 extends Fragment{
	
	/**
	 * requestGames compares listType with these values; TYPE_ALL and any other value take the
	 * plain list request.
	 */
	public static int TYPE_ALL = 0;
	public static int TYPE_MULTI_TAG = 1;
	public static int TYPE_SINGLE_TAG = 2;
	
	/**
	 * Each request asks for this many games, and GameListResponseHandler treats a page of fewer
	 * than 10 as the last one.
	 */
	private final int pageSize = 10;
	private GameListAdapter2 adapter;
	List gameList;
	ListView listView = null;
	/**
	 * GameListResponseHandler sets this after a short page or a reply without game_array;
	 * GameListScrollListener2 then stops paging and removes the footer.
	 */
	protected boolean noMoreData = false;
	/**
	 * RefreshClickListener4 sets this while a retry is pending, so repeated taps send no extra
	 * request; onError clears it.
	 */
	boolean refreshing = false;
	private final int statusIdle = 0;
	private final int statusLoading = 1;
	Context context;
	/**
	 * True from onDestroyView until the next onCreateView. While it is true, the response
	 * callbacks return early and the two getters below return null.
	 */
	boolean destroyed;
	private View rootView;

	/**
	 * GameListScrollListener2 requests a page only while loadState is 1. The response handler sets
	 * 0 in onComplete and 1 at the end of onSuccess and onError.
	 */
	int loadState = statusLoading,scrollState;
	AnimationDrawable loadingAnimation;
	
	/**
	 * These empty-view widgets stay null until showEmptyView inflates the network error layout.
	 */
	ImageView loadingImage;
	Button refreshButton;
	TextView messageText;
	View footerView;
	private int screenWidth,screenHeight;
	private float density;
	private int densityDpi;
	/**
	 * Holds the tag or list key from the arguments; in multi-tag mode it holds up to two tags
	 * joined by '+'. It also forms part of the statistics page key and is sent to the detail
	 * screen.
	 */
	String gameArg ="";
    private String sortOrder = "date";
    private int listType = 0; //multi-tag combination, rank/date etc. 
	/**
	 * These vectors are held by reference from setDownloadLists. handleGameArray reads
	 * downloadingTasks when it is non-null, otherwise activeDownloads, and reads savedDownloads
	 * for games not found downloading.
	 */
	private Vector downloadingTasks = null;
	private Vector activeDownloads = null;
	private Vector savedDownloads = null;
	
	
	public GameListFragment2(){
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
		this.context = this.getActivity();
		rootView = inflater.inflate(R.layout.fragmentgamelist, null);

		
		listView = (ListView)rootView.findViewById(R.id.mlistview);
		footerView = inflater.inflate(R.layout.footer, null);
		
		// The footer is added before setAdapter, as older ListView versions require. It is the
		// last row, and reaching it triggers the next page in GameListScrollListener2.
		listView.addFooterView(footerView);
		
		// A new list is made each time the view is built. The adapter holds this same list, so
		// rows added by handleGameArray appear after notifyDataSetChanged.
		gameList = new ArrayList();
		
		// The screen metrics were filled earlier by readScreenMetrics, which onCreate() calls.
		adapter = new GameFragmentAdapter(this,context,gameList,screenWidth,screenHeight,densityDpi);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GameItemClickListener4(this));
		listView.setOnScrollListener(new GameListScrollListener2(this));
		requestGames(0);
		
		this.destroyed = false;
		return rootView;
	}
	
	/**
	 * This acts only while the list is empty. The first call inflates the error layout, centres it
	 * in the list's parent using RelativeLayout rules, wires the refresh button and registers the
	 * layout as the empty view. Later calls only hide the list and show that view.
	 */
	final void showEmptyView(){
		if(listView != null){
			if(gameList.size() == 0 && listView.getEmptyView() == null){
				LinearLayout emptylayout = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.network_error, null);
				RelativeLayout.LayoutParams pams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				 pams.addRule(RelativeLayout.CENTER_IN_PARENT);
				 ((ViewGroup)listView.getParent()).addView(emptylayout,pams);
				 
				 messageText = (TextView)emptylayout.findViewById(R.id.mtv);
				 loadingImage = (ImageView)emptylayout.findViewById(R.id.waitdh);
				 loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
				 
				 refreshButton = (Button)emptylayout.findViewById(R.id.refreshbtn);
				 refreshButton.setOnClickListener(new RefreshClickListener4(this));
					
				 listView.setEmptyView(emptylayout);
				 
			}else if(gameList.size() == 0){
				listView.setVisibility(View.GONE);
				listView.getEmptyView().setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Call this before the first response is parsed, since handleGameArray reads the vectors then.
	 * savedDownloads must be non-null, and activeDownloads too when dtasks is null.
	 */
	public void setDownloadLists(Context ctx,Vector dtasks,Vector actives,Vector saves){
		downloadingTasks = dtasks;
		activeDownloads = actives;
		savedDownloads = saves;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void readScreenMetrics(){
		final int sdkVersion = Build.VERSION.SDK_INT;
		DisplayMetrics dm = new DisplayMetrics();
		this.getActivity().getWindowManager()
					.getDefaultDisplay().getMetrics(dm);
		
		density = dm.density;
		densityDpi = dm.densityDpi;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
	
	 /**
	  * These keys must match the ones read back in onCreate().
	  */
	 public static GameListFragment2 newInstance(String type,String sort,int ltype) {  
		 GameListFragment2 gameListFragment = new GameListFragment2();  
		    Bundle bundle = new Bundle();  
		    bundle.putString("mGameListArg", type);  
		    bundle.putString("mGameListSort", sort);
		    bundle.putInt("mGameListType", ltype); 
		    gameListFragment.setArguments(bundle);  
		    return gameListFragment;  
	}  
	
	
	/**
	 * offset is the start index of the page. Multi-tag mode splits gameArg on '+': 'a+b' sends
	 * tags a and b, and 'a' sends a with an empty second tag. An empty gameArg, or three or more
	 * tags, sends nothing, so no callback runs. Single-tag mode asks for the rank list, and other
	 * types ask for the plain list sorted by sortOrder.
	 */
	void requestGames(int offset){
		VolleyCallback callback = new GameListResponseHandler(this);

		if(TYPE_MULTI_TAG == this.listType){
			String[] tags = null;
			
			if(gameArg != null && !gameArg.trim().equals("") ){
				
			    tags = gameArg.split("\\+");
			}
			
			if(tags != null && tags.length == 1){
				XiaouApi.getTagGamelist("zh_CN"/*language*/, offset /*start*/, pageSize /*count*/, 
						tags[0], "", sortOrder, callback);
			}else if(tags != null && tags.length == 2){
				XiaouApi.getTagGamelist("zh_CN"/*language*/, offset /*start*/, pageSize /*count*/, tags[0], tags[1], sortOrder, callback);
			}
		}else if(TYPE_SINGLE_TAG == this.listType){
			XiaouApi.getRankGamelist("zh_CN"/*language*/, offset /*start*/, pageSize /*count*/, gameArg, callback);
		}else{
			XiaouApi.getGamelistPhone("zh_CN"/*language*/, offset /*start*/, pageSize /*count*/, gameArg, sortOrder, callback);
		}
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Together with onPause and setUserVisibleHint, this reports entry and exit only for a
		// page whose visible hint is set.
		if(this.getUserVisibleHint()){
			reportPageState(true,false);
		}
	}
		
	/**
	 * The fields are declared outside the loop. An optional key that fails to parse keeps the
	 * previous game's value, or the default above for the first game. A game missing a required
	 * key is skipped.
	 */
	void handleGameArray(JSONArray gamearray){
		int id = 0;
		String gameName = "";
		String fileType = "apk";
		String classes = "";
		String iconUrl = "";
		String siconUrl = "";
		String gameUrl = "";
		String cfgFileUrl = "";
		int downloadCount = 0;
		int rank = 0;
		int gameSize = 0;
		String gameLang = "";
		String infoShort = "";
		int supportJoystick = 0;
		String packageName = "";
		int versionCode = 0;
		int libao = 0;

		for(int i = 0 ;i < gamearray.length();i++){
			// The required keys share one try block. The first missing key skips that game.
			try {
				id = gamearray.getJSONObject(i).getInt("id");
				gameName = gamearray.getJSONObject(i).getString("name");
				fileType = gamearray.getJSONObject(i).getString("file_type");
				classes = gamearray.getJSONObject(i).getString("cat");
				iconUrl = gamearray.getJSONObject(i).getString("icon_url");
				siconUrl = gamearray.getJSONObject(i).getString("sicon_url");
				gameUrl = gamearray.getJSONObject(i).getString("game_url");
				downloadCount = gamearray.getJSONObject(i).getInt("download_cnt");
				rank = gamearray.getJSONObject(i).getInt("score");
				gameSize = gamearray.getJSONObject(i).getInt("size");
				gameLang = gamearray.getJSONObject(i).getString("game_lang");
				infoShort = gamearray.getJSONObject(i).getString("game_info_short");

				// cfg_file_url is optional and is reset to empty each time, so it never carries
				// over from the previous game.
				if(gamearray.getJSONObject(i).has("cfg_file_url")){
					cfgFileUrl = gamearray.getJSONObject(i).getString("cfg_file_url");
				}else{
					cfgFileUrl = "";
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				continue;
			}
		
			try{
				supportJoystick = gamearray.getJSONObject(i).getInt("support_joystick");
			}
			catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			// Both keys share one try block. A missing package_name keeps both previous values,
			// while a missing version_code keeps only the old versionCode.
			try{
				packageName = gamearray.getJSONObject(i).getString("package_name");
				versionCode = gamearray.getJSONObject(i).getInt("version_code");
			}
			catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			try{
				libao = gamearray.getJSONObject(i).getInt("libao");
			}catch(JSONException e){
				e.printStackTrace();
			}
			
			final GameInfo info = new GameInfo(
					id,
					gameName,
					packageName.trim(),
					versionCode,
					fileType,
					classes,
					iconUrl,
					siconUrl,
					gameUrl,
					cfgFileUrl,
					downloadCount,
					rank,
					gameSize,
					gameLang,
					infoShort,
					supportJoystick,
					0,
					0,
					0,
					0,
					libao);

			// The first task with the same game id supplies the state. A DownloadTask2 match gives
			// its own status. A match in activeDownloads always gives 3, the code
			// DownloadBroadcastReceiver sets on reply_game_pause, which handleItemAction answers
			// with continue_download_game.
			int k = 0;
			
			boolean isDownloading = false;
				
			if(downloadingTasks != null){
				for(k = 0;k < downloadingTasks.size();k++){
					if(id == ((DownloadTask2)(downloadingTasks.elementAt(k))).getGameId()){
						info.setState(((DownloadTask2)(downloadingTasks
								.elementAt(k))).getStatus());
						isDownloading = true;
						break;
					}
				}
			}else{
				for(k = 0;k < activeDownloads.size();k++){
					if(id == ((DownloadTask) (activeDownloads
							.elementAt(k))).gameId){
						info.setState(3);
						isDownloading = true;
						break;
					}
				}			
			}
			
			// The row is added before the saved-download merge below. The list holds this same
			// object, so the later setters still reach the row that is shown.
			gameList.add(info);

			if(isDownloading == false){
				boolean isSaved = false;
				// A saved task restores the unzip path, package name and status, and the result
				// then goes through GenericMethod.updateGameStatusFull.
				for (k = 0; k < savedDownloads.size(); k++) {
					if (id == ((DownloadTask) (savedDownloads.elementAt(k))).gameId) {
						info.setUnzipPath(((DownloadTask) (savedDownloads.elementAt(k))).pkgResPath);
						info.setPackageName(((DownloadTask) (savedDownloads.elementAt(k))).pkgName);
						info.setState(((DownloadTask) (savedDownloads.elementAt(k))).status);
						isSaved = true;
						GenericMethod.updateGameStatusFull(info,context);
						break;
					}
				}
				
				if(isSaved == false){
					//new game
					GenericMethod.updateGameStatusFull(info,context);
					// When the state after updateGameStatusFull is 9 and the package name no
					// longer equals the server's, updateGameStatus also runs.
					if(9 == info.getState()){
						if(!info.getPackageName().equals(packageName)){
							//package name changed...
							GenericMethod.updateGameStatus(info,context);
						}
					}
					
					// Only states above 5 are passed to sendGameStatusBroadcast. These include 6
					// to 10, the unzip, install and installed codes that DownloadBroadcastReceiver
					// sets.
					if(info.getState() > 5){
						GenericMethod.sendGameStatusBroadcast(info, context);
					}
				}
				
			}
		}
		// The adapter is notified once for the whole page, not once per game.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Both getters return null once the view is destroyed, so callers must check.
	 */
	public ListView getListView(){
		return this.destroyed ? null : listView;
	}
	
	public List getGameList(){
		return this.destroyed ? null : gameList;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(this.isResumed()){
			reportPageState(isVisibleToUser,true);
		}
	}
	

	
	/**
	 * The page key joins gameArg, sortOrder and a fixed suffix; for example, 'puzzle' and 'date'
	 * give 'puzzledateGameListPage'. isIn chooses between f.a and f.b with that key.
	 */
	public void reportPageState(boolean isIn,boolean fragmentFlag) {
		if(isIn){
			com.a.a.f.a(gameArg+sortOrder+"GameListPage");
		}
		else{
			com.a.a.f.b(gameArg+sortOrder+"GameListPage");	
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// Without arguments the defaults stay: gameArg empty, sortOrder "date" and listType 0. If
		// the bundle exists but lacks a key, the strings become null and listType becomes 0.
		final Bundle args = getArguments();
        if (args != null) {
        	this.gameArg = args.getString("mGameListArg");
        	this.sortOrder = args.getString("mGameListSort");
        	listType = args.getInt("mGameListType");
        }
		readScreenMetrics();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(this.getUserVisibleHint()){
			reportPageState(false,false);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Marks the view as gone, so Volley callbacks that arrive later skip all UI work.
		this.destroyed = true;
	}

	/**
	 * pos indexes gameList, and the row's state picks the action. States 1 and 11 start a
	 * download, 2 pauses, 3 continues, 6 unzips or opens the config, 9 installs and 10 launches.
	 * Any other state does nothing.
	 */
	void handleItemAction(int pos) {
		final GameInfo info = (GameInfo)gameList.get(pos);
		switch (info.getState()) {
		case 1:
		{
			// setPackage limits the broadcast to this app. The extras carry the id, the name, the
			// APK file name from buildApkFileName, the package name, the small icon URL under
			// download_game_url, the size and the config URL.
			final Intent intent = new Intent("start_download_game");
			intent.setPackage(context.getPackageName());

			intent.setData(Uri.parse("package://"));
			intent.putExtra("download_game_id", info.getGameId());
			intent.putExtra("download_game_name",info.getGameName());
			intent.putExtra("download_game_pkgfilename", GenericMethod
					.buildApkFileName(info.getGameId(),info.getFileType()));
			intent.putExtra("download_game_pkgname",info.getPackageName());
			intent.putExtra("download_game_url", info.getSmallIconUrl());
			intent.putExtra("download_game_size", info.getSize());
			intent.putExtra("download_game_cfg_url", info.getCfgUrl());
			context.sendBroadcast(intent);
			
			String lable = gameArg;
			
			// Both reports use the key that mapToDlCountKey derives from gameArg; the click report
			// also gets the game id and the row position.
			StatisticsHelper.reportGameDownload(context,
				StatisticsHelper.mapToDlCountKey(lable));
			
			StatisticsHelper.reportGameDownloadClick(context,StatisticsHelper.mapToDlCountKey(lable),info.getGameId(),pos,0);
			
			break;
		}
		case 11:
		{
			final Intent intent = new Intent("start_download_game");
			intent.setPackage(context.getPackageName());

			intent.setData(Uri.parse("package://"));
			intent.putExtra("download_game_id", info.getGameId());
			intent.putExtra("download_game_name",info.getGameName());
			intent.putExtra("download_game_pkgfilename", GenericMethod
					.buildApkFileName(info.getGameId(),info.getFileType()));
			intent.putExtra("download_game_pkgname",info.getPackageName());
			intent.putExtra("download_game_url", info.getSmallIconUrl());
			intent.putExtra("download_game_size", info.getSize());
			intent.putExtra("download_game_cfg_url", info.getCfgUrl());
			context.sendBroadcast(intent);	
			
			String lable = gameArg;
			
			StatisticsHelper.reportGameDownload(context,
				StatisticsHelper.mapToDlCountKey(lable));
			
			StatisticsHelper.reportGameDownloadClick(context,StatisticsHelper.mapToDlCountKey(lable),info.getGameId(),pos,0);
			
			break;
		}
		
		case 2:
		{
		     Intent intent = new Intent("pause_download_game");
		     intent.setPackage(context.getPackageName());
		     intent.putExtra("download_game_id", info.getGameId());
		     intent.setData(Uri.parse("package://"));
		     context.sendBroadcast(intent);
		     break;
		}	
		case 3:
		{
			Intent intent = new Intent("continue_download_game");
			intent.setPackage(context.getPackageName());
			intent.putExtra("download_game_id", info.getGameId());
			intent.setData(Uri.parse("package://"));
			context.sendBroadcast(intent);
			
			
			break;
		}
		
		case 6:{
			// The downloaded file must exist in the download directory. If the row has an unzip
			// path the file goes to prepareUnzipDir, otherwise openGameConfig runs with the config
			// URL.
			if(GenericMethod.fileExists(DeviceInfo.getDownloadDir()+ 
					GenericMethod.buildApkFileName(info.getGameId(),info.getFileType()))){
				
				if(GenericMethod.isNotBlank(info.getUnzipPath())){
				
				GenericMethod.prepareUnzipDir(context, info.getGameId(), info.getUnzipPath());
				}else{
					GenericMethod.openGameConfig(context, info.getGameId(),info.getCfgUrl());
				}
				
			}else{
				GenericMethod.showShortToast(context, getString(R.string.filenotexistreload));
				
				// Unlike states 1 and 11, this re-download reports no statistics.
				Intent intent = new Intent("start_download_game");
				intent.setPackage(context.getPackageName());
				intent.setData(Uri.parse("package://"));
				intent.putExtra("download_game_id", info.getGameId());
				intent.putExtra("download_game_name",info.getGameName());
				intent.putExtra("download_game_pkgfilename", GenericMethod
						.buildApkFileName(info.getGameId(),info.getFileType()));
				intent.putExtra("download_game_pkgname",info.getPackageName());
				intent.putExtra("download_game_url", info.getSmallIconUrl());
				intent.putExtra("download_game_size", info.getSize());
				intent.putExtra("download_game_cfg_url", info.getCfgUrl());
				context.sendBroadcast(intent);
			}
			
			break;
		}
		
		case 9:
		{
			// If the built name is not an APK path, toApkPath converts it before the existence
			// check. A missing file leads to a toast and a new download, with no statistics
			// reported.
			String localPath = DeviceInfo.getDownloadDir()+
					GenericMethod.buildApkFileName(info.getGameId(),info.getFileType());
			
			if(!GenericMethod.isApkFile(localPath)){
				localPath = GenericMethod.toApkPath(localPath);
			}
			
			if(GenericMethod.fileExists(localPath)){
				
				GenericMethod.installApk(context, localPath);
				
			}else{
				
				GenericMethod.showShortToast(context, getString(R.string.filenotexistreload));
				
				final Intent intent = new Intent("start_download_game");
				intent.setPackage(context.getPackageName());
				
				intent.setData(Uri.parse("package://"));
				intent.putExtra("download_game_id", info.getGameId());
				intent.putExtra("download_game_name",info.getGameName());
				intent.putExtra("download_game_pkgfilename", GenericMethod
						.buildApkFileName(info.getGameId(),info.getFileType()));
				intent.putExtra("download_game_pkgname",info.getPackageName());
				intent.putExtra("download_game_url", info.getSmallIconUrl());
				intent.putExtra("download_game_size", info.getSize());
				intent.putExtra("download_game_cfg_url", info.getCfgUrl());
				context.sendBroadcast(intent);
			}
			
			break;
		}
		
		case 10:
		{
			// Launches the installed app by its package name.
			GenericMethod.launchApp(context, info.getPackageName());
			
			break;
		}
		
		default:
			break;
		}
	}
}
