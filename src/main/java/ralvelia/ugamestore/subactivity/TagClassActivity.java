/*
 * Shows a tag-filtered game list: a title bar, an optional strip of tag buttons, and two tabs that
 * each hold a GameListFragment2 page in a ViewPager. onCreate splits the GameListArgAll extra on
 * '+' into tagNames. It builds the query gameListArg from the first name, plus the selected name
 * when GameListArgIDX is not 0. Both pages run that query with different sort keys, and resetPages
 * rebuilds them from the current gameListArg. Download queues come from UgameStoreAPP or from
 * DownloadDatabase, and a TagClassDownloadReceiver is registered for the reply_* actions. The
 * package-private update methods change the matching GameInfo on each page and redraw its row if
 * it is visible.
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
import android.widget.LinearLayout;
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

public class TagClassActivity extends FragmentActivity {

    /**
     * Display size and density from readScreenMetrics, used to size the title, tag cells and the
     * tab indicator.
     */
    int screenWidth;
    private int screenHeight;
    private float density;
    private int densityDpi;

    ViewPager pager;
    /**
     * Exactly two pages, with index 0 under the left tab; resetPages swaps both at once.
     */
    private ArrayList fragments;
    /**
     * Kept so resetPages can notify the adapter that is already set on the pager.
     */
    private TabPagerAdapter pagerAdapter;

    TextView leftTv, rightTv;
    ImageView bottomLine;
    int currentTab;

    /**
     * tagLayout, rightBtn and tagViews are only assigned when there are at least two tag names;
     * otherwise they stay null.
     */
    SPViewGroup tagLayout;
    Button rightBtn;
    /**
     * Parallel to tagNames by index; entry 0 shows the tag_all text instead of its name.
     */
    TextView[] tagViews;

    private Context context;

    // 当前正在展示的列表
    private List items;
    /**
     * items and listView are scratch references that the update loops point at each page in turn.
     */
    private ListView listView = null;
    protected boolean initialized = false;

    // 标题的文字， 游戏列表的参数
    private String titleText = "";
    /**
     * Query for both pages: tagNames[0] alone when tagIndex is 0, otherwise tagNames[0] + "+" +
     * tagNames[tagIndex]; stays empty when GameListArgAll is missing or blank.
     */
    String gameListArg = "";
    /**
     * Selected tag from GameListArgIDX, default 0; it is used directly as an index into tagNames.
     */
    int tagIndex = 0;
    /**
     * The first page sorts by date and the second by download_cnt; neither key is read from the
     * intent.
     */
    private String firstSortKey = "date";
    private String secondSortKey = "download_cnt";
    private String gameListArgAll = "";
    /**
     * Fixed to TYPE_MULTI_TAG for every page this activity builds.
     */
    private int listType = GameListFragment2.TYPE_MULTI_TAG;
    // 自定义的APP应用程序
    private UgameStoreAPP app;

    // 下载，解压，安装列表
    private Vector downloadQueue = null;
    private Vector unzipQueue = null;
    private Vector installQueue = null;

    // 下载Action过虑器和广播接收器
    private IntentFilter downloadFilter;
    private BroadcastReceiver downloadReceiver;

    // update current single game download for current data list
    void updateDownloadState(int gameid, int state) {
        // Every page is searched, since one game may be listed on both. The redraw reads the state
        // back from the item, so it reflects any change made during findItemAndSetState, which
        // also calls GenericMethod.updateGameStatus when the new state is 1.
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
        // Like updateDownloadState, but the matched item also gets path through setPackageName,
        // and the label uses the state argument as given.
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
        // Every matching item gets the name through setUnzipPath. The list is whichever one items
        // last held, which is the second page's list after either update loop, and null before any
        // update.
        if (items != null) {
            for (int n = 0; n < items.size(); n++) {
                if (((GameInfo) items.get(n)).getGameId() == gameid)
                    ((GameInfo) items.get(n)).setUnzipPath(name);
            }
        }
    }

    // 设置指定ID游戏数据的状态，返回其位置
    private int findItemAndSetState(int gameid, int newState) {
        // Index of the first item with the id, or -1 for a null list or no match; later duplicates
        // are left unchanged.
        if (items != null) {
            Log.w("TagClassActivity", "id = " + gameid); 
            for (int n = 0; n < items.size(); n++) {
                if (((GameInfo) items.get(n)).getGameId() == gameid) {
                    ((GameInfo) items.get(n)).setState(newState);
                    
                    // Only state 1 also calls GenericMethod.updateGameStatus for the item.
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
        // Stops at the first match; -1 for a null list or when no id matches.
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
        // Nothing is done without a list view or when the row is off screen.
        if (listView != null) {
            // need refresh UI list.
            int start = listView.getFirstVisiblePosition();
            int end = listView.getLastVisiblePosition();

            // Header rows shift adapter positions, and getChildAt counts from the first visible
            // row. Example: pos 0 with two headers gives position 2; if rows 1 to 7 are visible,
            // the row is getChildAt(2 - 1) = getChildAt(1).
            int position = pos + listView.getHeaderViewsCount();
            if (position >= start && position <= end) {
                View viewItem = listView.getChildAt(position - start);
                TextView downloadTextView = (TextView) viewItem
                        .findViewById(R.id.game_download);

                // state 1, state 5 and any unlisted value all fall through to the dl_str text.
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

    /**
     * Null until onCreate splits a non-blank GameListArgAll.
     */
    String[] tagNames = null;

    private void setupTitleBar() {
        Button backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new BackClickListener2(this));

        TextView title = (TextView) findViewById(R.id.title_info);
        // Title width is the screen width less 100 dp in pixels; at 1080 px and 480 dpi, 1080 −
        // (100 × 480 / 160) = 780 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth
                - ((100 * densityDpi) / 160), RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, backBtn.getId());
        title.setLayoutParams(layoutParams);
        title.setText(titleText);

        // With fewer than two names there is nothing to choose, so the right button and the tag
        // strip are not made visible.
        if (tagNames != null && tagNames.length > 1) {
            rightBtn = (Button) findViewById(R.id.right_btn);
            rightBtn.setVisibility(View.VISIBLE);
            // The button caption mirrors the selected tag, with index 0 labelled by tag_all.
            if (tagIndex == 0) {
                rightBtn.setText(getString(R.string.tag_all));
            } else {
                rightBtn.setText(tagNames[tagIndex]);
            }
            rightBtn.setOnClickListener(new ToggleVisibilityListener(this));

            // scroll tag item
            tagLayout = (SPViewGroup) findViewById(R.id.mtagview);
            tagLayout.setVisibility(View.VISIBLE);
            // Gaps of 4 dp and 6 dp in pixels; at 480 dpi that is 12 px horizontally and 18 px
            // vertically.
            tagLayout.setViewMarginH((4 * densityDpi) / 160);
            tagLayout.setViewMarginV((6 * densityDpi) / 160);

            // Four cells per row: 20 dp plus 4 px is subtracted and the rest is split in four.
            // Example: 1080 px at 480 dpi gives 60 + 4 = 64, width (1080 − 64) / 4 = 254 px,
            // height 26 × 480 / 160 = 78 px.
            int tagIndent = ((20 * densityDpi) / 160) + 4;
            int uWidth = (screenWidth - tagIndent) / 4;
            int uHeight = (26 * densityDpi) / 160;
            // One LayoutParams object is shared by every tag view.
            LinearLayout.LayoutParams containerViewLp = new LinearLayout.LayoutParams(
                    uWidth, uHeight);

            tagViews = new TextView[tagNames.length];
            for (int iNum = 0; iNum < tagNames.length; iNum++) {
                // attachToRoot is false, and the view is added at the end of the loop, so tag
                // views join tagLayout in index order.
                View vItemView = getLayoutInflater().inflate(
                        R.layout.cat_sub_tag_item, tagLayout, false);
                tagViews[iNum] = (TextView) vItemView
                        .findViewById(R.id.sub_tag_name);
                tagViews[iNum].setLayoutParams(containerViewLp);

                if (iNum == 0)
                    tagViews[iNum].setText(getString(R.string.tag_all));
                else
                    tagViews[iNum].setText(tagNames[iNum]);
                // Only the tag at tagIndex gets the highlight background and colour; the others
                // keep the item layout's own look.
                if (iNum == tagIndex) {
                    tagViews[tagIndex].setBackgroundResource(R.drawable.tag_btn_bg_n);
                    tagViews[tagIndex].setTextColor(Color.parseColor("#FF0079b7"));
                }
                // Each listener gets the activity and its own tag index.
                tagViews[iNum].setOnClickListener(new TagClassButtonClickListener(
                        this, iNum));
                tagLayout.addView(vItemView);
            }
        }
    }

    private void setupBottomTabs() {
        leftTv = (TextView) findViewById(R.id.lefttv);
        rightTv = (TextView) findViewById(R.id.righttv);
        bottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
        // Indicator width is one tab, half the screen, and its height is 3 dp: (int) (3 × 3.0) = 9
        // px at density 3.0.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(screenWidth / 2,
                (int) (3 * density));
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLine.setLayoutParams(layoutParams2);

        leftTv.setOnClickListener(new TagFirstPageClickListener(this));
        rightTv.setOnClickListener(new TagSecondPageClickListener(this));
    }

    private void setupViewPager() {
        pager = (ViewPager) findViewById(R.id.FragmentPager);
        fragments = new ArrayList();

        // game list fragment
        GameListFragment2 mGameListFragment1 = GameListFragment2.newInstance(gameListArg, firstSortKey, listType);
        mGameListFragment1.setDownloadLists(context, downloadQueue,
                unzipQueue, installQueue);
        fragments.add(mGameListFragment1);
        GameListFragment2 mGameListFragment2 = GameListFragment2.newInstance(gameListArg, secondSortKey, listType);
        mGameListFragment2.setDownloadLists(context, downloadQueue,
                unzipQueue, installQueue);
        fragments.add(mGameListFragment2);
        // The adapter is stored in a field so resetPages can notify it later.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);

        pager.setOnPageChangeListener(new TagClassPageChangeListener(
                this));

        pager.setCurrentItem(0);
        currentTab = 0;
        // leftTv comes from setupBottomTabs, which therefore has to run before this method.
        leftTv.setTextColor(Color.parseColor("#FF0079b7"));
    }

    /**
     * Rebuilds both pages from gameListArg as it is at call time, so that field has to hold the
     * wanted query first. Index 1 is removed before index 0: removing 0 first would shift the
     * second page to index 0, and remove(1) would then throw on a one-element list. The new
     * fragments get the same queues and context, the adapter is notified, and the view returns to
     * the first tab with leftTv highlighted.
     */
    final void resetPages() {
        fragments.remove(1);
        fragments.remove(0);

        // game list fragment
        GameListFragment2 mGameListFragment1 = GameListFragment2.newInstance(gameListArg, firstSortKey, listType);
        mGameListFragment1.setDownloadLists(context, downloadQueue,
                unzipQueue, installQueue);
        fragments.add(mGameListFragment1);
        GameListFragment2 mGameListFragment2 = GameListFragment2.newInstance(gameListArg, secondSortKey, listType);
        mGameListFragment2.setDownloadLists(context, downloadQueue,
                unzipQueue, installQueue);
        fragments.add(mGameListFragment2);

        pagerAdapter.notifyDataSetChanged();

        pager.setCurrentItem(0);
        currentTab = 0;
        leftTv.setTextColor(Color.parseColor("#FF0079b7"));
    }

    private void registerDownloadReceiver() {
        downloadFilter = new IntentFilter();
        // Seventeen reply_* actions are registered on one filter for the TagClassDownloadReceiver.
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
        downloadReceiver = new TagClassDownloadReceiver(this);
        // 注册监听更新UI
        registerReceiver(downloadReceiver, downloadFilter);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void readScreenMetrics() {
        final int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        DisplayMetrics metrics = new DisplayMetrics();
        // Values come from the window's default display in physical pixels.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        densityDpi = metrics.densityDpi;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        // The queue lists held by the application object are preferred.
        app = (UgameStoreAPP) getApplicationContext();
        downloadQueue = app.getItemList();
        installQueue = app.getHistoryList();

        // try init queue from db
        if (downloadQueue != null && installQueue != null) {
            Log.w("TagClassActivity", "Service Init OK");
        } else {
            Log.w("TagClassActivity", "Maybe Service is not Init");
            DownloadDatabase db = DownloadDatabase.getInstance(this);
            unzipQueue = db.getPendingGames();
            installQueue = db.getCompletedGames();
            DownloadDatabase.release();
        }

        // Registered before the views exist and unregistered in onDestroy.
        registerDownloadReceiver();

        // Window features have to be requested before setContentView, so this order is fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tagclass);
        // Set before setupViewPager passes it to the pages and before any label is redrawn.
        context = this;

        // Read before the setup calls, which take sizes from screenWidth, density and densityDpi.
        readScreenMetrics();

        titleText = getIntent().getStringExtra("TitleArg");

        // Defaults to 0 when the extra is absent.
        tagIndex = getIntent().getIntExtra("GameListArgIDX", 0);
        gameListArgAll = getIntent().getStringExtra("GameListArgAll");

        // A null or whitespace-only value leaves tagNames null and gameListArg empty.
        if (!(gameListArgAll == null || gameListArgAll.trim().equals(""))) {
            // split takes a regular expression, so '+' is escaped. Example: "A+B+C" with tagIndex
            // 2 gives tagNames {A, B, C} and gameListArg "A+C"; tagIndex 0 gives "A".
            tagNames = gameListArgAll.split("\\+");
            if (tagIndex == 0) {
                gameListArg = tagNames[0];
            } else {
                gameListArg = tagNames[0] + "+" + tagNames[tagIndex];
            }
        }

        // tagNames and gameListArg are ready at this point; setupTitleBar needs tagNames, and
        // setupBottomTabs has to precede setupViewPager, which colours leftTv.
        setupTitleBar();
        setupBottomTabs();

        setupViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the registerReceiver call in onCreate; a second unregister of the same receiver
        // would throw.
        unregisterReceiver(downloadReceiver);

        Log.e("TagClassActivity", "start onDestroy~~~");  
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with AnalyticsAgent.onResume in onResume.
        AnalyticsAgent.onPause(this);
    }

    @Override    
    protected void onRestart() {
        super.onRestart();
        Log.e("TagClassActivity", "start onRestart~~~");
    }

    @Override    
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
        Log.e("TagClassActivity", "start onResume~~~");
    }

    @Override    
    protected void onStart() {
        super.onStart();
        Log.e("TagClassActivity", "start onStart~~~");
    }

    @Override    
    protected void onStop() {
        super.onStop();
        Log.e("TagClassActivity", "start onStop~~~");
    }
}
