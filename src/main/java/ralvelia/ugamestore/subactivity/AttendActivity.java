/*
 * Drives a screen with a seven-day streak row, a looping poster pager, a GuaGuaKa card and a
 * horizontal prize list. onCreate reads the display metrics, registers for the login and
 * registration broadcasts, sizes the pager, binds the views and sends the XiaouApi requests; each
 * request hands its result to a callback object built with this activity. parsePosters,
 * parseAttendDays and loadPrizes are not called inside this class, and they consume the returned
 * JSON arrays. signedState and continuousDays drive the day views and both buttons, while
 * posterItems, posterViews, dots and currentDot must stay in step for the pager. Each list is
 * created before its matching request is sent, so responses always find a target.
 */
package ralvelia.ugamestore.subactivity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.UmengBaseActivity;
import ralvelia.ugamestore.adapter.GiftItem;
import ralvelia.ugamestore.adapter.ImagePagerAdapter;
import ralvelia.ugamestore.adapter.JfcjListAdapter;
import ralvelia.ugamestore.adapter.PosterItem;
import ralvelia.ugamestore.autoscrollviewpager.AutoScrollViewPager;
import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.network.VolleyClient;
import ralvelia.ugamestore.network.XiaouApi;
import ralvelia.ugamestore.network.UserPrefs;
import ralvelia.ugamestore.customview.GuaGuaKa;
import ralvelia.ugamestore.customview.HorizontalListView;

public class AttendActivity extends UmengBaseActivity {
    /**
     * Registered in registerLoginReceiver and unregistered in onDestroy only when non-null.
     */
    private BroadcastReceiver loginReceiver;
    private IntentFilter intentFilter;
    GuaGuaKa guaGuaKa;
    private FrameLayout scratchFrame;
    Context mContext;
    RelativeLayout attendLayout;
    private TextView wrzjView;
    private TextView lxqdView;
    private TextView qdButton;
    LinearLayout scratchUpLayout;
    LinearLayout scratchWaitLayout;
    private Button gjButton;
    private TextView luckyButton;
    ImageView luckyImage;
    ProgressBar luckyLoading;
    ProgressBar loadingProgress;
    /**
     * Decoded from a drawable in setupLuckyCard and recycled in onDestroy.
     */
    private Bitmap scratchLayerBitmap;
    TextView ruleTextView;
    AutoScrollViewPager posterPager;
    private ImageView[] dots;
    private ImagePagerAdapter posterAdapter;
    /**
     * Holds two more pages than posterItems has entries once there are at least two posters,
     * because fillPosterViews adds a wrap-around copy at each end.
     */
    List posterViews;
    List posterItems = null;
    private TextView itemNameView = null;
    /**
     * Interval handed to startAutoScroll when the pager is set up with more than two pages.
     */
    private final int SCROLL_DELAY = 3500;
    /**
     * Index into dots, so it counts real posters, not pager pages.
     */
    private int currentDot;
    /**
     * mWidth, mHeight, mDensity and mDensityDpi are filled by readScreenMetrics, which onCreate
     * runs before any layout sizing reads them.
     */
    private int mWidth;
    private int mHeight;
    private float mDensity;
    private int mDensityDpi;
    private ColorStateList buttonTextColors;
    private HorizontalListView prizeListView = null;
    private JfcjListAdapter prizeAdapter;
    private List prizeList;
    /**
     * Snapshot of UserPrefs.userType taken in onCreate and onResume; onPause broadcasts when the
     * live value differs.
     */
    private int lastCoin = 0;
    AttendHelper helper = new AttendHelper(this);
    /**
     * Seven entries bound in bindViews; index i is the (i+1)th day of the streak.
     */
    private TextView[] dayViews = new TextView[7];
    /**
     * Any value above zero disables the sign button and activates the lucky button in
     * refreshAttendView.
     */
    int signedState = 0;
    /**
     * Kept between 0 and 7; it is the number of day views drawn highlighted.
     */
    int continuousDays = 0;
    final Handler handler = new Handler();
    Bitmap luckyBitmap;
    /**
     * prizeName and prizeExtra start empty, and showPrizeDialog treats both an empty value and the
     * literal text "null" as absent.
     */
    String prizeName = "";
    String prizeExtra = "";

    private void initHeader() {
        ((Button) this.findViewById(R.id.back_btn)).setOnClickListener(new AttendCloseListener(this));
        ((TextView) this.findViewById(R.id.title_info)).setText(this.getString(R.string.qdcj_str));
    }

    /**
     * 设置选中的Dot，并更新海报名称
     * 参数：选中的dot位置
     */
    void setCurrentDot(int position) {
        // Returns early for a negative position, one past the last poster view, or the dot already
        // selected; otherwise it swaps the two dot backgrounds.
        if (position < 0 || position > posterViews.size() - 1 || currentDot == position) {
            return;
        }
        dots[currentDot].setBackgroundResource(R.drawable.normalitem);
        dots[position].setBackgroundResource(R.drawable.selectitem);
        currentDot = position;
        // itemNameView stays null until setupItemName runs, so before that only the dots change.
        if (itemNameView != null && posterItems != null) {
            itemNameView.setText(((PosterItem) posterItems.get(position)).getName());
        }
    }

    /**
     * The single button only dismisses, and touching outside does not close the dialog.
     */
    void showNoticeDialog(CharSequence charSequence) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(charSequence);
        builder.setTitle(getString(R.string.xycj_str));
        builder.setNegativeButton(R.string.had_know, new AttendDismissListener2(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * s is the title and s2 the message; like showNoticeDialog, it cannot be closed by an outside
     * touch.
     */
    final void showAlertDialog(String s, String s2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(s2);
        builder.setTitle(s);
        builder.setNegativeButton(R.string.had_know, new AttendDismissListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Appends to prizeList without clearing it, so it needs setupPrizeList to have run first. Each
     * call adds the array twice. An entry missing any field is logged and skipped, and entries
     * whose choujiang is 0 are left out. Example: three entries, one with choujiang 0, give four
     * items.
     */
    void loadPrizes(JSONArray jSONArray) {
        // 列表重复添加两遍
        for (int i2 = 0; i2 < 2; i2++) {
            for (int i3 = 0; i3 < jSONArray.length(); i3++) {
                GiftItem giftItem = new GiftItem();
                try {
                    giftItem.id = jSONArray.getJSONObject(i3).getInt("id");
                    giftItem.name = jSONArray.getJSONObject(i3).getString("name");
                    giftItem.desc = jSONArray.getJSONObject(i3).getString("desc");
                    giftItem.iconUrl = jSONArray.getJSONObject(i3).getString("icon_url");
                    giftItem.wiconUrl = jSONArray.getJSONObject(i3).getString("wicon_url");
                    giftItem.choujiang = jSONArray.getJSONObject(i3).getInt("choujiang");
                    giftItem.jifen = jSONArray.getJSONObject(i3).getInt("jifen");
                    giftItem.value = jSONArray.getJSONObject(i3).getInt("value");
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }
                if (giftItem.choujiang != 0) {
                    prizeList.add(giftItem);
                }
            }
        }
        // Notifies the adapter once, after both passes.
        prizeAdapter.notifyDataSetChanged();
    }

    /**
     * Only the first string gets the 18 dip size span; s2 keeps the view's own size. Example: s
     * "12" and s2 "pts" give "12pts", with the span covering offsets 0 to 2.
     */
    final SpannableStringBuilder buildSizedText(String s, String s2) {
        int[] offsets = new int[3];
        offsets[0] = 0;
        offsets[1] = s.length();
        offsets[2] = offsets[1] + s2.length();
        String combinedText = s + s2;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(combinedText);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
        spannableStringBuilder.setSpan(sizeSpan, offsets[0], offsets[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    private void setupPosterLayout() {
        // mDensityDpi * 8 / 160 turns 8 dp into pixels, and the pager height is 0.377 of the width
        // left after that. Example: 1080 px at 480 dpi gives 24 px, then 1056 * 0.377, which is
        // about 398 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (0.377f * (mWidth - mDensityDpi * 8 / 160)));
        ((ViewPager) findViewById(R.id.posterviewpager)).setLayoutParams(layoutParams);
        // Creates both poster lists before the poster request goes out, so parsePosters has lists
        // to fill.
        initPosterLists();
    }

    /**
     * The first element's action is both the signed flag and the streak length. When it is 0 and a
     * second element exists, the streak comes from that element, and a finished 7-day streak
     * restarts at 0. An empty array makes getJSONObject throw, which leaves both values at 0.
     * Example: [{action:0},{action:7}] gives not signed with 0 days; [{action:3}] gives signed
     * with 3 days.
     */
    void parseAttendDays(JSONArray jSONArray) {
        signedState = 0;
        continuousDays = 0;
        try {
            signedState = jSONArray.getJSONObject(0).getInt("action");
            continuousDays = signedState;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (signedState == 0 && jSONArray.length() > 1) {
            try {
                continuousDays = jSONArray.getJSONObject(1).getInt("action");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (7 == continuousDays) {
                continuousDays = 0;
            }
        }
        // Streak values above 7 would index past dayViews when highlighted later, so they reset to
        // 0.
        if (continuousDays > 7) {
            continuousDays = 0;
        }
        refreshAttendView();
    }

    /**
     * Listens for both "login_successful" and "reg_successful"; LoginSuccessReceiver receives this
     * activity.
     */
    private void registerLoginReceiver() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("login_successful");
        intentFilter.addAction("reg_successful");
        loginReceiver = new LoginSuccessReceiver(this);
        this.registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * s is the message. The positive button goes to AttendDialogListener and the negative one to
     * AttendDialogDismissListener.
     */
    void showNotEnoughJfDialog(String s) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(s);
        builder.setTitle(this.getString(R.string.jf_not_enough_s));
        builder.setPositiveButton(this.getString(R.string.get_jf), new AttendDialogListener(this));
        builder.setNegativeButton(R.string.cancel_str, new AttendDialogDismissListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * id, name, poster_url, ad_url and type carry over between iterations. If a read fails, the
     * item is still added with whatever fields were read so far, plus the previous item's values.
     * For the first item those are id 0, null strings and type 2. The views and pager are built
     * only after every element is added.
     */
    void parsePosters(JSONArray jSONArray) {
        int id = 0;
        String name = null;
        String poster_url = null;
        String ad_url = null;
        int type = 2;
        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                id = jSONArray.getJSONObject(i).getInt("id");
                name = jSONArray.getJSONObject(i).getString("name");
                poster_url = jSONArray.getJSONObject(i).getString("poster_url");
                ad_url = jSONArray.getJSONObject(i).getString("ad_url");
                type = jSONArray.getJSONObject(i).getInt("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PosterItem posterItem = new PosterItem(id, name, poster_url, ad_url, type);
            posterItems.add(posterItem);
        }
        fillPosterViews();
        setupPosterPager();
    }

    /**
     * Must run before parseAttendDays or markSignedToday, which both write into these views.
     * buttonTextColors is loaded here and null-checked wherever it is applied.
     */
    private void bindViews() {
        loadingProgress = (ProgressBar) findViewById(R.id.qdloading);
        attendLayout = (RelativeLayout) findViewById(R.id.attendui);
        wrzjView = (TextView) findViewById(R.id.wrzj);
        lxqdView = (TextView) findViewById(R.id.lxqd);
        qdButton = (TextView) findViewById(R.id.qdbtn);
        dayViews[0] = (TextView) findViewById(R.id.attend1);
        dayViews[1] = (TextView) findViewById(R.id.attend2);
        dayViews[2] = (TextView) findViewById(R.id.attend3);
        dayViews[3] = (TextView) findViewById(R.id.attend4);
        dayViews[4] = (TextView) findViewById(R.id.attend5);
        dayViews[5] = (TextView) findViewById(R.id.attend6);
        dayViews[6] = (TextView) findViewById(R.id.attend7);
        luckyLoading = (ProgressBar) findViewById(R.id.luckyloading);
        luckyImage = (ImageView) findViewById(R.id.luckyimage);
        luckyButton = (TextView) findViewById(R.id.luckybtn);
        wrzjView.setOnClickListener(new AttendWinnersClickListener(this));
        buttonTextColors = getResources().getColorStateList(R.color.dl_btntext_color);
        ruleTextView = (TextView) findViewById(R.id.ruletv);
    }

    /**
     * Asks the shared Volley ImageLoader for the image with a 120 by 120 maximum size;
     * AttendImageListener receives the bitmap.
     */
    final void loadImage(String url) {
        VolleyClient.getImageLoader().get(url, new AttendImageListener(this), 120, 120);
    }

    /**
     * Sets signedState to 1 and adds one day, capped at 7, then highlights only the newly reached
     * day. Example: a 6-day streak becomes 7, and dayIndex 6 gets the right-end drawable. A streak
     * already at 7 stays 7 and repaints index 6.
     */
    final void markSignedToday() {
        signedState = 1;
        continuousDays++;
        if (continuousDays > 7) {
            continuousDays = 7;
        }
        CharSequence highlightText = GenericMethod.buildHighlightedText(getString(R.string.lxqd_str_f), " " + continuousDays + " ", getString(R.string.lxqd_str_b));
        lxqdView.setText(highlightText);
        qdButton.setBackgroundResource(R.drawable.btn_bg_n_h);
        qdButton.setTextColor(Color.parseColor("#FF616161"));
        qdButton.setText(getString(R.string.qd_already));
        qdButton.setClickable(false);
        int dayIndex = continuousDays - 1;
        if (dayIndex == 0) {
            dayViews[dayIndex].setBackgroundResource(R.drawable.qd_left_y);
        } else if (6 == dayIndex) {
            dayViews[dayIndex].setBackgroundResource(R.drawable.qd_right_y);
        } else {
            dayViews[dayIndex].setBackgroundResource(R.drawable.qd_center_y);
        }
        dayViews[dayIndex].setTextColor(Color.parseColor("#FFFF6100"));
        if (signedState > 0) {
            luckyButton.setBackgroundResource(R.drawable.btn_bg);
            if (buttonTextColors != null) {
                luckyButton.setTextColor(buttonTextColors);
            }
            luckyButton.setOnClickListener(new AttendRetryClickListener(this));
        } else {
            luckyButton.setBackgroundResource(R.drawable.btn_bg_n_h);
            luckyButton.setTextColor(Color.parseColor("#FF616161"));
            luckyButton.setOnClickListener(new LuckyNoticeClickListener(this));
        }
    }

    /**
     * Hides the loading bar and shows the layout. Days below continuousDays get the highlighted
     * drawables and the rest get the plain ones, with the first and last positions using left and
     * right end shapes. Example: a streak of 3 highlights indexes 0 to 2.
     */
    private void refreshAttendView() {
        loadingProgress.setVisibility(View.GONE);
        attendLayout.setVisibility(View.VISIBLE);
        CharSequence highlightText = GenericMethod.buildHighlightedText(getString(R.string.lxqd_str_f), " " + continuousDays + " ", getString(R.string.lxqd_str_b));
        lxqdView.setText(highlightText);
        for (int i = 0; i < 7; i++) {
            if (i > 6) {
                return;
            }
            if (i < continuousDays) {
                if (i == 0) {
                    dayViews[i].setBackgroundResource(R.drawable.qd_left_y);
                } else if (6 == i) {
                    dayViews[i].setBackgroundResource(R.drawable.qd_right_y);
                } else {
                    dayViews[i].setBackgroundResource(R.drawable.qd_center_y);
                }
                dayViews[i].setTextColor(Color.parseColor("#FFFF6100"));
            } else {
                if (i == 0) {
                    dayViews[i].setBackgroundResource(R.drawable.qd_left_n);
                } else if (6 == i) {
                    dayViews[i].setBackgroundResource(R.drawable.qd_right_n);
                } else {
                    dayViews[i].setBackgroundResource(R.drawable.qd_center_n);
                }
                dayViews[i].setTextColor(Color.parseColor("#FF555555"));
            }
        }
        if (signedState > 0) {
            qdButton.setBackgroundResource(R.drawable.btn_bg_n_h);
            qdButton.setTextColor(Color.parseColor("#FF616161"));
            qdButton.setText(getString(R.string.qd_already));
            qdButton.setClickable(false);
        } else {
            // setOnClickListener also makes the view clickable again after an earlier
            // setClickable(false).
            qdButton.setBackgroundResource(R.drawable.btn_bg);
            if (buttonTextColors != null) {
                qdButton.setTextColor(buttonTextColors);
            }
            qdButton.setText(getString(R.string.qd_no));
            qdButton.setOnClickListener(new AttendGoClickListener(this));
        }
        // The lucky button follows the same flag: it is active with AttendReloadClickListener once
        // signed, and greyed with a notice listener before that.
        if (signedState > 0) {
            luckyButton.setBackgroundResource(R.drawable.btn_bg);
            if (buttonTextColors != null) {
                luckyButton.setTextColor(buttonTextColors);
            }
            luckyButton.setOnClickListener(new AttendReloadClickListener(this));
        } else {
            luckyButton.setBackgroundResource(R.drawable.btn_bg_n_h);
            luckyButton.setTextColor(Color.parseColor("#FF616161"));
            luckyButton.setOnClickListener(new LuckyNoticeButtonListener(this));
        }
    }

    /**
     * Sends the userAttend request for zh_CN, and AttendPointsCallback takes the response.
     */
    final void loadLuckyConfig() {
        XiaouApi.userAttend("zh_CN", new AttendPointsCallback(this));
    }

    private void setupLuckyCard() {
        int cardWidth = 0;
        int cardHeight = 0;
        // At 160 dpi with a width of at least 600 px, the card uses 3/4 of the width; otherwise it
        // uses 4/5. The height is always 9/16 of the card width. Example: 1080 px at 480 dpi gives
        // 864 by 486.
        if (this.mDensityDpi == 160 && mWidth >= 600) {
            cardWidth = mWidth * 3 / 4;
            cardHeight = cardWidth * 9 / 16;
        } else {
            cardWidth = mWidth * 4 / 5;
            cardHeight = cardWidth * 9 / 16;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cardWidth, cardHeight);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        scratchFrame = (FrameLayout) findViewById(R.id.ggkview);
        scratchFrame.setLayoutParams(layoutParams);
        scratchLayerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ggl_hui);
        guaGuaKa = (GuaGuaKa) findViewById(R.id.mggk);// 找到实例
        guaGuaKa.setGGKListen(new AttendRefreshListener(this));
        guaGuaKa.setScratchText("");
        guaGuaKa.setScratchLayer(scratchLayerBitmap);// 设置覆盖层的图片
        // Text size and stroke width scale with the card height. Example: height 486 gives 486 / 8
        // = 60 for the text and 486 * 2 / 9 = 108 for the stroke.
        guaGuaKa.setScratchTextSize(cardHeight / 8);
        guaGuaKa.setUpOutPaintStrokeWidth(cardHeight * 2 / 9);
        scratchUpLayout = (LinearLayout) findViewById(R.id.ggkup);
        scratchWaitLayout = (LinearLayout) findViewById(R.id.ggkwait);
        gjButton = (Button) findViewById(R.id.gjbtn);
        gjButton.setOnClickListener(new AttendClearClickListener(this));
    }

    /**
     * When logged in, it sends the startGuajiang request. Otherwise it shows the up layout, hides
     * the wait layout and the card, then opens the login dialog.
     */
    final void startScratch() {
        if (GenericMethod.isUserLoggedIn()) {
            XiaouApi.startGuajiang("zh_CN", new AttendCallback(this));
            return;
        }
        scratchUpLayout.setVisibility(View.VISIBLE);
        scratchWaitLayout.setVisibility(View.GONE);
        guaGuaKa.setVisibility(View.GONE);
        GenericMethod.showLoginDialog(mContext);
    }

    final void showPrizeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // flag records the case: 0 means no prize name, 1 means a name only, and 2 means a name
        // plus prizeExtra. Only case 2 adds the neutral button.
        int flag = 0;
        if (prizeName.equals("null") || prizeName.equals("")) {
            builder.setMessage(getString(R.string.no_zj));
            flag = 0;
        } else {
            flag = 1;
            if (prizeExtra.equals("null") || prizeExtra.equals("")) {
                builder.setMessage(GenericMethod.buildHighlightedText(getString(R.string.jf_zj1), prizeName, getString(R.string.jf_zj2)));
                flag = 1;
            } else {
                flag = 2;
                builder.setMessage(GenericMethod.buildHighlightedText(getString(R.string.jp_zj1), prizeName, getString(R.string.jp_zj2), "" + prizeExtra, getString(R.string.jp_zj3)));
            }
        }
        builder.setTitle(getString(R.string.notice_str));
        builder.setPositiveButton(getString(R.string.cj_again), new AttendDialogClickListener(this));
        builder.setNegativeButton(R.string.cancel_str, new AttendOkDialogListener(this));
        if (2 == flag) {
            builder.setNeutralButton(R.string.scan_jp, new AttendLoginDialogListener(this));
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        // Both a cancel and a dismiss listener are attached, so any way of closing the dialog
        // reaches a callback.
        alertDialog.setOnCancelListener(new AttendCancelListener(this));
        alertDialog.setOnDismissListener(new AttendDismissListener3(this));
        alertDialog.show();
    }

    /**
     * The list and adapter exist before loadPrizeData sends its request, so loadPrizes has a
     * target.
     */
    private void setupPrizeList() {
        prizeListView = (HorizontalListView) findViewById(R.id.HorizontalListView);
        prizeList = new ArrayList();
        prizeAdapter = new JfcjListAdapter(mContext, prizeList);
        prizeListView.setAdapter(prizeAdapter);
        prizeListView.setOnItemClickListener(new AttendItemClickListener2(this));
        loadPrizeData();
    }

    private void loadPrizeData() {
        XiaouApi.getGiftList("zh_CN", new AttendGiftCallback(this));
    }

    private void loadSignStatus() {
        XiaouApi.getLuckyGift(new AttendInfoCallback(this));
    }

    /**
     * Without a login it only opens the login dialog; otherwise it sends the getLuckyCode request.
     */
    final void doLuckyDraw() {
        if (!GenericMethod.isUserLoggedIn()) {
            GenericMethod.showLoginDialog(mContext);
            return;
        }
        XiaouApi.getLuckyCode(new AttendLuckyCodeCallback(this));
    }

    /**
     * Sends the getAttendRule request for zh_CN, and AttendRuleCallback takes the result.
     */
    private void loadRecentWinners() {
        XiaouApi.getAttendRule("zh_CN", new AttendRuleCallback(this));
    }

    /**
     * Sends the getAttendInfo request for zh_CN, and AttendArrayCallback takes the result.
     */
    final void loadActivityInfo() {
        XiaouApi.getAttendInfo("zh_CN", new AttendArrayCallback(this));
    }

    private void initPosterLists() {
        posterViews = new ArrayList();
        posterItems = new ArrayList();
        loadPosters();
    }

    private void loadPosters() {
        XiaouApi.posterAttend("zh_CN", new AttendPosterCallback(this));
    }

    private void fillPosterViews() {
        LayoutInflater inflater = getLayoutInflater();

        // 首尾各多一页，用于循环滚动
        int max = posterItems.size();
        // With n posters, where n is 2 or more, it builds n + 2 pages: page 0 shows the last
        // poster, pages 1 to n show posters 0 to n - 1, and page n + 1 shows poster 0 again.
        // Example: n = 3 gives max 5, with sources 2, 0, 1, 2, 0. A single poster gives one page,
        // and none gives no pages.
        if (max >= 2) {
            max = posterItems.size() + 2;
        }
        int src = 0;
        for (int i = 0; i < max; i++) {
            NetworkImageView networkImageView;
            View posterView = inflater.inflate(R.layout.poster_item, null);
            networkImageView = (NetworkImageView) posterView.findViewById(R.id.poster_icon);
            posterViews.add(posterView);
            networkImageView.setDefaultImageResId(R.drawable.default_poster_bg);
            src = i;
            if (max > 2) {
                if (i == 0) {
                    src = max - 1 - 2;
                } else if (max - 1 == i) {
                    src = 0;
                } else {
                    src = i - 1;
                }
            }
            VolleyClient.loadNetworkImage((((PosterItem) posterItems.get(src)).getPosterUrl()), networkImageView, (((PosterItem) posterItems.get(src)).getPosterUrl()));
            // The tag holds the real poster index, so a click on a wrap-around page maps to the
            // same poster as its twin.
            posterView.setTag(Integer.valueOf(src));
            posterView.setOnClickListener(new AttendItemClickListener(this));
        }
    }

    private void setupPosterPager() {
        posterAdapter = new ImagePagerAdapter(posterViews);
        posterPager = (AutoScrollViewPager) findViewById(R.id.posterviewpager);
        posterPager.setAdapter(this.posterAdapter);
        posterPager.setOnPageChangeListener(new AttendPagerChangeListener(this));
        // More than two pages means at least two posters. Starting at page 1 shows the first real
        // poster, and auto-scroll runs only in this case.
        if (posterViews.size() > 2) {
            posterPager.setCurrentItem(1);
            posterPager.setBorderAnimation(true);
            posterPager.setStopScrollWhenTouch(true);
            posterPager.startAutoScroll(SCROLL_DELAY);
        }
        setupDots();
        setupItemName();
    }

    /**
     * Builds one dot per real poster, which is the page count minus the two wrap pages.
     */
    private void setupDots() {
        int height = 0;
        LinearLayout bottomDots = (LinearLayout) findViewById(R.id.bottomDots);
        if (posterViews.size() > 2) {
            dots = new ImageView[posterViews.size() - 2];
        } else {
            dots = new ImageView[posterViews.size()];
        }
        // rate is the screen width in dp divided by 320, capped at 2. Example: 1080 px at density
        // 3 gives 1.125, so a dot is 16 px and its margin 6 px after truncation.
        float rate = mWidth / (mDensity * 320);
        if (rate > 2) {
            rate = 2;
        }
        final float dotSize = (mDensity * 5) * rate;
        final float dotMargin = (mDensity * 2) * rate;
        height = (int) dotSize;

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(mContext);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(height, height);
            params.setMargins((int) dotMargin, (int) dotMargin, (int) dotMargin, (int) dotMargin);
            dots[i].setBackgroundResource(R.drawable.normalitem);
            bottomDots.addView(dots[i], params);
        }
        this.currentDot = 0;
        // Guards against the no-poster case, where dots is empty and index 0 would fail.
        if (dots.length > 0) {
            dots[currentDot].setBackgroundResource(R.drawable.selectitem);
        }
    }

    private void setupItemName() {
        LinearLayout bottomitem = (LinearLayout) findViewById(R.id.bottomitem);
        bottomitem.setVisibility(View.VISIBLE);
        itemNameView = (TextView) findViewById(R.id.itemname);
        float rate = mWidth / (mDensity * 320);
        if (rate > 2) {
            rate = 2;
        }
        // setTextSize without a unit uses sp. Example: a rate of 1.125 gives 19.125.
        itemNameView.setTextSize(17 * rate);
        if (posterItems != null && !posterItems.isEmpty()) {
            itemNameView.setText(((PosterItem) posterItems.get(0)).getName());
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    void readScreenMetrics() {
        int sdkVersion = Build.VERSION.SDK_INT;
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Copies the default display's width, height, density and density dpi into fields used for
        // sizing.
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;
        mDensity = outMetrics.density;
        mDensityDpi = outMetrics.densityDpi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.attendlayout);
        mContext = this;
        // The screen metrics must be read before setupPosterLayout and setupLuckyCard, which size
        // views from mWidth and mDensityDpi.
        readScreenMetrics();
        lastCoin = UserPrefs.userType;
        registerLoginReceiver();
        initHeader();
        setupPosterLayout();
        bindViews();
        loadActivityInfo();
        loadRecentWinners();
        loadSignStatus();
        setupLuckyCard();
        setupPrizeList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy, so a dialog built from mContext after this point would
        // get null.
        mContext = null;
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
        // The bitmap is released only when the card view was set up, and the view's layer is then
        // set to null.
        if (guaGuaKa != null) {
            if (scratchLayerBitmap != null && !scratchLayerBitmap.isRecycled()) {
                scratchLayerBitmap.recycle();
            }
            guaGuaKa.setScratchLayer(null);
        }
        Log.e("AttendActivity", "start onDestroy~~~");
    }

    @Override
    protected void onPause() {
        super.onPausePage("AttendPage");
        // Auto-scroll was started only when there were more than two pages, so it is stopped under
        // the same test.
        if (posterPager != null && posterViews != null && posterViews.size() > 2) {
            posterPager.stopAutoScroll();
        }
        // A change in UserPrefs.userType while the screen was shown sends
        // "ralvelia_update_user_coin" once, and the snapshot is updated so it does not send again.
        if (lastCoin != UserPrefs.userType) {
            Intent intent = new Intent("ralvelia_update_user_coin");
            mContext.sendBroadcast(intent);
            lastCoin = UserPrefs.userType;
        }
    }

    @Override
    protected void onRestart() {
        // Only logs after the superclass call.
        super.onRestart();
        Log.e("AttendActivity", "start onRestart~~~");
    }

    @Override
    protected void onResume() {
        super.onResumePage("AttendPage");
        // Resumes auto-scroll under the same more-than-two-pages test used in onPause.
        if (posterPager != null && posterViews != null && posterViews.size() > 2) {
            posterPager.startAutoScroll();
        }
        // Resets the snapshot so that only changes made while this screen is visible trigger the
        // broadcast in onPause.
        lastCoin = UserPrefs.userType;
    }

    @Override
    protected void onStart() {
        // Only logs after the superclass call.
        super.onStart();
        Log.e("AttendActivity", "start onStart~~~");
    }

    @Override
    protected void onStop() {
        // Only logs after the superclass call.
        super.onStop();
        Log.e("AttendActivity", "start onStop~~~");
    }

}
