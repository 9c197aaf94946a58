/*
 * Shows a screen with a title bar and two tabs, each a GameListFragment2 page in a ViewPager,
 * configured from intent extras in onCreate. Download, unzip and install queues come from the
 * UgameStoreAPP application object, or from DownloadDatabase when either application list is null,
 * and the same references go to both pages. A DownloadBroadcastReceiver is registered for the
 * reply_* actions. The package-private update methods walk each page's game list, change the
 * matching GameInfo, and redraw that row's download label if it is on screen. The items and
 * listView fields are scratch state that these loops point at one page after another.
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import com.analytics.sdk.AnalyticsAgent;
import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.UgameStoreAPP;
import ralvelia.ugamestore.adapter.GameInfo;
import ralvelia.ugamestore.adapter.TabPagerAdapter;
import ralvelia.ugamestore.download.DownloadDatabase;

public class SubClassActivity extends FragmentActivity {

    /**
     * Pixel size and density of the default display, filled by readScreenMetrics; the setup
     * methods size the title and the tab indicator from them.
     */
    int screenWidth;
    private int screenHeight;
    private float density;
    private int densityDpi;

    ViewPager pager;
    /**
     * Holds the two GameListFragment2 pages, with the first tab's page at index 0, built in
     * setupViewPager and walked by the update methods.
     */
    private ArrayList fragments;

    TextView leftTv, rightTv;
    ImageView bottomLine;
    /**
     * Index of the selected tab; setupViewPager starts it at 0 and gives the left tab the
     * highlight colour at the same time.
     */
    int currentTab;

    Context context;

    // 自定义的APP应用程序
    private UgameStoreAPP app;

    // 当前正在展示的列表
    private List items;
    /**
     * listView and items are reassigned inside the update loops to the page being visited, so the
     * helper methods below act on that page only.
     */
    private ListView listView = null;
    protected boolean initialized = false;

    // 标题的文字， 游戏列表的参数
    private String titleText = "";
    /**
     * Query arguments and sort keys for the two pages; onCreate overwrites all of them from intent
     * extras, and getStringExtra returns null for an absent key, so these defaults are replaced by
     * null rather than kept.
     */
    private String firstListArg = "";
    private String firstSortKey = "date";
    private String secondListArg = "";
    private String secondSortKey = "date";
    /**
     * Stays TYPE_ALL when the intent has no GameListType extra.
     */
    private int listType = GameListFragment2.TYPE_ALL;

    // 下载，解压，安装列表
    private Vector downloadQueue = null;
    private Vector unzipQueue = null;
    private Vector installQueue = null;

    // 下载Action过虑器和广播接收器
    private IntentFilter downloadFilter;
    private BroadcastReceiver downloadReceiver;

    /**
     * Optional tab captions from the intent; null keeps the text the layout already gives the tab.
     */
    private String leftTitle = null;
    private String rightTitle = null;

    // update current single game download for current data list
    void updateDownloadState(int gameid, int state) {
        // A game can appear on both pages, so every page is searched and redrawn on its own. The
        // label uses the state read back from the item, not the argument, so it shows whatever the
        // item holds after findItemAndSetState, including after its GenericMethod.updateGameStatus
        // call for state 1.
        int pos;
        // 然后更新自定义的数据列表
        for (int i = 0; i < fragments.size(); i++) {
            items = ((GameListFragment2) fragments.get(i)).getGameList();
            listView = ((GameListFragment2) fragments.get(i)).getListView();
            pos = findItemAndSetState(gameid, state);
            if (pos != -1) {
                setDownloadButtonText(pos,
                        ((GameInfo) items.get(pos)).getState());
            }
        }
    }

    // 有新的需要更新的参数
    void updateDownloadStateWithPath(int gameid, int state, String path) {
        // Same walk as updateDownloadState, except that path is stored on the matched item through
        // setPackageName and the label is drawn from the state argument directly.
        int pos;
        // 然后更新自定义的数据列表
        for (int i = 0; i < fragments.size(); i++) {
            items = ((GameListFragment2) fragments.get(i)).getGameList();
            listView = ((GameListFragment2) fragments.get(i)).getListView();
            pos = findItemAndSetStateWithPath(gameid, state, path);
            if (pos != -1) {
                setDownloadButtonText(pos, state);
            }
        }
    }

    // 更新指定ID游戏数据的副标题
    void updateItemName(int gameid, String name) {
        // Changes every item with the id, not just the first, storing name through setUnzipPath.
        // It uses whatever list items last pointed at; after either update loop that is the second
        // page's list, and before any update it is null, so nothing happens.
        if (items != null) {
            for (int n = 0; n < items.size(); n++) {
                if (((GameInfo) items.get(n)).getGameId() == gameid)
                    ((GameInfo) items.get(n)).setUnzipPath(name);
            }
        }
    }

    // 设置指定ID游戏数据的状态，返回其位置
    private int findItemAndSetState(int gameid, int newState) {
        // Returns the index of the first matching id, or -1 when items is null or nothing matches;
        // only that first item is changed.
        if (items != null) {
            Log.w("SubClassActivity", "id = " + gameid); 
            for (int n = 0; n < items.size(); n++) {
                if (((GameInfo) items.get(n)).getGameId() == gameid) {
                    ((GameInfo) items.get(n)).setState(newState);
                    
                    // State 1 is the only value that also triggers GenericMethod.updateGameStatus
                    // on the item, with the activity as context.
                    if (newState == 1)
                    {
                        GenericMethod.updateGameStatus(
                                ((GameInfo) items.get(n)), context);
                    }
                    return n;
                }
            }
            return -1;
        }
        return -1;
    }

    // 设置指定ID的游戏数据
    private int findItemAndSetStateWithPath(int gameid, int newState, String path) {
        // First match only; -1 when items is null or no id matches.
        if (items != null) {
            for (int n = 0; n < items.size(); n++) {
                if (((GameInfo) items.get(n)).getGameId() == gameid) {
                    ((GameInfo) items.get(n)).setState(newState);
                    ((GameInfo) items.get(n)).setPackageName(path);
                    return n;
                }
            }
            return -1;
        }
        return -1;
    }

    // refresh the download button text of a visible list item
    private void setDownloadButtonText(int pos, int state) {
        // Only a row that is currently laid out is touched; a null listView or a row scrolled off
        // screen leaves the view as it is.
        if (listView != null) {
            // need refresh UI list.
            int start = listView.getFirstVisiblePosition();
            int end = listView.getLastVisiblePosition();

            // Adapter positions count header rows, while getChildAt indexes only visible children.
            // Example: pos 3 with one header gives position 4; with rows 2 to 8 visible it is in
            // range and the row is getChildAt(4 - 2) = getChildAt(2).
            int position = pos + listView.getHeaderViewsCount();
            if (position >= start && position <= end) {
                View viewItem = listView.getChildAt(position - start);
                TextView downloadTextView = (TextView) viewItem
                        .findViewById(R.id.game_download);

                // Each listed state has its own string; state 1, state 5 and any unlisted value
                // all show dl_str.
                switch (state) {
                case 2:
                    downloadTextView.setText(context.getString(R.string.pause_str));
                    break;

                case 3:
                    downloadTextView.setText(context
                            .getString(R.string.continu_str));
                    break;

                case 4:
                    downloadTextView.setText(context.getString(R.string.wait_str));
                    break;

                case 1:
                    downloadTextView.setText(context.getString(R.string.dl_str));
                    break;

                case 11:
                    downloadTextView.setText(context.getString(R.string.update_str));
                    break;

                case 6:
                    downloadTextView.setText(context.getString(R.string.unzip_str));
                    break;

                case 7:
                    downloadTextView.setText(context
                            .getString(R.string.unzip_ing_str));
                    break;

                case 8:
                    downloadTextView.setText(context
                            .getString(R.string.unzip_queuing_str));
                    break;

                case 9:
                    downloadTextView.setText(context
                            .getString(R.string.install_str));
                    break;

                case 10:
                    downloadTextView.setText(context.getString(R.string.open_str));
                    break;

                default:
                    downloadTextView.setText(context.getString(R.string.dl_str));
                    break;
                }
            }
        }
    }

    private void setupTitleBar() {
        Button backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new SubClassBackClickListener(this));

        TextView title = (TextView) findViewById(R.id.title_info);
        // Title width is the screen width minus 100 dp in pixels (dp × densityDpi / 160). Example:
        // 1080 px at 480 dpi leaves 1080 − 300 = 780 px, placed right of the back button.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth
                - ((100 * densityDpi) / 160), RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, backBtn.getId());
        title.setLayoutParams(layoutParams);
        title.setText(titleText);

        Button searchBtn = (Button) findViewById(R.id.right_btn);
        searchBtn.setOnClickListener(new SubClassSearchClickListener(this));
    }

    private void setupBottomTabs() {
        leftTv = (TextView) findViewById(R.id.lefttv);
        rightTv = (TextView) findViewById(R.id.righttv);
        bottomLine = (ImageView) findViewById(R.id.iv_bottom_line);

        // The indicator spans half the screen, one tab's width, and is 3 dp tall: at density 3.0
        // that is (int) 9.0 = 9 px.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(screenWidth / 2,
                (int) (3 * density));
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLine.setLayoutParams(layoutParams2);
        
        if(leftTitle != null)
            leftTv.setText(leftTitle);

        leftTv.setOnClickListener(new SubClassFirstTabClickListener(this));
        
        if(rightTitle != null)
            rightTv.setText(rightTitle);
        rightTv.setOnClickListener(new SubClassSecondTabClickListener(this));
    }

    private void setupViewPager() {
        pager = (ViewPager) findViewById(R.id.FragmentPager);
        // A new list on each call; the add order fixes the tab order, with the first page under
        // leftTv.
        fragments = new ArrayList();

        // game list fragment
        GameListFragment2 mGameListFragment1 = GameListFragment2.newInstance(
                firstListArg, firstSortKey, listType);
        // Both pages receive the activity context and the same three queue references.
        mGameListFragment1.setDownloadLists(context, downloadQueue,
                unzipQueue, installQueue);
        fragments.add(mGameListFragment1);
        GameListFragment2 mGameListFragment2 = GameListFragment2.newInstance(
                secondListArg, secondSortKey, listType);
        mGameListFragment2.setDownloadLists(context, downloadQueue,
                unzipQueue, installQueue);
        fragments.add(mGameListFragment2);
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));

        pager.setOnPageChangeListener(new TabIndicatorListener(this));

        pager.setCurrentItem(0);
        currentTab = 0;
        // leftTv is assigned in setupBottomTabs, so that method has to run first.
        leftTv.setTextColor(Color.parseColor("#FF0079b7"));
    }

    private void registerDownloadReceiver() {
        downloadFilter = new IntentFilter();
        // Seventeen reply_* actions are registered on one filter for a single receiver.
        downloadFilter.addAction("reply_game_dling");
        downloadFilter.addAction("reply_wait_unzip_dl");
        downloadFilter.addAction("reply_wait_install_dl");
        downloadFilter.addAction("reply_wait_dl");
        downloadFilter.addAction("reply_game_progress");
        downloadFilter.addAction("reply_game_pause");
        downloadFilter.addAction("reply_game_dl_error");
        downloadFilter.addAction("reply_new_game_install");
        downloadFilter.addAction("reply_one_game_uninstall");
        downloadFilter.addAction("reply_game_dlcfg_finish");
        downloadFilter.addAction("reply_game_unzip_finish");
        downloadFilter.addAction("reply_game_quit_dl");

        downloadFilter.addAction("reply_game_unzip_ing");
        downloadFilter
                .addAction("reply_game_unzip_queuing");
        downloadFilter.addAction("reply_game_unzip_quit");
        downloadFilter
                .addAction("reply_game_unzip_quit_quening");

        downloadFilter
                .addAction("reply_game_unzip_progress");

        // 初始化下载监听接收器
        downloadReceiver = new DownloadBroadcastReceiver(this);
        // 注册监听更新UI
        registerReceiver(downloadReceiver, downloadFilter);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void readScreenMetrics() {
        final int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        DisplayMetrics metrics = new DisplayMetrics();
        // Values are taken from the window's default display in physical pixels.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        densityDpi = metrics.densityDpi;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    @Override
    protected void onCreate(Bundle arg0) {

        super.onCreate(arg0);

        // The queues held by the application object are preferred.
        app = (UgameStoreAPP) getApplicationContext();
        downloadQueue = app.getItemList();
        installQueue = app.getHistoryList();

        // try init queue from db
        if (downloadQueue != null && installQueue != null) {
            Log.w("SubClassActivity", "Service Init OK");
        } else {
            Log.w("SubClassActivity", "Maybe Service is not Init");
            DownloadDatabase db = DownloadDatabase.getInstance(this);
            unzipQueue = db.getPendingGames();
            installQueue = db.getCompletedGames();
            DownloadDatabase.release();
        }

        // Registered before the views exist; onDestroy unregisters this same receiver.
        registerDownloadReceiver();

        // Android requires window features to be requested before content is set, so this call
        // stays ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.subclass);
        // context is set before setupViewPager hands it to the pages and before any label is
        // redrawn with it.
        context = this;

        // The metrics have to be read before the setup calls, which size views from screenWidth,
        // density and densityDpi.
        readScreenMetrics();

        firstListArg = getIntent().getStringExtra("GameListArg1");
        secondListArg = getIntent().getStringExtra("GameListArg2");
        firstSortKey = getIntent().getStringExtra("GameListSort1");
        secondSortKey = getIntent().getStringExtra("GameListSort2");
        titleText = getIntent().getStringExtra("TitleArg");
        
        leftTitle = getIntent().getStringExtra("leftTitleArg");
        rightTitle = getIntent().getStringExtra("rightTitleArg");

        listType = getIntent().getIntExtra("GameListType",
                GameListFragment2.TYPE_ALL);

        // setContentView has already run, so findViewById works; setupBottomTabs has to come
        // before setupViewPager, which colours leftTv.
        setupTitleBar();
        setupBottomTabs();
        setupViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; a receiver may only be unregistered once.
        unregisterReceiver(downloadReceiver);

        Log.e("SubClassActivity", "start onDestroy~~~");  
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics pause here pairs with AnalyticsAgent.onResume in onResume.
        AnalyticsAgent.onPause(this);
    }

    @Override    
    protected void onRestart() {
        super.onRestart();
        Log.e("SubClassActivity", "start onRestart~~~");
    }

    @Override    
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
        Log.e("SubClassActivity", "start onResume~~~");
    }

    @Override    
    protected void onStart() {
        super.onStart();
        Log.e("SubClassActivity", "start onStart~~~");
    }

    @Override    
    protected void onStop() {
        super.onStop();
        Log.e("SubClassActivity", "start onStop~~~");
    }
}
