/*
 * Lists the gift packs offered for one game and lets a logged-in user claim one. onCreate reads
 * the game id and package name from the launching Intent and closes at once when the id is
 * missing. Otherwise it builds the title bar and list and requests the pack list, and the callback
 * fills libaos, which the adapter shares, through loadLibaos. A tapped row goes to onLibaoClick.
 * It sends the user to login, offers to download the game if its package isn't installed, or
 * requests the pack. Replies come back through updateLibaoNum, showCopyDialog and showFailDialog,
 * with showProgress and hideProgress around each request.
 */
package ralvelia.ugamestore.subactivity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.UgameStoreAPP;
import ralvelia.ugamestore.UmengBaseActivity;
import ralvelia.ugamestore.adapter.LibaoListAdapter;
import ralvelia.ugamestore.network.XiaouApi;
import ralvelia.ugamestore.network.UserPrefs;

public class LibaoActivity extends UmengBaseActivity
{
	/**
	 * The same list object is held by the adapter, so adding here and notifying the adapter
	 * updates the screen. It is created in initListView and is null before that.
	 */
	List<LibaoItem> libaos;
	/**
	 * Set from the "GameID" extra. Zero, the default when the extra is absent, makes onCreate
	 * finish and makes onLibaoClick show an error toast.
	 */
	int gameId;
	ListView listView = null;
	Context context;
	private ProgressDialog progressDialog;
	private String gamePkgName;

	private LibaoListAdapter adapter;

	private int screenWidth;
	private int screenHeight;
	private float density;
	private int densityDpi;

	private void initTitleBar()
	{
		((Button) findViewById(R.id.back_btn))
				.setOnClickListener(new LibaoFinishClickListener(LibaoActivity.this));	
		((TextView) findViewById(R.id.title_info))
			.setText(getString(R.string.get_libao_title));	
	}

	/**
	 * index must be a valid position in libaos, because get() is called without a bounds check.
	 * The callback receives the same index so its reply can be applied to that row.
	 */
	private void downloadLibao(int index)
	{
		LibaoGetCallback callback = new LibaoGetCallback(LibaoActivity.this, index);
		XiaouApi.getLibao(((LibaoItem) libaos.get(index)).libaoId, callback);
	}
	
	/**
	 * Stores the new count in the item, then rewrites only the row's count text if that row is on
	 * screen, instead of refreshing the whole list. Rows off screen take the stored value when
	 * they are next bound. An index outside libaos does nothing.
	 */
	final void updateLibaoNum(final int index, final int num)
	{
		if (index < 0 || index >= libaos.size())
		{
			return ;
		}
		
		((LibaoItem) libaos.get(index)).state = num;

		if (listView != null)
		{
			int first = listView.getFirstVisiblePosition();
			int last = listView.getLastVisiblePosition();
			// List positions count header views and libaos indexes don't. For example, index 3
			// with one header is list position 4.
			int noIndex = index + listView.getHeaderViewsCount();

			if (noIndex >= first && noIndex <= last)
			{
				// getChildAt counts from the first visible row. With first = 2 and noIndex = 4,
				// the row is child 2.
				View convertView = listView.getChildAt(noIndex - first);
				TextView textView = (TextView) convertView.findViewById(R.id.libao_num);
				textView.setText(new StringBuilder(context.getString(R.string.libao_num))
									.append(num));
			}
		}	
	}
	
	// load the data from json array
	void loadLibaos(JSONArray array)
	{
		LibaoItem item;

		int len = array.length();
		for (int i = 0; i < len;i++)
		{
			item = new LibaoItem(LibaoActivity.this);
			// Each entry is parsed in its own try block. An entry missing any of the five keys is
			// skipped, and the others are still added.
			try
			{
				item.libaoId = array.getJSONObject(i).getInt("id");
				item.name = array.getJSONObject(i).getString("libao_name");
				item.count = array.getJSONObject(i).getInt("game_id");
				item.content = array.getJSONObject(i).getString("game_icon_url");
				item.state = array.getJSONObject(i).getInt("num");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				continue ;
			}
			
			libaos.add(item);
		}

		// One refresh after the whole array, and items are appended to whatever libaos already
		// holds. For example, 3 entries where the second lacks "num" add 2 items.
		adapter.notifyDataSetChanged();
	}
	
	private void initListView()
	{
		// Must run before loadLibaoList, because the list callback adds into this list and
		// notifies this adapter.
		libaos = new ArrayList();
		listView = (ListView) findViewById(R.id.libao_list);
		// The screen metrics passed here are filled by initScreenMetrics, which onCreate calls
		// first.
		adapter = new LibaoActivityListAdapter(this, context, libaos, screenWidth, screenHeight, densityDpi);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new LibaoItemClickListener(
				LibaoActivity.this));
	}
	
	void onLibaoClick(int index)
	{
		// if haven't login the app, turn to login Activity
		if (UserPrefs.userName == null
				|| UserPrefs.userName.trim().equals("")
				|| UserPrefs.userName.trim().equals("null")
				|| UserPrefs.password == null
				|| UserPrefs.password.trim().equals("")
				|| UserPrefs.password.trim().equals("null"))
		{
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
		}
		else
		{
			// Both the game id and its package name are needed to check whether the game is
			// installed. Without them the user only gets an error toast.
			if (gameId != 0 && gamePkgName != null && !gamePkgName.trim().equals(""))
			{
				// Looks the package name up in the application's installed-package map. A null
				// result is treated as "not installed".
				PackageInfo pkgInfo = (PackageInfo) ((UgameStoreAPP) context.getApplicationContext()).getInstalledPackages(context).get(gamePkgName);
				if (pkgInfo != null)
				{
					// request the libao
					downloadLibao(index);
				}
				else
				{
					// need to install the game
					showDownloadDialog(index);
				}
					
			}
			else
			{
				GenericMethod.showLongToast(context, getString(R.string.get_game_info_error));
			}

		}
	}
	
	private void loadLibaoList()
	{
		LibaoListCallback callback = new LibaoListCallback(LibaoActivity.this);
		XiaouApi.getLibaoList(gameId, callback);
	}

	private void showDownloadDialog(int index)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context.getString(R.string.no_install_game_info));
		builder.setPositiveButton(R.string.lb_dl_game, new LibaoDownloadDialogListener(LibaoActivity.this, index));
		builder.setNegativeButton(R.string.cancel_str, new LibaoDialogDismissListener(LibaoActivity.this));

		AlertDialog m_dialog = builder.create();
		// Touching outside doesn't close the dialog, so the user must choose one of the two
		// buttons.
		m_dialog.setCanceledOnTouchOutside(false);
		m_dialog.show();
	}
	
	@SuppressLint({ "NewApi", "ServiceCast" })
	void showCopyDialog(String text)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(text);
		builder.setTitle(context.getString(R.string.get_libao_ok));
		builder.setPositiveButton(R.string.copy_libao, new CopyConfirmListener(this, text));
		builder.setNegativeButton(R.string.cancel_str, new LibaoErrorDismissListener(LibaoActivity.this));

		AlertDialog m_dialog = builder.create();
		m_dialog.setCanceledOnTouchOutside(false);
		m_dialog.show();
	}
	
	/**
	 * Does nothing if no dialog was created or it is already hidden, so callers can invoke it
	 * without checking first.
	 */
	final void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) 
        {
            progressDialog.dismiss();
        }
    }
	
	final void showFailDialog(String text)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(text);
		builder.setTitle(context.getString(R.string.get_libao_fail));
		builder.setNegativeButton(R.string.cancel_str, new LibaoSecondDismissListener(LibaoActivity.this));

		AlertDialog m_dialog = builder.create();
		m_dialog.setCanceledOnTouchOutside(false);
		m_dialog.show();
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void initScreenMetrics()
	{
	    int sdkVersion= Build.VERSION.SDK_INT;
	    DisplayMetrics dm = new DisplayMetrics();
	      
	    WindowManager wm = getWindowManager();
	    
        // These values are read before setContentView and handed to the adapter in initListView,
        // so this must run earlier in onCreate.
        wm.getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        densityDpi = dm.densityDpi;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
	}
	
	/**
	 * Dismisses any earlier spinner first so only one shows. Cancelling it, for example with the
	 * back key, goes to LibaoCancelListener.
	 */
	final void showProgress(final String msg) {
        hideProgress();
        progressDialog = new ProgressDialog(LibaoActivity.this);
        progressDialog.setMessage(msg);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new LibaoCancelListener(LibaoActivity.this));
        progressDialog.show();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = LibaoActivity.this;
		
		initScreenMetrics();
		
		// remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must be called before setContentView or the platform rejects it, so
		// these two stay in this order.
		setContentView(R.layout.libaolayout);
		Intent intent = getIntent();
		gameId = intent.getIntExtra("GameID", 0);
		gamePkgName = intent.getStringExtra("GamePkgName");
		// With no game there is nothing to list, so the activity closes before any views or
		// requests are set up.
		if (gameId == 0)
		{
			finish();
			return;
		}
		
		initTitleBar();
		initListView();
		loadLibaoList();
	}
	
	@Override
    public void onDestroy() 
    {
        super.onDestroy();
        // Once cleared, methods that use context, such as the dialog builders and updateLibaoNum,
        // can no longer run.
        context = null;
    }
	
	@Override
	protected void onPause() {
		// The page name is reported to the base class on every pause and resume.
		super.onPausePage("LibaoPage");
	}

	@Override
	protected void onResume() {
		super.onResumePage("LibaoPage");
	}
}
