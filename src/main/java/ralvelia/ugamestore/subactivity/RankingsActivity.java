/*
 * Shows a four-page ranking screen. It has a title bar, four tab labels with a sliding underline,
 * and a pager of GameListFragment2 pages, each handed the same game, download and install lists.
 * Download and unzip broadcasts go to a RankingsDownloadReceiver that receives this activity.
 * updateGameState and updateGameStateWithText walk every page, point the shared games and listView
 * fields at that page, change the matching GameInfo and relabel its visible button. onCreate must
 * run first, since it fills the lists, screen metrics and context that the rest read.
 */
package ralvelia.ugamestore.subactivity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.UgameStoreAPP;
import ralvelia.ugamestore.adapter.GameInfo;
import ralvelia.ugamestore.adapter.TabPagerAdapter;
import ralvelia.ugamestore.download.DownloadDatabase;

public class RankingsActivity extends FragmentActivity {
	private ListView listView = null;
	protected boolean initialized = false;

	private String pageType = "rankings"; // 表示是排行榜

	/**
	 * Passed unchanged to every page fragment; nothing in this class changes it.
	 */
	private int sortType = 2;
	/**
	 * gameList and installList come from the application; downloadList is set only on the database
	 * fallback path in onCreate.
	 */
	private Vector gameList = null;
	private Vector downloadList = null;
	private Vector installList = null;
	
	
	private UgameStoreAPP app;
	private IntentFilter filter;
	private BroadcastReceiver receiver;
	
	
	/**
	 * games and listView are scratch pointers. The update loops repoint them at each page in turn,
	 * so after a loop they refer to the last page, and setGameText works on that page's list.
	 */
	private List games;
	ViewPager viewPager;
	TextView[] tabViews;
	ImageView bottomLine;
	
	int currentPage;
	int screenWidth;

	private int screenHeight;
	private float density;
	private int densityDpi;
	private ArrayList pageFragments;
    Context context;
    
	/**
	 * Both helpers read games and listView rather than parameters, so these must be repointed
	 * before each call. A game that appears on several pages is updated and relabelled on each
	 * page.
	 */
	void updateGameState(int id, int state) {
		GameListFragment2 f;
		for (int i=0;i<pageFragments.size();i++) {
		
			f = (GameListFragment2)pageFragments.get(i);
			games = f.getGameList();
			listView = f.getListView();
	
			int index = findAndUpdateGame(id, state);
			if (index != -1)
				setDownloadButtonText(index, ((GameInfo) games.get(index))
						.getState());
		
		}
	
	}

	/**
	 * Same per-page walk as updateGameState, but it also stores text as the game's package name
	 * and labels the button from the passed state.
	 */
	void updateGameStateWithText(int id, int state, String text) {
		GameListFragment2 f;
		for (int i=0;i<pageFragments.size();i++) {

			f = (GameListFragment2)pageFragments.get(i);
			games = f.getGameList();
			listView = f.getListView();

			int index = findAndUpdateGameWithText(id, state, text);
			if (index != -1)
				setDownloadButtonText(index, state);
		}
	}

	/**
	 * position is matched against game ids; every matching entry in the current games list gets
	 * text as its unzip path. Nothing happens while games is null.
	 */
	void setGameText(int position, String text) {
		if (games == null)
		{
			return;
		}
		for (int i = 0; i < games.size(); i++) {
			if (((GameInfo) games.get(i)).getGameId() == position)
				((GameInfo) games.get(i)).setUnzipPath(text);
		}

	}

	/**
	 * Sets the state on the first entry whose id matches and returns its list index, or returns -1
	 * when games is null or no id matches.
	 */
	private int findAndUpdateGame(int id, int state) {
		if (games == null)
			return -1;

		Log.w("RankingsActivity", "id = " + id);

		for (int i = 0; i < games.size(); i++) {
			if (((GameInfo) games.get(i)).getGameId() == id) {
				((GameInfo) games.get(i)).setState(state);
				 // Only state 1 also passes the entry and this activity's context to
				 // GenericMethod.updateGameStatus.
				 if (state == 1)
	                    GenericMethod.updateGameStatus((GameInfo) games.get(i),context);
				return i;
			}
		}

		return -1;
	}

	private int findAndUpdateGameWithText(int id, int state, String text) {
		if (games == null)
			return -1;

		for (int i = 0; i < games.size(); i++) {
			if (((GameInfo) games.get(i)).getGameId() == id) {
				((GameInfo) games.get(i)).setState(state);
				((GameInfo) games.get(i)).setPackageName(text);
				return i;
			}
		}

		return -1;
	}

	/**
	 * Only a row currently on screen is relabelled; rows scrolled off are left alone.
	 */
	private void setDownloadButtonText(int index, int state) {
		if (null == listView) {
			return;
		}
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();

		// The adapter index is offset by the header rows, and getChildAt counts from the first
		// visible row. With one header, index 5 and rows 3 to 9 on screen, position is 6 and child
		// 3 is used.
		int position = listView.getHeaderViewsCount() + index;
		if (position >= first && position <= last) {
			View view = listView.getChildAt(position - first);

			TextView text = (TextView) (view.findViewById(R.id.game_download));
			// button label follows the entry's download state code
			switch (state) {
			case 1:
				text.setText(context.getString(R.string.dl_str));
				break;
			case 2:
				text.setText(context.getString(R.string.pause_str));
				break;
			case 3:
				text.setText(context.getString(R.string.continu_str));
				break;
			case 4:
				text.setText(context.getString(R.string.wait_str));
				break;
			case 6:
				text.setText(context.getString(R.string.unzip_str));
				break;
			case 7:
				text.setText(context.getString(R.string.unzip_ing_str));
				break;
			case 8:
				text.setText(context.getString(R.string.unzip_queuing_str));
				break;
			case 9:
				text.setText(context.getString(R.string.install_str));
				break;
				
			case 10:
				text.setText(context.getString(R.string.open_str));
				break;
			case 11:
				text.setText(context.getString(R.string.update_str));
				break;
			// Codes with no case here, such as 5, fall back to the download label.
			default:
				text.setText(context.getString(R.string.dl_str));
			}
		
		}
	}
	
	private void initTitleBar(){
		Button button = (Button) findViewById(R.id.back_btn);
		button.setOnClickListener(new RankingsBackListener(this));
		TextView titleText = (TextView) findViewById(R.id.title_info);
		// The title width is the screen width minus 100 dp, since densityDpi/160 is the dp scale.
		// Multiplying before dividing keeps precision: 1080 px at 480 dpi gives 1080 - 300 = 780
		// px.
		LayoutParams lp = new LayoutParams(screenWidth - densityDpi*100/160, LayoutParams.WRAP_CONTENT);
		lp.addRule(android.widget.RelativeLayout.CENTER_VERTICAL);
		lp.addRule(RelativeLayout.RIGHT_OF, button.getId());
		

		titleText.setLayoutParams(lp);
		titleText.setText(getString(R.string.game_rankings));

		Button searchbutton = (Button) findViewById(R.id.right_btn);
		searchbutton.setOnClickListener(new SearchOpenListener(this));
	}
	
	private void initTabs(){
		tabViews = new TextView[4];
		tabViews[0] = (TextView)findViewById(R.id.onetv);
		tabViews[1] = (TextView)findViewById(R.id.twotv);
		tabViews[2] = (TextView)findViewById(R.id.threetv);
		tabViews[3] = (TextView)findViewById(R.id.fourtv);
		
		bottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		// The underline spans one of four equal tab widths and is 3 dp tall, for example 270 x 9
		// px on a 1080 px screen at density 3.0.
		LayoutParams linep = new LayoutParams(screenWidth/4, (int) (3 * density));
		linep.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLine.setLayoutParams(linep);
		
		for(int i=0;i<4;i++){
			// Each listener gets the tab index, which is also the page's position in
			// pageFragments.
			tabViews[i].setOnClickListener(new TabClickListener(this,i));
		}
	}
	
	private void initViewPager(){
		viewPager = (ViewPager)findViewById(R.id.FragmentPager);
		pageFragments = new ArrayList();
		// Pages are added in tab order, each with its own category key but the same pageType,
		// sortType and list objects.
		GameListFragment2 f1 = GameListFragment2.newInstance("koubei", pageType, sortType);
		f1.setDownloadLists(this, gameList, downloadList, installList);
		pageFragments.add(f1);
		
		GameListFragment2 f2 = GameListFragment2.newInstance("xinyou", pageType, sortType);
		f2.setDownloadLists(this, gameList, downloadList, installList);
		pageFragments.add(f2);
		
		GameListFragment2 f3 = GameListFragment2.newInstance("wangyou", pageType, sortType);
		f3.setDownloadLists(this, gameList, downloadList, installList);
		pageFragments.add(f3);
		
		GameListFragment2 f4 = GameListFragment2.newInstance("shoubing", pageType, sortType);
		f4.setDownloadLists(this, gameList, downloadList, installList);
		pageFragments.add(f4);
		
		viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),pageFragments));
		viewPager.setOnPageChangeListener(new RankingsPageChangeListener(this));
		viewPager.setCurrentItem(0);
		currentPage = 0;
		// Highlights the first tab to match page 0.
		tabViews[0].setTextColor(Color.parseColor("#FF0079b7"));
	}
	
	
	/**
	 * Covers 17 download, unzip and install reply actions; the receiver stays registered until
	 * onDestroy.
	 */
	private void registerDownloadReceiver() {
		filter = new IntentFilter();
		filter.addAction("reply_game_dling");
		filter.addAction("reply_wait_unzip_dl");
		filter.addAction("reply_wait_install_dl");
		filter.addAction("reply_wait_dl");
		filter.addAction("reply_game_progress");
		filter.addAction("reply_game_pause");
		filter.addAction("reply_game_dl_error");
		filter.addAction("reply_new_game_install");
		filter.addAction("reply_one_game_uninstall");
		filter.addAction("reply_game_dlcfg_finish");
		filter.addAction("reply_game_unzip_finish");
		filter.addAction("reply_game_quit_dl");
		filter.addAction("reply_game_unzip_ing");
		filter.addAction("reply_game_unzip_queuing");
		filter.addAction("reply_game_unzip_quit");
		filter.addAction("reply_game_unzip_quit_quening");
		filter.addAction("reply_game_unzip_progress");
		receiver = new RankingsDownloadReceiver(this);
		registerReceiver(receiver, filter);
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) private void readScreenMetrics() {
    	int ver = android.os.Build.VERSION.SDK_INT;
    	DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	density = dm.density;
    	densityDpi = dm.densityDpi;
    	screenWidth = dm.widthPixels;
    	screenHeight = dm.heightPixels;

    }
	
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// The application's lists are used when both are present. Otherwise the pending and
		// completed lists are read from the download database, which is released right after, and
		// gameList stays as the application returned it.
		app = (UgameStoreAPP) getApplicationContext();
		gameList = app.getItemList();
		installList = app.getHistoryList();

		if(gameList == null || installList == null)
        {
			Log.w("RankingsActivity","Maybe Service is not Init" );			
			DownloadDatabase ddb = DownloadDatabase.getInstance(this);
			downloadList = ddb.getPendingGames();
			installList = ddb.getCompletedGames();
			DownloadDatabase.release();
        }else
        	Log.w("RankingsActivity","Service Init OK" );
		// requestWindowFeature must precede setContentView. readScreenMetrics must precede
		// initTitleBar and initTabs, which size views from its fields, and initTabs must precede
		// initViewPager, which colours tabViews[0].
		registerDownloadReceiver();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rankingsclass);
		// setDownloadButtonText loads its labels through context.
		context = this;

		readScreenMetrics();
		initTitleBar();
		
		initTabs();
		initViewPager();
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerDownloadReceiver in onCreate.
		unregisterReceiver(receiver);
		Log.e("RankingsActivity", "start onDestroy~~~");
	}
	@Override
	protected void onPause() {
		super.onPause();
		com.a.a.f.a(this);
		
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("RankingsActivity", "start onRestart~~~");
	}
	@Override
	protected void onResume() {
		super.onResume();
		com.a.a.f.b(this);
		Log.e("RankingsActivity", "start onResume~~~");
	}
	@Override
	protected void onStart() {
		super.onStart();
		Log.e("RankingsActivity", "start onStart~~~");
	}
	@Override
	protected void onStop() {
		super.onStop();
		Log.e("RankingsActivity", "start onStop~~~");
	}
}
