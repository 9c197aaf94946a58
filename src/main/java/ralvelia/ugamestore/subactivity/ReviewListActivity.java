/*
 * Lists game reviews fetched through XiaouApi. onCreate builds the title bar and a ListView with a
 * footer over an ArrayList, then requests the first batch through ReviewListResponseListener,
 * which receives this activity. parseReviews appends the entries and refreshes the adapter.
 * showEmptyView swaps in an error layout with a retry button when nothing has loaded.
 */
package ralvelia.ugamestore.subactivity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.UmengBaseActivity;
import ralvelia.ugamestore.adapter.ReviewItem;
import ralvelia.ugamestore.adapter.ReviewListAdapter;
import ralvelia.ugamestore.network.XiaouApi;

public class ReviewListActivity extends UmengBaseActivity {
	Context context;
	ListView listView;
	ImageView loadingImage;
	TextView emptyText;
	Button retryButton;
	AnimationDrawable loadingAnimation;
	private final int pageSize = 0;
	private final int firstPage = 1;
	boolean hasMore;
	View footerView;
	
	final int loading = 10;
	protected boolean isLoading = false;
	
	List reviews;
	private ReviewListAdapter reviewAdapter;
	
	private int screenWidth;
	private int screenHeight;
	private float density;
	private int densityDpi;
	
	int currentSort = 1;
	/**
	 * Starts at 0 and is passed as the start index of the first request.
	 */
	int pageNumber = 0;
	
	/**
	 * Does nothing while the list has entries. On the first empty check it inflates the
	 * network_error layout, centres it in the list's parent and registers it as the list's empty
	 * view, keeping its text, animated image and retry button. Later empty checks only hide the
	 * list and show that view.
	 */
	final void showEmptyView() {
		if (listView == null)
		{
			return;
		}
		
		if (reviews.size() == 0 && listView.getEmptyView() == null) {
			LinearLayout localLinearLayout = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.network_error, null);

			LayoutParams localLayoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			localLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			((ViewGroup) listView.getParent()).addView(localLinearLayout,
					localLayoutParams);

			emptyText = (TextView) localLinearLayout.findViewById(R.id.mtv);
			loadingImage = (ImageView) localLinearLayout.findViewById(R.id.waitdh);
			// The loading image's background must be an AnimationDrawable, or this cast throws.
			loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
			
			retryButton = (Button) localLinearLayout.findViewById(R.id.refreshbtn);
			retryButton
					.setOnClickListener(new ReviewListRefreshClickListener(this));

			listView.setEmptyView(localLinearLayout);
		} else if (reviews.size() == 0) {
			listView.setVisibility(View.GONE);
			listView.getEmptyView().setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Requests up to 10 zh_CN reviews from startIndex; the results go to
	 * ReviewListResponseListener.
	 */
	void loadReviews(int startIndex) {
		XiaouApi.getReviewList("zh_CN", startIndex, 10,
				new ReviewListResponseListener(this));

	}
	
	void parseReviews(JSONArray list) {
		int reviewId = 0;
		int gameId = 0;
		String reviewUrl = "";
		String iconUrl = "";
		String title = "";
		// An element that lacks any of the five fields, or holds one that can't be converted,
		// throws and is skipped. The continue ensures no item is built from values left over from
		// the previous element.
		for (int i = 0; i < list.length(); i++) {
			try {

				gameId = list.getJSONObject(i).getInt("game_id");
				reviewId = list.getJSONObject(i)
						.getInt("review_id");
				iconUrl = list.getJSONObject(i)
						.getString("review_icon_url");
				title = list.getJSONObject(i).getString("review_title");
				reviewUrl = list.getJSONObject(i).getString("review_url");
			} catch (JSONException e) {
				e.printStackTrace();
				continue;
			}
			
			ReviewItem reviewItem = new ReviewItem(reviewId, gameId, iconUrl, title, reviewUrl);
			reviews.add(reviewItem);
		}

		// Runs once after the whole batch, even if every element was skipped.
		reviewAdapter.notifyDataSetChanged();

	}

	private void initTitleBar() {
		Button button = (Button) findViewById(R.id.back_btn);
		button.setOnClickListener(new ReviewListBackClickListener(this));

		TextView titleText = (TextView) findViewById(R.id.title_info);

		// The width is the screen width minus 100 dp, for example 1080 - 480*100/160 = 780 px at
		// 480 dpi.
		LayoutParams lp = new LayoutParams(screenWidth - densityDpi*100/160,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.addRule(RelativeLayout.RIGHT_OF, button.getId());

		titleText.setLayoutParams(lp);
		titleText.setText(getString(R.string.yxrp_str));

	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) private void readScreenMetrics() {
    	int ver = android.os.Build.VERSION.SDK_INT;
    	DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	density = dm.density;
    	densityDpi = dm.densityDpi;
    	screenWidth = dm.widthPixels;
    	screenHeight = dm.heightPixels;

    }
	
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.commonlist);
		context = this;
		// Must precede initTitleBar, which sizes the title from these metrics.
		readScreenMetrics();
		initTitleBar();

		listView = (ListView) findViewById(R.id.mlistview);
		footerView = getLayoutInflater().inflate(R.layout.footer, null);
		// The footer is added before setAdapter; older platform versions require addFooterView to
		// come first.
		listView.addFooterView(footerView);

		// The adapter shows this same list, so items that parseReviews adds appear after
		// notifyDataSetChanged.
		reviews = new ArrayList();
		reviewAdapter = new ReviewListAdapter(context,reviews);
		listView.setAdapter(reviewAdapter);
		listView.setOnItemClickListener(new ReviewItemClickListener(this));
		listView.setOnScrollListener(new ReviewListScrollListener(this));

		loadReviews(pageNumber);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		context = null;
		Log.e("ReviewListActivity", "start onDestroy~~~");
	}

	@Override
	protected void onPause() {
		super.onPausePage("ReviewListPage");
		Log.e("ReviewListActivity", "start onPause~~~");

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("ReviewListActivity", "start onRestart~~~");
	}

	@Override
	protected void onResume() {
		super.onResumePage("ReviewListPage");
		Log.e("ReviewListActivity", "start onResume~~~");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e("ReviewListActivity", "start onStart~~~");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e("ReviewListActivity", "start onStop~~~");
	}
}
