/*
 * Shows the lucky-draw and points winners lists fetched from the server. onCreate sets the layout,
 * reads the screen metrics and builds the list, whose adapter works on winnerItems, then requests
 * the data through requestWinners, which passes a WinnersDataCallback to XiaouApi.getLuckyHistory.
 * loadWinnersInfo appends a title row and one row per entry for each of the two arrays, then
 * refreshes the adapter. showEmptyView puts a network-error view with a refresh button in place of
 * an empty list, and showProgress and dismissProgress keep at most one spinner dialog.
 */
package ralvelia.ugamestore.subactivity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.UmengBaseActivity;
import ralvelia.ugamestore.adapter.WinnerItem;
import ralvelia.ugamestore.adapter.WinnersInfoAdapter;
import ralvelia.ugamestore.network.XiaouApi;

public class WinnersInfoActivity extends UmengBaseActivity{

	Context context;

	ListView listView;

	private WinnersInfoAdapter adapter;

	private int screenWidth;

	private int screenHeight;

	private float density;

	private int densityDpi;

	TextView messageTextView;

	Button refreshButton;

	ImageView loadingImage;

	AnimationDrawable loadingAnimation;

	/**
	 * Created in initListView; each row's sType picks its kind: 0 for a section title, 1 for a
	 * lucky-draw entry, 2 for a points entry.
	 */
	List<WinnerItem> winnerItems = null;

	boolean dataLoaded = false;

	private ProgressDialog progressDialog;

	/**
	 * 初始化标题条
	 */
	private void initTitleBar() {
		Button backBtn = (Button) findViewById(R.id.back_btn);
		TextView titleInfo = null;

		backBtn.setOnClickListener(new WinnersInfoCloseClickListener(this));

		titleInfo = (TextView) findViewById(R.id.title_info);
		titleInfo.setText(this.getString(R.string.wrzj_info_title));
	}

	/**
	 * 构建中奖信息的listItem，写入中奖信息列表
	 * 
	 * @param luckyInfos：抽奖中奖信息
	 * @param jfInfos：积分中奖信息
	 */
	final void loadWinnersInfo(JSONArray luckyInfos, JSONArray jfInfos) {

		int i = 0;

		// A title row is added only when its array has entries; for example, two lucky entries and
		// no points entries give three rows.
		if (luckyInfos.length() > 0) {
			WinnerItem item = new WinnerItem();
			item.sType = 0;
			item.title = getString(R.string.lucky_info_title);

			this.winnerItems.add(item);
		}

		for (i = 0; i < luckyInfos.length(); i++) {
			WinnerItem item = new WinnerItem();
			item.sType = 1;

			try {
				String time = "";
				String userName = "";
				String giftName = "";
				String code = "";
				String myCode = "";

				// An entry missing any of these five keys throws in getString and is skipped,
				// because add runs only after all reads succeed.
				time = luckyInfos.getJSONObject(i).getString("time");
				userName = luckyInfos.getJSONObject(i).getString("user_name");
				giftName = luckyInfos.getJSONObject(i).getString("gift_name");
				code = luckyInfos.getJSONObject(i).getString("code");
				myCode = luckyInfos.getJSONObject(i).getString("my_code");

				item.time = time;
				item.userName = userName;
				item.giftName = giftName;
				item.code = code;
				item.myCode = myCode;

				this.winnerItems.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (jfInfos.length() > 0) {
			WinnerItem item = new WinnerItem();
			item.sType = 0;
			item.title = getString(R.string.jf_info_title);

			this.winnerItems.add(item);
		}

		for (i = 0; i < jfInfos.length(); i++) {
			WinnerItem item = new WinnerItem();
			item.sType = 2;
			try {
				String date = "";
				String user_name = "";
				String gift_name = "";
				String source = "";

				// Likewise, an entry missing any of these four keys is skipped.
				date = jfInfos.getJSONObject(i).getString("date");
				user_name = jfInfos.getJSONObject(i).getString("user_name");
				gift_name = jfInfos.getJSONObject(i).getString("gift_name");
				source = jfInfos.getJSONObject(i).getString("source");

				item.jfDate = date;
				item.jfUserName = user_name;
				item.jfGiftName = gift_name;
				item.jfSource = source;

				this.winnerItems.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Rows are appended to whatever winnerItems already holds; nothing here clears it.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 请求中奖信息
	 */
	void requestWinners(boolean clean) {
		// "zh_CN" is passed as the locale, and clean is handed to the callback together with this
		// activity.
		XiaouApi.getLuckyHistory("zh_CN",new WinnersDataCallback(this,clean));		
	}

	final void showEmptyView() {
		if (listView != null) {
			// On the first empty call, network_error is inflated, added centered to the list's
			// parent and set as the empty view, with references kept to its message, loading
			// image, animation (the image background) and refresh button. Later empty calls hide
			// the list and show that view directly, and a non-empty list is left alone.
			if ((winnerItems.size() == 0)
					&& (listView.getEmptyView() == null)) {
				LinearLayout emptyView = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.network_error, null);

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);

				((ViewGroup) this.listView.getParent()).addView(emptyView, lp);

				this.messageTextView = (TextView) emptyView
						.findViewById(R.id.mtv);
				this.loadingImage = (ImageView) emptyView
						.findViewById(R.id.waitdh);
				this.loadingAnimation = ((AnimationDrawable) this.loadingImage
						.getBackground());
				this.refreshButton = ((Button) emptyView
						.findViewById(R.id.refreshbtn));
				this.refreshButton
						.setOnClickListener(new WinnersInfoRefreshClickListener(this));
				listView.setEmptyView(emptyView);
			} else if (winnerItems.size() == 0){
				listView.setVisibility(View.GONE);
				listView.getEmptyView().setVisibility(View.VISIBLE);
			}
		}
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.zj_list);
		listView.setOnItemClickListener(new WinnersItemClickListener(this));

		// The adapter is given this same list, so the rows added by loadWinnersInfo appear after
		// its notify.
		winnerItems = new ArrayList();
		adapter = new WinnersInfoAdapter(this.context,
				winnerItems, this.screenWidth, this.densityDpi);
		listView.setAdapter(this.adapter);
		// The first load passes clean as true.
		requestWinners(true);
	}

	final void showProgress(String message) {
		dismissProgress();

		progressDialog = new ProgressDialog(this.context);

		if (progressDialog != null) {
			progressDialog.setMessage(message);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false);
			// Cancelling goes to WinnersCancelListener; touches outside the dialog do not cancel
			// it.
			progressDialog.setOnCancelListener(new WinnersCancelListener(this));
			progressDialog.show();
		}
	}

	final void dismissProgress() {
		if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
			this.progressDialog.dismiss();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void readScreenMetrics() {
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		this.density = dm.density;
		this.densityDpi = dm.densityDpi;
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		setContentView(R.layout.winnersinfolist);
		context = this;

		// Must run before initListView, because the adapter takes screenWidth and densityDpi.
		readScreenMetrics();

		initTitleBar();
		initListView();
	}
	   @Override
	   protected void onDestroy() {
	        // The dialog is dismissed before super.onDestroy so it does not stay attached to a
	        // window that is being torn down.
	        dismissProgress();
	        super.onDestroy();
	        context = null;
	    }
	
	    @Override
	    protected void onPause() {
	        super.onPausePage("WinnersInfoPage");
	    }
	      
	    @Override
	    protected void onResume() {
	        super.onResumePage("WinnersInfoPage");
	    }
}
