/*
 * Shows the details of one gift pack. onCreate takes the pack id and name from the Intent, finds
 * the text views, titles the bar with the name and requests the detail. The reply's JSON object
 * goes to bindData, which copies its fields and fills the views. showProgress and hideProgress
 * keep a single spinner around the request.
 */
package ralvelia.ugamestore.subactivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.UmengBaseActivity;
import ralvelia.ugamestore.network.XiaouApi;

public class LibaoDetailActivity extends UmengBaseActivity
{
	Context context;
	private int libaoId;
	private String libaoName;
	private int gameId;
	private String iconUrl;
	private int num;
	private String time;
	private String desc;
	private String method;
	private TextView nameView;
	private TextView numView;
	private TextView timeView;
	private TextView descView;
	private TextView methodView;
	private ProgressDialog progressDialog;

	private void initViews()
	{
		nameView = (TextView) findViewById(R.id.lbname);
		numView = (TextView) findViewById(R.id.lbnum);
		timeView = (TextView) findViewById(R.id.lbtime);
		descView = (TextView) findViewById(R.id.des_text);
		methodView = (TextView) findViewById(R.id.method_text);
	}
	
	/**
	 * All eight keys are read in one try block, so the first missing key stops the copying. The
	 * fields after it keep their earlier values, which are null or 0 on the first call, and the
	 * views are filled anyway. For example, a reply without "time" leaves time, desc and method
	 * unchanged.
	 */
	void bindData(JSONObject jObject)
	{
		try
		{
			libaoId = jObject.getInt("id");
			libaoName = jObject.getString("libao_name");
			gameId = jObject.getInt("game_id");
			iconUrl = jObject.getString("game_icon_url");
			num = jObject.getInt("num");
			time = jObject.getString("time");
			desc = jObject.getString("desc");
			method = jObject.getString("method");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		// Each label from resources is followed by its value, and num is appended as a decimal
		// number.
		nameView.setText(new StringBuilder(getString(R.string.lbname_str)).append(libaoName));
		numView.setText(new StringBuilder(getString(R.string.lbnum_str)).append(num));
		timeView.setText(new StringBuilder(getString(R.string.lbtime_str)).append(time));
		descView.setText(desc);
		methodView.setText(method);
		
	}
	
	private void initTitleBar()
	{
		((Button) findViewById(R.id.back_btn))
				.setOnClickListener(new LibaoDetailFinishClickListener(LibaoDetailActivity.this));	
		((TextView) findViewById(R.id.title_info))
			.setText(libaoName);	
	}
	
	private void loadDetail()
	{
		LibaoDetailCallback callback = new LibaoDetailCallback(LibaoDetailActivity.this);
		XiaouApi.getLibaoDetail(libaoId, callback);
	}
	
	/**
	 * Any dialog already showing is dismissed first, so repeated calls never stack spinners.
	 */
	final void showProgress(String msg)
	{
		hideProgress();
		progressDialog = new ProgressDialog(LibaoDetailActivity.this);
		progressDialog.setMessage(msg);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new LibaoDetailCancelListener(LibaoDetailActivity.this));
		progressDialog.show();
	}
	
	final void hideProgress()
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		context = LibaoDetailActivity.this;

		// remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.libaodetail);
		Intent intent = getIntent();
		libaoId = intent.getIntExtra("LIBAOID", 0);
		libaoName = intent.getStringExtra("LIBAONAME");
		// A zero id, which is the default when the "LIBAOID" extra is missing, calls finish().
		if (libaoId == 0)
		{
			finish();
		}
		
		// The views must be found before loadDetail, because bindData writes into them when the
		// reply arrives.
		initViews();
		initTitleBar();
		loadDetail();
	}
	
	@Override
    public void onDestroy() 
    {
        super.onDestroy();
        context = null;
    }
	
	@Override
	protected void onPause() {
		 super.onPausePage("LibaoDetailPage");
	}

	@Override
	protected void onResume() {
	  super.onResumePage("LibaoDetailPage");
	}
}
