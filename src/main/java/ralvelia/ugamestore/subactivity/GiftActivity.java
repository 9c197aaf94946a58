/*
 * Shows a list of gifts that can be exchanged for points and runs the exchange dialogs. onCreate
 * builds the list and its adapter around one shared gifts list, then calls loadGifts. The list
 * callback hands a JSONArray to parseGifts, which appends entries and refreshes the adapter.
 * confirmExchange attaches the chosen index to its confirm button's listener, and exchangeGift
 * uses that index to request a code for the gift's id. lastCoin holds UserPrefs.userType from
 * onCreate and each onResume; onPause compares against it and broadcasts a coin update when the
 * value has changed.
 */
package ralvelia.ugamestore.subactivity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.UmengBaseActivity;
import ralvelia.ugamestore.adapter.BuyListAdapter;
import ralvelia.ugamestore.adapter.GiftItem;
import ralvelia.ugamestore.network.XiaouApi;
import ralvelia.ugamestore.network.UserPrefs;

public class GiftActivity extends UmengBaseActivity
{

    /**
     * Built in onCreate over the same gifts list that parseGifts appends to, so
     * notifyDataSetChanged is enough to show new entries.
     */
    private BuyListAdapter adapter;
    Context context;
    TextView emptyText;
    List<GiftItem> gifts;
    AnimationDrawable loadingAnimation;
    ImageView loadingImage;
    ListView listView;
    /**
     * Copy of UserPrefs.userType taken in onCreate and in onResume; onPause compares the live
     * value against it.
     */
    private int lastCoin;
    boolean coinChanged;
    Button refreshButton;
    private ProgressDialog progressDialog;
    private int screenWidth;
    private int screenHeight;
    private int densityDpi;
    private float density;


    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initScreenMetrics()
    {
        int version = android.os.Build.VERSION.SDK_INT;
        DisplayMetrics dm = new DisplayMetrics();
        // Fills the metric fields from the default display; onCreate reads screenWidth and
        // densityDpi from them to size the item icons.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.density = dm.density;
        this.densityDpi = dm.densityDpi;
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
    }
    

    public GiftActivity()
    {
        // listView stays null until onCreate assigns it, and updateEmptyView does nothing while it
        // is null.
        listView = null;
        lastCoin = 0;
        coinChanged = false;
    }

    private void initTitle()
    {
        ((Button)findViewById(R.id.back_btn)).setOnClickListener(new GiftBackClickListener(this));
        ((TextView)findViewById(R.id.title_info)).setText(getString(R.string.jfdj_str));
    }

    void exchangeGift(int i)
    {
        // The callback keeps the list index, so it can look up the same entry in gifts when the
        // reply arrives.
        GiftExchangeCallback callback = new GiftExchangeCallback(this, i);
        // i must be a valid index into gifts; List.get throws IndexOutOfBoundsException otherwise.
        XiaouApi.getGiftCode(((GiftItem)gifts.get(i)).id, callback);
    }

    final void showAlert(String s, CharSequence message)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(s);
        // This alert has only the acknowledge button, and it cannot be dismissed by touching
        // outside it.
        builder.setNegativeButton(R.string.had_know, new GiftAlertDismissListener(this));
        AlertDialog alertdialog = builder.create();
        alertdialog.setCanceledOnTouchOutside(false);
        alertdialog.show();
    }

    void parseGifts(JSONArray array)
    {
        for(int i = 0; i < array.length(); i++)
        {
            GiftItem gift = new GiftItem();
            // Any missing key or value of the wrong type throws JSONException, and the whole entry
            // is skipped. Fields already copied into that GiftItem are discarded with it.
            try
            {
                gift.id = array.getJSONObject(i).getInt("id");
                gift.name = array.getJSONObject(i).getString("name");
                gift.desc = array.getJSONObject(i).getString("desc");
                gift.iconUrl = array.getJSONObject(i).getString("icon_url");
                gift.wiconUrl = array.getJSONObject(i).getString("wicon_url");
                gift.choujiang = array.getJSONObject(i).getInt("choujiang");
                gift.jifen = array.getJSONObject(i).getInt("jifen");
                gift.value = array.getJSONObject(i).getInt("value");
                gift.detailUrl = array.getJSONObject(i).getString("detail_url");
                gift.buyUrl = array.getJSONObject(i).getString("buy_url");
                gift.leftNum = array.getJSONObject(i).getInt("left_num");
                gift.usedNum = array.getJSONObject(i).getInt("used_num");
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
                continue;
            }
            // Entries whose jifen is 0 are parsed but never added to the list.
            if(gift.jifen != 0)
            {
                gifts.add(gift);
            }
        }

        // Runs once after the loop, even when nothing was added. New entries go after whatever
        // gifts already holds, because the list is not cleared first.
        adapter.notifyDataSetChanged();
    }

    void loadGifts(boolean progress)
    {
        // The progress flag goes to the callback unchanged.
        GiftListCallback callback = new GiftListCallback(this, progress);
        // The fixed "zh_CN" value is sent whatever the device locale is.
        XiaouApi.getGiftList("zh_CN", callback);
    }

    final void updateEmptyView()
    {
        if(listView != null)
        {
            // On the first empty result, inflates the network_error layout and adds it beside the
            // list in the list's parent. It wires up its text, animation and refresh button and
            // registers it as the list's empty view. Later empty results only toggle visibility. A
            // non-empty list changes nothing here.
            if(gifts.size() == 0 && listView.getEmptyView() == null)
            {
                LinearLayout emptyViewRoot = (LinearLayout)getLayoutInflater().inflate(R.layout.network_error, null);
                // -1 in both dimensions is MATCH_PARENT, so the empty view fills the parent.
                android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(-1, -1);
                ((ViewGroup)listView.getParent()).addView(emptyViewRoot, lp);
                emptyText = (TextView)emptyViewRoot.findViewById(R.id.mtv);
                loadingImage = (ImageView)emptyViewRoot.findViewById(R.id.waitdh);
                // The cast requires the waitdh image's background to be an AnimationDrawable; any
                // other drawable throws ClassCastException.
                loadingAnimation = (AnimationDrawable)loadingImage.getBackground();
                refreshButton = (Button)emptyViewRoot.findViewById(R.id.refreshbtn);
                refreshButton.setOnClickListener(new GiftRefreshClickListener(this));
                listView.setEmptyView(emptyViewRoot);
            }
            else
            if(gifts.size() == 0)
            {
                // Hides the list explicitly and shows the empty view registered on the first empty
                // call.
                listView.setVisibility(View.GONE);
                listView.getEmptyView().setVisibility(View.VISIBLE);
            }
        }
    }

    void confirmExchange(int i)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        // The message is assembled from five parts: dj_sure_info1, the gift's jifen as text,
        // dj_sure_info2, the gift's name and dj_sure_info3.
        builder.setMessage(GenericMethod.buildHighlightedText(
            getString(R.string.dj_sure_info1), (new StringBuilder()).append(((GiftItem)gifts.get(i)).jifen).toString(), getString(R.string.dj_sure_info2), ((GiftItem)gifts.get(i)).name, getString(R.string.dj_sure_info3)
        ));
        builder.setTitle(getString(R.string.jfdj_str));
        // The confirm listener receives the index i, so it acts on the same entry shown in the
        // message.
        builder.setPositiveButton(R.string.dj_sure, new GiftRetryClickListener(this, i));
        builder.setNegativeButton(R.string.cancel_str, new GiftDialogDismissListener(this));
        AlertDialog alertdialog = builder.create();
        alertdialog.setCanceledOnTouchOutside(false);
        alertdialog.show();
    }

    final void showAlertWithScan(String s, CharSequence message)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(s);
        builder.setNegativeButton(R.string.had_know, new GiftNoticeDismissListener(this));
        builder.setPositiveButton(R.string.scan_jp, new GiftMyLipinClickListener(this));
        AlertDialog alertdialog = builder.create();
        alertdialog.setCanceledOnTouchOutside(false);
        alertdialog.show();
    }

    final void dismissProgress()
    {
        // progressDialog is null until the first showProgress call, so the null check covers calls
        // made before that.
        if(progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    final void showNotEnoughScore(String message)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(getString(R.string.jf_not_enough_s));
        builder.setPositiveButton(R.string.get_jf, new GiftJfTaskClickListener(this));
        builder.setNegativeButton(R.string.cancel_str, new GiftPromptDismissListener(this));
        AlertDialog alertdialog = builder.create();
        alertdialog.setCanceledOnTouchOutside(false);
        alertdialog.show();
    }

    final void showProgress(String s)
    {
        // Dismisses any spinner still showing before the field is replaced, so an older dialog is
        // not left on screen without a reference.
        dismissProgress();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(s);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        // The cancel listener fires when the dialog is cancelled with the back key; touching
        // outside is disabled on the line above.
        progressDialog.setOnCancelListener(new GiftDialogCancelListener(this));
        progressDialog.show();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // requestWindowFeature must come before setContentView; Android throws
        // AndroidRuntimeException if it is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gift);
        
        context = this;
        // First snapshot of the coin value; onResume takes it again each time the page becomes
        // visible.
        lastCoin = UserPrefs.userType;
        this.initScreenMetrics();
        this.initTitle();
        listView = (ListView)findViewById(R.id.mlistview);
        gifts = new ArrayList();
        
        // Subtracts 8 dp, converted to pixels with integer math, and takes 37.7% of the rest. For
        // example, width 1080 at densityDpi 480 gives 8*480/160 = 24, then (1080-24)*0.377 =
        // 398.1, truncated to 398.
        int itemIconWidth = (int) ((this.screenWidth - 8 * this.densityDpi / 160) * 0.377f);
        adapter = new GiftAdapter(this, context, gifts, itemIconWidth);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new GiftItemDetailClickListener(this));
        loadGifts(true);
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // Clears the context field once the activity is destroyed.
        context = null;
    }

    protected void onPause()
    {
        // Reports the pause to the base class under the page name "GiftPage".
        super.onPausePage("GiftPage");
        // notify other pages when the coin count changed while this page was shown
        if(lastCoin != UserPrefs.userType)
        {
            // Broadcast only when the coin value differs from the snapshot. The snapshot is then
            // updated, so a later pause without a new change sends nothing.
            Intent intent = new Intent("ralvelia_update_user_coin");
            context.sendBroadcast(intent);
            lastCoin = UserPrefs.userType;
        }
    }

    protected void onResume()
    {
        super.onResumePage("GiftPage");
        // Takes a fresh snapshot so that only changes made while this page is visible trigger the
        // broadcast in onPause.
        lastCoin = UserPrefs.userType;
    }

    
}
