/*
 * Hosts a two-tab pager of game lists and keeps their rows in step with download and install
 * events. onCreate takes the download lists from the application object or, failing that, from the
 * database. It then registers a receiver for the reply_* actions and builds two fragments that
 * share those lists. The status methods walk the fragments and point the shared games and
 * gameListView fields at each fragment's data in turn. They update the matching GameInfo and, when
 * that row is on screen, rewrite its download button text.
 */
package ralvelia.ugamestore.subactivity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.UgameStoreAPP;
import ralvelia.ugamestore.UpdateManager;
import ralvelia.ugamestore.adapter.GameInfo;
import ralvelia.ugamestore.adapter.TabPagerAdapter;
import ralvelia.ugamestore.download.DownloadDatabase;

public class HomeActivity extends FragmentActivity
{

    /**
     * Linear search by game id that updates the first match and returns its index, or -1 if games
     * is null or no entry matches. Only state 1 also calls GenericMethod.updateGameStatus for that
     * entry.
     */
    private int applyGameStatus(int gameId, int state)
    {
        if(games != null)
        {
            Log.w("HomeActivity", "id = " + gameId);
            for(int i = 0; i < games.size(); i++)
                if(((GameInfo)games.get(i)).getGameId() == gameId)
                {
                    ((GameInfo)games.get(i)).setState(state);
                    if(state == 1)
                        GenericMethod.updateGameStatus((GameInfo)games.get(i), context);
                    return i;
                }

            return -1;
        } else
        {
            return -1;
        }
    }

    /**
     * Same search as applyGameStatus, but it also stores message through setPackageName and makes
     * no extra call for any state.
     */
    private int applyGameStatusWithMessage(int gameId, int state, String message)
    {
        if(games != null)
        {
            for(int i = 0; i < games.size(); i++)
                if(((GameInfo)games.get(i)).getGameId() == gameId)
                {
                    ((GameInfo)games.get(i)).setState(state);
                    ((GameInfo)games.get(i)).setPackageName(message);
                    return i;
                }

            return -1;
        } else
        {
            return -1;
        }
    }

    private void setDownloadButtonText(int i, int state)
    {
        if(gameListView != null)
        {
			int firstPosition = gameListView.getFirstVisiblePosition();
			int lastPosition = gameListView.getLastVisiblePosition();
			// i is an index into games; header views come before it in the list positions. For
			// example, with 1 header and i = 3 the position is 4, and if the first visible
			// position is 2 the row view is child 2.
			int updateItemPosition = gameListView.getHeaderViewsCount() + i;
			// Rows outside the visible range have no child view, so they are skipped; the adapter
			// draws them when they scroll into view.
			if(updateItemPosition < firstPosition || updateItemPosition > lastPosition)
			   return;
			View convertView = gameListView.getChildAt(updateItemPosition - firstPosition);
			TextView tvDl = (TextView)convertView.findViewById(R.id.game_download);
			
            // Maps state codes to labels. Code 5 and any unlisted code fall to the default
            // download label, which is the same label as code 1.
            switch(state)
            {
            case 1:
                tvDl.setText(context.getString(R.string.dl_str));
                break;

            case 2:
                tvDl.setText(context.getString(R.string.pause_str));
                break;

            case 3:
                tvDl.setText(context.getString(R.string.continu_str));
                break;

            case 4:
                tvDl.setText(context.getString(R.string.wait_str));
                break;

            case 6:
                tvDl.setText(context.getString(R.string.unzip_str));
                break;

            case 7:
                tvDl.setText(context.getString(R.string.unzip_ing_str));
                break;

            case 8:
                tvDl.setText(context.getString(R.string.unzip_queuing_str));
                break;

            case 9:
                tvDl.setText(context.getString(R.string.install_str));
                break;

            case 10:
                tvDl.setText(context.getString(R.string.open_str));
                break;

            case 11:
                tvDl.setText(context.getString(R.string.update_str));
                break;

            default:
                tvDl.setText(context.getString(R.string.dl_str));
                break;
            }
        }
    }

    
    
    /** 
     * 设置游戏下载后状态
     */
    void onGameStatusChanged(int gameId, int state)
    {
    	 // Each fragment in turn becomes the target of the shared games and gameListView fields
    	 // before the status is applied, so a game shown in both tabs is updated in both.
    	 for (int j = 0; j < fragments.size(); j++) {
             Fragment fragment = (Fragment) fragments.get(j);
             if (fragment instanceof GameListFragment) {
                 games = ((GameListFragment) fragments.get(j)).getGameList();
                 gameListView = ((GameListFragment) fragments.get(j)).getListView();
             }
             if (fragment instanceof HomeFeaturedFragment) {
                 games = ((HomeFeaturedFragment) fragments.get(j)).getGameList();
                 gameListView = ((HomeFeaturedFragment) fragments.get(j)).getListView();
             }
             int index = applyGameStatus(gameId, state);
             if (index != -1) {
            	 // Reads the state back from the GameInfo that applyGameStatus has just set,
            	 // rather than using the argument.
            	 setDownloadButtonText(index, ((GameInfo) games.get(index)).getState());
             }
         }
    }
	  
      /**
	   * 设置游戏下载后状态，同时设置状态的描述信息
	   */
	  void onGameStatusWithMessage(int gameId, int state, String message){
	
		  for (int j = 0; j < fragments.size(); j++) {
	           Fragment fragment = (Fragment) fragments.get(j);
	           if (fragment instanceof GameListFragment) {
	               games = ((GameListFragment) fragments.get(j)).getGameList();
	               gameListView = ((GameListFragment) fragments.get(j)).getListView();
	           }
	           if (fragment instanceof HomeFeaturedFragment) {
	               games = ((HomeFeaturedFragment) fragments.get(j)).getGameList();
	               gameListView = ((HomeFeaturedFragment) fragments.get(j)).getListView();
	           }
	           int index = applyGameStatusWithMessage(gameId, state, message);
	           if (index != -1) {
	        	   // Uses the state argument directly for the button label.
	        	   setDownloadButtonText(index, state);
	           }
	       }
	  }
      
      //更新指定游戏的描述信息
      void updateGameMessage(int gameId, String message)
      {
          // Works on whichever list games last pointed to, which is the last fragment visited by a
          // status method. It does nothing while games is still null. Unlike the methods above, it
          // updates every entry with a matching id, not only the first.
          if(games != null)
          {

              for(int i = 0; i < games.size(); i++)
                  if(((GameInfo)games.get(i)).getGameId() == gameId)
                  {
                      ((GameInfo)games.get(i)).setUnzipPath(message);
                  }

          }
      }

    private void initViews()
    {
        leftTab = (TextView)findViewById(R.id.lefttv);
        rightTab = (TextView)findViewById(R.id.righttv);
        tabIndicator = (ImageView)findViewById(R.id.iv_bottom_line);
        // The indicator is half the screen wide and 3 dp tall; for example, density 3.0 on a
        // 1080-pixel screen gives 540 by 9 pixels.
        android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(screenWidth / 2, (int)(3F * density));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tabIndicator.setLayoutParams(lp);
        leftTab.setOnClickListener(new HomeFirstTabClickListener(this));
        rightTab.setOnClickListener(new HomeSecondTabClickListener(this));
        // Outside a Chinese locale the right tab gets the home_dxyx_str label instead of its
        // layout text.
        if(!GenericMethod.isChineseLocale())
        {
            rightTab.setText(getString(R.string.home_dxyx_str));
        }
    }

    private void initViewPager()
    {
        viewPager = (SPViewPager)findViewById(R.id.FragmentPager);
        HomeFeaturedFragment homelist;
        fragments = new ArrayList();
        homelist = HomeFeaturedFragment.newInstance("home", "date");
        // Both fragments receive the same list objects, so download state recorded through one
        // fragment is visible to the other.
        homelist.setDownloadLists(context, downloadList, waitList, installList);
        fragments.add(homelist);
        GameListFragment netgamelist;
        netgamelist = GameListFragment.newInstance("netgame_hot", "date");
        netgamelist.setDownloadLists(context, downloadList, waitList, installList);
        fragments.add(netgamelist);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(new HomePageChangeListener(this));
        viewPager.setCurrentItem(0);
        // Kept equal to the pager's starting page, 0, which is the featured fragment.
        currentPage = 0;
        leftTab.setTextColor(Color.parseColor("#FF0079b7"));
    }

    private void registerDownloadReceiver()
    {
        // Every action listed here goes to the same HomeDownloadReceiver. It is registered from
        // onCreate and unregistered in onDestroy.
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
        receiver = new HomeDownloadReceiver(this);
        registerReceiver(receiver, filter);
    }

    private void initReplyListener()
    {
        UpdateManager updateManager = UpdateManager.getInstance(context);
        HomeDataCallback callback = new HomeDataCallback(this, updateManager);
        // The callback holds the UpdateManager instance that it is registered on.
        updateManager.requestUpdateOnce(callback);
    }
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void initScreenMetrics()
	{
		int paramInt = android.os.Build.VERSION.SDK_INT;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.density = dm.density;
		this.densityDpi = dm.densityDpi;
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
	}
      
    
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        app = (UgameStoreAPP)getApplicationContext();
        downloadList = app.getItemList();
        installList = app.getHistoryList();
        // Fallback when the application has no lists: waitList and installList come from the
        // database, and the database is released right after. waitList is filled only on this
        // path, and downloadList keeps whatever the application returned.
        if(downloadList == null || installList == null)
        {
            Log.w("HomeActivity", "Maybe Service is not Init");
            DownloadDatabase database = DownloadDatabase.getInstance(this);
            waitList = database.getPendingGames();
            installList = database.getCompletedGames();
            DownloadDatabase.release();
        } else
        {
            Log.w("HomeActivity", "Service Init OK");
        }
        registerDownloadReceiver();
        // Must come before setContentView, or Android throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.homelayoutnew);
        
        // context must be set before initViewPager, which passes it to both fragments.
        // initScreenMetrics must run before initViews, which sizes the tab indicator from
        // screenWidth and density.
        context = this;
        initScreenMetrics();
        initViews();
        initViewPager();
        initReplyListener();
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(receiver);
        context = null;
        Log.e("HomeActivity", "start onDestroy~~~");
    }

    protected void onPause()
    {
        super.onPause();
        com.a.a.f.a(this);
        Log.e("HomeActivity", "start onPause~~~");
    }

    protected void onRestart()
    {
        super.onRestart();
        Log.e("HomeActivity", "start onRestart~~~");
        
    }

    protected void onResume()
    {
        super.onResume();
        com.a.a.f.b(this);
        Log.e("HomeActivity", "start onResume~~~");
    }

    protected void onStart()
    {
        super.onStart();
        Log.e("HomeActivity", "start onStart~~~");        
    }

    protected void onStop()
    {
        super.onStop();
        Log.e("HomeActivity", "start onStop~~~");
    }


    /**
     * Replaced by the status methods with each fragment's list view as they walk the fragments.
     */
    private ListView gameListView;
    Context context;
    /**
     * Shared pointer to a fragment's game list; it holds whichever fragment the status methods
     * visited last.
     */
    private List games;
    private Vector downloadList;
    private Vector waitList;
    private Vector installList;
    private UgameStoreAPP app;
    /**
     * Index 0 holds the featured fragment and index 1 the game list fragment, in the order the
     * pager shows them.
     */
    private ArrayList fragments;
    private IntentFilter filter;
    /**
     * Set to 0 in initViewPager to match the pager's starting page.
     */
    int currentPage;
    TextView leftTab;
    TextView rightTab;
    SPViewPager viewPager;
    ImageView tabIndicator;
    private BroadcastReceiver receiver;
    private float density;
    private int densityDpi;
    int screenWidth;
    private int screenHeight;
    boolean initialized;

}
