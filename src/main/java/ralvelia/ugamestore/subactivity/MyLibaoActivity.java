/*
 * Lists the gift packs the current user has already claimed, with their codes. onCreate reads the
 * screen metrics, lays out the screen, builds the list and requests the user's packs without a
 * game filter. The load callback passes the JSON array to loadLibaos, which appends the parsed
 * items to libaos, the list shared with the adapter. showCopyDialog shows a code with a copy
 * button, and showProgress and hideProgress keep one spinner around requests.
 */
package ralvelia.ugamestore.subactivity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.UmengBaseActivity;
import ralvelia.ugamestore.adapter.MyLibaoItem;
import ralvelia.ugamestore.adapter.MyLibaoListAdapter;
import ralvelia.ugamestore.network.XiaouApi;

public class MyLibaoActivity extends UmengBaseActivity
{
	/**
	 * The same list object is held by the adapter. It is created in initListView and is null
	 * before that.
	 */
	List<MyLibaoItem> libaos;
	ListView listView = null;
	Context context;
	private ProgressDialog progressDialog;

	private MyLibaoListAdapter adapter;

	private int screenWidth;
	private int screenHeight;
	private float density;
	private int densityDpi;

	private void initTitleBar()
	{
		((Button) findViewById(R.id.back_btn))
				.setOnClickListener(new LibaoBackClickListener(MyLibaoActivity.this));	
		((TextView) findViewById(R.id.title_info))
			.setText(getString(R.string.my_libao));	
	}
	
	// load the data from json array
	void loadLibaos(JSONArray array)
	{
		MyLibaoItem item;

		int len = array.length();
		for (int i = 0; i < len;i++)
		{
			// Each entry needs all six keys. If any key is missing or has the wrong type, that
			// entry is skipped and the rest are still added. For example, 3 entries where the
			// second lacks "libao_code" add 2 items.
			item = new MyLibaoItem();
			try
			{
				item.id = array.getJSONObject(i).getInt("id");
				item.name = array.getJSONObject(i).getString("libao_name");
				item.gameId = array.getJSONObject(i).getInt("game_id");
				item.iconUrl = array.getJSONObject(i).getString("game_icon_url");
				item.time = array.getJSONObject(i).getString("time");
				item.code = array.getJSONObject(i).getString("libao_code");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				continue ;
			}
			
			libaos.add(item);
		}

		// One refresh after the whole array, with items appended to whatever libaos already holds.
		adapter.notifyDataSetChanged();
	}
	
	private void initListView()
	{
		// Created before the adapter so both refer to the same list that loadLibaos fills.
		libaos = new ArrayList();
		listView = (ListView) findViewById(R.id.libao_list);
		adapter = new LibaoActivityAdapter(this, context, libaos, screenWidth, screenHeight, densityDpi);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new LibaoActivityItemClickListener(
				MyLibaoActivity.this));
	}
	
	private void loadLibaoList()
	{
		// The request carries no game id, only the callback, unlike the per-game list on the offer
		// screen.
		XiaouApi.getUserLibaoList(new LibaoActivityLoadCallback(MyLibaoActivity.this));
	}
	
	@SuppressLint({ "NewApi", "ServiceCast" })
	final void showCopyDialog(String text)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(text);
		builder.setTitle(context.getString(R.string.show_libao));
		builder.setPositiveButton(R.string.copy_libao, new CopyConfirmListener(this, text));
		builder.setNegativeButton(R.string.cancel_str, new LibaoActivityDismissListener(MyLibaoActivity.this));

		AlertDialog m_dialog = builder.create();
		// Touching outside doesn't close the dialog, so the user must press copy or cancel.
		m_dialog.setCanceledOnTouchOutside(false);
		m_dialog.show();
	}
	
	final void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) 
        {
            progressDialog.dismiss();
        }
    }
	
	/**
	 * Dismisses any earlier spinner first. Cancelling goes to LibaoActivityCancelListener.
	 */
	final void showProgress(final String msg) {
        hideProgress();
        progressDialog = new ProgressDialog(MyLibaoActivity.this);
        progressDialog.setMessage(msg);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new LibaoActivityCancelListener(MyLibaoActivity.this));
        progressDialog.show();
    }
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void initScreenMetrics()
	{
	    int sdkVersion= Build.VERSION.SDK_INT;
	    DisplayMetrics dm = new DisplayMetrics();
	      
	    WindowManager wm = getWindowManager();
	    
        wm.getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        densityDpi = dm.densityDpi;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set first, because initListView passes context to the adapter.
		context = MyLibaoActivity.this;
		
		initScreenMetrics();
		
		// remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must come before setContentView, so these two stay in this order.
		setContentView(R.layout.libaolayout);
		
		initTitleBar();
		initListView();
		loadLibaoList();
	}
	
	@Override
    public void onDestroy() 
    {
        super.onDestroy();
        context = null;
    }
	
	@Override
	protected void onPause() {
		 // The page name is reported to the base class on pause and resume.
		 super.onPausePage("MyLibaoPage");
	}

	@Override
	protected void onResume() {
	  super.onResumePage("MyLibaoPage");
	}
}
