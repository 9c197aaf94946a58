/*
 * Fragment page listing packs fetched through XiaouApi. onCreate reads the display metrics.
 * onCreateView inflates the layout, builds the adapter over a fresh items list and starts the
 * request, whose callback fills items through parseLibaoList. A row tap opens the detail screen,
 * and the adapter's item click opens the copy-code dialog. The callback and listeners read the
 * package fields directly, and destroyed tells the callback whether these views are still live.
 */
package ralvelia.ugamestore.subactivity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.adapter.MyLibaoItem;
import ralvelia.ugamestore.adapter.MyLibaoListAdapter;
import ralvelia.ugamestore.network.XiaouApi;

public class LibaoFragment extends Fragment {
	ListView listView = null;
	View rootView = null;
	/**
	 * Set by onDestroyView() so that responses arriving later skip touching the views.
	 */
	boolean destroyed;
	Context context;
	LinearLayout loadingView;
	/**
	 * Shared with the adapter and with the listeners, which index into it.
	 */
	List<MyLibaoItem> items;
	private MyLibaoListAdapter adapter;
	
    private String arg1 = "";
    private String arg2 = "";
    
    /**
     * Each entry becomes one MyLibaoItem. An entry that lacks any of the six fields, or has a
     * non-integer id or game_id, is skipped whole, so a three-entry array with a bad second entry
     * adds two rows. Items are appended, never cleared, and one notifyDataSetChanged refreshes the
     * list after the loop.
     */
    void parseLibaoList(JSONArray list) {
    	for (int i = 0; i < list.length(); i++) {
    		final MyLibaoItem r = new MyLibaoItem();
   		 
    		try {
    			r.id = list.getJSONObject(i).getInt("id");
    			r.name = list.getJSONObject(i).getString("libao_name");
    			r.gameId = list.getJSONObject(i).getInt("game_id");
    			r.iconUrl = list.getJSONObject(i).getString("game_icon_url");
    			r.time = list.getJSONObject(i).getString("time");
    			r.code = list.getJSONObject(i).getString("libao_code");
    		} catch (JSONException e) {
    			e.printStackTrace();
    			continue;
    		}

    		items.add(r);
    	}
    	adapter.notifyDataSetChanged();
    }
    
    /**
     * Asynchronous; the results come back through LibaoFragmentLoadCallback.
     */
    private void loadLibaoList() {
    	XiaouApi.getUserLibaoList(new LibaoFragmentLoadCallback(this));
    }
	
	/**
	 * Relies on context and the screen metrics already being set, because the adapter is built
	 * with them; each call starts from an empty list.
	 */
	private void setupList(View v) {
		items = new ArrayList<MyLibaoItem>();
		
		listView = (ListView) v.findViewById(R.id.libao_list);

		adapter = new LibaoFragmentAdapter(this,
				context, items, screenWidth,
				screenHeight, densityDpi);

		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new LibaoFragmentItemClickListener(this));
	}
	
	@SuppressLint({ "NewApi", "ServiceCast" })
	void showCodeDialog(final String code) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(code);
		builder.setTitle(context
				.getString(R.string.show_libao));
		builder.setPositiveButton(
				R.string.copy_libao,
				new CopyLibaoCodeListener(this, code));
		builder.setNegativeButton(R.string.cancel_str,
				new LibaoFragmentDismissListener(this));
		final AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void readDisplayMetrics() {
		final int sdkVersion = Build.VERSION.SDK_INT;
		DisplayMetrics dm = new DisplayMetrics();
		Display d = getActivity().getWindowManager()
				.getDefaultDisplay();
		d.getMetrics(dm);
		density = dm.density;
		densityDpi = dm.densityDpi;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
	
	/**
	 * The two parameters are stored under "mArg1" and "mArg2" and read back into arg1 and arg2 by
	 * onCreate().
	 */
	public static LibaoFragment newInstance(String param1, String param2) {
		LibaoFragment f = new LibaoFragment();
		Bundle b = new Bundle();
		b.putString("mArg1", param1);
		b.putString("mArg2", param2);
		f.setArguments(b);
		return f;
	}
	
	// inflates the page and starts loading the list
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Refreshed every time the view is created; the callback, the dialogs and the intents all
		// use it.
		context = getActivity();
		rootView = inflater.inflate(R.layout.libaolayout, null);
		rootView.findViewById(R.id.topitem).setVisibility(View.GONE);
		loadingView = (LinearLayout) rootView.findViewById(R.id.mwait);
		setupList(rootView);

		loadLibaoList();
		// Cleared here so responses to this load are applied; onDestroyView() sets it again.
		destroyed = false;
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		destroyed = true;
	}
	
	/**
	 * Calls a when the page is shown and b when it is hidden, both with the fixed name
	 * MyLibaoFragmentPage.
	 */
	public void trackPage(boolean show, boolean doubleTrack) {
		if (show) {
			com.a.a.f.a("MyLibaoFragmentPage");
		} else {
			com.a.a.f.b("MyLibaoFragmentPage");
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Reported only while resumed; onResume covers a page that is already visible when it
		// resumes.
		super.setUserVisibleHint(isVisibleToUser);
		if (isResumed()) {
			trackPage(isVisibleToUser, true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
		       arg1 = bundle.getString("mArg1");
		       arg2 = bundle.getString("mArg2");
		}
		readDisplayMetrics();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A resumed page that is not the visible one is not reported.
		if (getUserVisibleHint()) {
			trackPage(true, false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (getUserVisibleHint()) {
			trackPage(false, false);
		}
	}


	private float density;
	
	/**
	 * Set by readDisplayMetrics in onCreate and passed to the adapter by setupList.
	 */
	private int densityDpi;
	private int screenWidth;
	private int screenHeight;
}
