/*
 * Fragment that shows the game tags in a grid with sticky section headers, one section per tag
 * type. onCreate reads the arguments and the screen size, and onCreateView builds the list and
 * sends the tag request with a CategoriesTagCallback. onTagsLoaded hands a reply array to addTags,
 * which flattens it into one entry per tag. updateEmptyView builds the error view once and wires
 * its refresh button, and the destroyed flag marks when the view is gone.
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
import android.widget.AdapterView;
import android.widget.Button;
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
import ralvelia.ugamestore.network.XiaouApi;
import ralvelia.ugamestore.stickygridheaders.OnHeaderClickListener;
import ralvelia.ugamestore.stickygridheaders.OnHeaderLongClickListener;
import ralvelia.ugamestore.stickygridheaders.SectionedTextAdapter;
import ralvelia.ugamestore.stickygridheaders.StickyGridHeadersGridView;

public class TagsFragment extends Fragment implements OnHeaderClickListener,
		OnHeaderLongClickListener {

	// Fragment参数
	private String arg1 = "";
	private String arg2 = "";

	// UI
	StickyGridHeadersGridView gridView;
	private View rootView = null;


	// 数据
	private SectionedTextAdapter adapter;
	/**
	 * The adapter gets this same list, so addTags only needs to append and notify.
	 */
	List<CategoryItem> tags;
	Context context;

	boolean refreshing = false;
	boolean destroyed;

	LinearLayout waitLayout;
	TextView emptyText;
	Button refreshButton;
	ImageView waitImage;
	AnimationDrawable waitAnimation;

	public static TagsFragment newInstance(String arg1, String arg2) {
		TagsFragment Fragment = new TagsFragment();

		// Keys must match the ones read back in onCreate().
		Bundle args = new Bundle();
		args.putString("mArg1", arg1);
		args.putString("mArg2", arg2);

		Fragment.setArguments(args);
		return Fragment;
	}

	final void updateEmptyView() {
		if (gridView != null) {
			// The first empty-list call inflates the error view, adds it to the grid's parent with
			// RelativeLayout params that fill and center it, and makes it the grid's empty view.
			// Later empty-list calls just hide the grid and show that view.
			if (tags.size() == 0 && gridView.getEmptyView() == null) {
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
						.setOnClickListener(new FragmentRefreshClickListener(this));

				gridView.setEmptyView(emptyWrapper);
			} else if (tags.size() == 0) {
				gridView.setVisibility(View.GONE);
				gridView.getEmptyView().setVisibility(View.VISIBLE);
			}
		}
	}

	// 从服务器获取列表
	final void loadTags() {
		XiaouApi.getTagList("zh_CN", new CategoriesTagCallback(this));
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
		rootView = inflater.inflate(R.layout.categories_tag,
				null);
	
		waitLayout = (LinearLayout) rootView.findViewById(R.id.mwait);

		// 数据初始化
		setupViews(rootView);
		// Cleared on each new view; onDestroyView() sets it back to true.
		destroyed = false;
		return rootView;
	}

	private void setupViews(View rootView) {
		initList(rootView);
		loadTags();
	}

	// 更新列表
	void addTags(JSONArray arrayts) {
		String tpNme = null;
		// Each tag becomes one entry with its section's type_name as name and i + 5 as id; the
		// tag's id goes into count and its name into code. For example, sections of 3 and 2 tags
		// give 5 entries with ids 5, 5, 5, 6, 6.
		for (int i = 0; i < arrayts.length(); i++) {
			// One try covers a whole section: a bad field stops the rest of that section but keeps
			// the tags added before it, so a missing id on the third of four tags keeps two. The
			// next section is then read.
			try {
				tpNme = arrayts.getJSONObject(i).getString("type_name");
				JSONArray tagArray = arrayts.getJSONObject(i).getJSONArray(
						"tag_array");
				for (int k = 0; k < tagArray.length(); k++) {
					// 用TagItem传参数
					CategoryItem tagItem = new CategoryItem(this);
					tagItem.name = tpNme;
					tagItem.id = i + 5;
					tagItem.count = tagArray.getJSONObject(k).getInt("id");
					tagItem.code = tagArray.getJSONObject(k).getString(
							"name");
					// Added only after count and code are both read, so a half-filled entry never
					// reaches the list.
					tags.add(tagItem);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		adapter.notifyDataSetChanged();
	}

	// 供请求回调更新列表
	static void onTagsLoaded(TagsFragment fragment, JSONArray array) {
		fragment.addTags(array);
	}

	/**
	 * The adapter gets the application context and separate layouts for section headers and tag
	 * cells; it keeps this list, which is created fresh for each view.
	 */
	private void initList(View rootView) {
		tags = new ArrayList();
		gridView = (StickyGridHeadersGridView) rootView
				.findViewById(R.id.tag_list);
		adapter = new SectionedTextAdapter(context.getApplicationContext(),
				tags, R.layout.headertag,
				R.layout.itemtag);
		gridView.setAdapter(adapter);
		gridView.setOnHeaderClickListener(this);
		gridView.setOnHeaderLongClickListener(this);

		gridView.setOnItemClickListener(new SubClassItemClickListener(this));

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Analytics calls come only while the fragment is resumed and visible. A hint set before
		// resume is left to onResume, and onResume and onPause call only when the hint is true.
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

	@Override
	public void onHeaderClick(AdapterView parent, View child, long row) {

	}

	@Override
	public boolean onHeaderLongClick(AdapterView parent, View child,
			long row) {
		// Header clicks do nothing, and long clicks on headers return false.
		return false;
	}

	public void Fragment2AnalyticsAgent(boolean isVisibleToUser,
			boolean isFragmentVisibleToUser) {
		// Picks f.a when isVisibleToUser is true and f.b otherwise, both with this page's fixed
		// name.
		if (isVisibleToUser) {
			f.a("CategoryTagPage");
		} else {
			f.b("CategoryTagPage");
		}

	}
}
