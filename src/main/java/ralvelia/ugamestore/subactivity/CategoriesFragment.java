/*
 * Fragment that shows the game categories in a grid loaded from the server. onCreate reads the
 * arguments and the screen size; onCreateView inflates the layout, builds the list and adapter and
 * sends the request. CategoriesFragmentCallback feeds the reply back through onCategoriesLoaded
 * or, on failure, through updateEmptyView. The list, the refreshing flag and the error-view
 * widgets are package fields shared with the callback, the item click listener and the refresh
 * listener, and the destroyed flag tells the callback whether the view still exists.
 */
package ralvelia.ugamestore.subactivity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.a.a.f;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.adapter.CategoryAdapter;
import ralvelia.ugamestore.adapter.CategoryItem;
import ralvelia.ugamestore.network.XiaouApi;

public class CategoriesFragment extends Fragment {

	// Fragment参数
	private String arg1 = "";
	private String arg2 = "";

	// UI
	GridView gridView = null;
	private View rootView = null;

	// 数据
	private CategoryAdapter adapter;

	/**
	 * The adapter shows this same list object, so adding to it and calling notifyDataSetChanged
	 * updates the grid; the item click listener reads it by grid position.
	 */
	List categories;
	Context context;
	/**
	 * Set by the refresh listener while a request is out and cleared by the callback's onError, so
	 * repeated taps send only one request.
	 */
	boolean refreshing = false;
	boolean destroyed;

	LinearLayout waitLayout;
	/**
	 * These four stay null until updateEmptyView first builds the error view; the refresh button
	 * exists only after that, so its listener can rely on them.
	 */
	TextView emptyText;
	Button refreshButton;
	ImageView waitImage;
	AnimationDrawable waitAnimation;

	// 新建时传递参数
	public static CategoriesFragment newInstance(String arg1, String arg2) {
		CategoriesFragment Fragment = new CategoriesFragment();

		// Keys "mArg1" and "mArg2" must match the ones read back in onCreate().
		Bundle args = new Bundle();
		args.putString("mArg1", arg1);
		args.putString("mArg2", arg2);

		Fragment.setArguments(args);
		return Fragment;
	}

	// 显示更新错误UI
	final void updateEmptyView() {
		// The error view is built once: the first call with an empty list inflates it, adds it to
		// the grid's parent with RelativeLayout params that fill and center it, and registers it
		// as the grid's empty view. Later calls with an empty list hide the grid and show that
		// view, and a non-empty list changes nothing.
		if (gridView != null) {
			if (categories.size() == 0 && gridView.getEmptyView() == null) {
				LinearLayout emptyWrapper = (LinearLayout) getActivity()
						.getLayoutInflater().inflate(R.layout.network_error,
								null);
				RelativeLayout.LayoutParams paramsc = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				paramsc.addRule(RelativeLayout.CENTER_IN_PARENT);
				((ViewGroup) gridView.getParent()).addView(emptyWrapper, paramsc);
				emptyText = (TextView) emptyWrapper.findViewById(R.id.mtv);
				waitImage = (ImageView) emptyWrapper.findViewById(R.id.waitdh);
				waitAnimation = (AnimationDrawable) waitImage.getBackground();
				refreshButton = (Button) emptyWrapper.findViewById(R.id.refreshbtn);
				refreshButton
						.setOnClickListener(new CategoriesRefreshListener(this));

				gridView.setEmptyView(emptyWrapper);
			} else if (categories.size() == 0) {
				gridView.setVisibility(View.GONE);
				gridView.getEmptyView().setVisibility(View.VISIBLE);
			}
		}
	}

	// 从服务器获取分类列表
	final void loadCategories()
	{
	    XiaouApi.getCategory("zh_CN", new CategoriesFragmentCallback(this));
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void readScreenMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		densityDpi = metrics.densityDpi;
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	private int screenWidth, screenHeight, densityDpi;
	private float density;

	// 在Activity中进行初始化
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			arg1 = args.getString("mArg1");
			arg2 = args.getString("mArg2");
		}
		readScreenMetrics();
	}

	// 创建Fragment的布局
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();

		rootView = inflater.inflate(
				R.layout.categories_new, null);
	
		waitLayout = (LinearLayout) rootView.findViewById(R.id.mwait);

		// 数据初始化
		setupViews(rootView);
		// Cleared on each new view so callbacks update it again; onDestroyView() sets it back to true.
		destroyed = false;
		return rootView;
	}

	// 初始化控件，更新列表
	private void setupViews(View rootView) {
		initList(rootView);
		loadCategories();
	}

	// 更新列表
	private void addCategories(JSONArray arraymp) {
		String cac = null;
		String cacUrlp = null;
		String bigIconr = null;
		String ar = null;
		int gas = 0;
		// A field that is missing or of the wrong type skips only that entry; for example, three
		// entries where the second lacks game_num add two items. Entries are appended to any
		// already in the list.
		for (int i = 0; i < arraymp.length(); i++) {
			try {
				cac = arraymp.getJSONObject(i).getString("cat_name");
				cacUrlp = arraymp.getJSONObject(i).getString("sicon_url");
                bigIconr = arraymp.getJSONObject(i).getString("icon_url");
				ar = arraymp.getJSONObject(i).getString("arg");
				gas = arraymp.getJSONObject(i).getInt("game_num");
			} catch (JSONException e) {
				e.printStackTrace();
				continue;
			}
			CategoryItem categoryItem = new CategoryItem(cac,
					cacUrlp, bigIconr, ar, gas);
			categories.add(categoryItem);
		}
		adapter.notifyDataSetChanged();
	}

	// 供请求回调更新列表
	static void onCategoriesLoaded(CategoriesFragment fragment, JSONArray array) {
		fragment.addCategories(array);
	}

	// 初始化列表
	private void initList(View rootView) {
		// Created before the adapter, which keeps this list; the screen sizes passed to the
		// adapter were read in onCreate, which runs first.
		categories = new ArrayList();
		gridView = (GridView) rootView
				.findViewById(R.id.category_list);
		adapter = new CategoryAdapter(context, categories,
				screenWidth, screenHeight, densityDpi);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new CategoriesFragmentItemClickListener(this));

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Analytics are reported only while the fragment is both resumed and visible. A hint
		// change before resume is left to onResume, and onResume and onPause report only when the
		// hint is true, so each visible period gets one f.a call and one f.b call.
		if (isResumed()) {
			Fragment2AnalyticsAgent(isVisibleToUser, true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			Fragment2AnalyticsAgent(true, false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (getUserVisibleHint()) {
			Fragment2AnalyticsAgent(false, false);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		destroyed = true;
	}

	public void Fragment2AnalyticsAgent(boolean isVisibleToUser,
			boolean isFragmentVisibleToUser) {
		if (isVisibleToUser) {
			f.a("CategoryFragmentPage");
		} else {
			f.b("CategoryFragmentPage");
		}

	}
}
