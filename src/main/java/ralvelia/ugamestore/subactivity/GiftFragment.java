/*
 * Shows the user's gift codes in a list. onCreate reads the two string arguments and the display
 * metrics; onCreateView then inflates the layout, builds the adapter from those metrics and
 * requests the gift code list through XiaouApi with a GiftCodeLoadCallback. parseGifts appends
 * parsed entries to gifts, which the adapter, the row click listener and the dialogs all read by
 * index. Tapping a row shows its rule text, and the adapter's row action shows the code with a
 * copy button.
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
import ralvelia.ugamestore.adapter.GiftItem2;
import ralvelia.ugamestore.adapter.MyJpListAdapter;
import ralvelia.ugamestore.network.XiaouApi;

public class GiftFragment extends Fragment {
	private MyJpListAdapter adapter;
	Context context;
	/**
	 * The same list object is handed to the adapter in initList, so adding to it and calling
	 * notifyDataSetChanged refreshes the view.
	 */
	List gifts;
	LinearLayout waitLayout;
	boolean paused;
	private float density;
	private int densityDpi;
	private int screenWidth;
	private int screenHeight;
	private String arg1 = "";
	private String arg2 = "";
	ListView listView = null;
	View rootView = null;

	private void loadGifts() {
		XiaouApi.getUserGiftcodeList(new GiftCodeLoadCallback(this));
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void initScreenMetrics() {
		int sdkInt = Build.VERSION.SDK_INT;
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		density = displaymetrics.density;
		densityDpi = displaymetrics.densityDpi;
		// Pixel sizes of the default display, which are passed to the adapter together with
		// densityDpi.
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;

	}

	/**
	 * Arguments are stored under mArg1 and mArg2 and read back in onCreate(Bundle).
	 */
	public static GiftFragment newInstance(String s, String s1) {
		GiftFragment gift = new GiftFragment();
		Bundle bundle = new Bundle();
		bundle.putString("mArg1", s);
		bundle.putString("mArg2", s1);
		gift.setArguments(bundle);
		return gift;
	}

	private void initList(View view) {
		// A new list and a new adapter are made each time the view is created, so a rebuilt view
		// starts empty until the load finishes.
		gifts = new ArrayList();
		listView = (ListView) view.findViewById(R.id.jp_list);
		adapter = new GiftListAdapter(this, context, gifts, screenWidth, screenHeight, densityDpi);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GiftItemClickListener(this));
	}

	@SuppressLint({ "NewApi", "ServiceCast" })
	void showGiftContent(String s) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				context);
		builder.setMessage(s);
		builder.setTitle(context.getString(R.string.show_libao));
		builder.setPositiveButton(R.string.copy_libao, new CopyCodeListener(this, s));
		builder.setNegativeButton(R.string.cancel_str, new GiftCodeDismissListener(this));
		AlertDialog alertdialog = builder.create();
		// Touches outside the dialog are ignored, so it closes only through its buttons or the
		// back key.
		alertdialog.setCanceledOnTouchOutside(false);
		alertdialog.show();
	}

	void parseGifts(JSONArray jsonarray) {
		int i = 0;
		// An entry needs all seven fields. If any one is missing or has the wrong type, the whole
		// entry is skipped and the index still advances. Entries are appended to the list, so
		// items already in gifts stay.
		for (; i < jsonarray.length(); ) {
			GiftItem2 giftitem = new GiftItem2();
			try {
				giftitem.iconUrl = jsonarray.getJSONObject(i).getString(
						"icon_url");
				giftitem.giftName = jsonarray.getJSONObject(i).getString(
						"gift_name");
				giftitem.time = jsonarray.getJSONObject(i).getString("time");
				giftitem.state = jsonarray.getJSONObject(i).getInt("state");
				giftitem.code = jsonarray.getJSONObject(i).getString("code");
				giftitem.source = jsonarray.getJSONObject(i)
						.getString("source");
				giftitem.rule = jsonarray.getJSONObject(i).getString("rule");
			} catch (JSONException e) {
				e.printStackTrace();
				i++;
				continue;
			}
			gifts.add(giftitem);
			i++;
		}

		// Runs once after the loop, even when no entry was added.
		adapter.notifyDataSetChanged();
	}

	void showRules(String s) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				context);
		builder.setMessage(s);
		builder.setTitle(getString(R.string.gzsm_str));
		builder.setNegativeButton(R.string.had_know, new GiftCodeOkListener(this));
		AlertDialog alertdialog = builder.create();
		alertdialog.setCanceledOnTouchOutside(false);
		alertdialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
			Bundle bundle) {
		context = getActivity();
		rootView = layoutinflater.inflate(R.layout.jiangpinlayout,
				null);
		waitLayout = (LinearLayout) rootView.findViewById(R.id.mwait);
		initList(rootView);
		loadGifts();
		paused = false;
		return rootView;
	}

	public void trackPageView(boolean flag, boolean flag1) {
		// flag picks which of the two calls is made; both calls get the same page name.
		if (flag)
			com.a.a.f.a("MyJPFragmentPage");
		else
			com.a.a.f.b("MyJPFragmentPage");
	}

	@Override
	public void setUserVisibleHint(boolean flag) {
		super.setUserVisibleHint(flag);
		// Visibility changes are reported only while the fragment is resumed. onResume and onPause
		// report only while it is visible, so both paths are covered.
		if (isResumed())
			trackPageView(flag, true);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Bundle bundle1 = getArguments();

		// When no arguments were set, both values keep their empty-string defaults.
		if (bundle1 != null) {
			arg1 = bundle1.getString("mArg1");
			arg2 = bundle1.getString("mArg2");
		}
		// Metrics are read here, before onCreateView(...) builds the list that uses them.
		initScreenMetrics();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint())
			trackPageView(true, false);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (getUserVisibleHint())
			trackPageView(false, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Set here and cleared in onCreateView(...) when the view is rebuilt.
		paused = true;
	}

}
