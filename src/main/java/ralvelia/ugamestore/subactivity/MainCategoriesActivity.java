/*
 * Two-tab screen that pages between a categories fragment and a tags fragment in a custom view
 * pager. onCreate reads the screen metrics first, because initTabs sizes the tab underline from
 * them, then sets up the tabs and the pager. The tab click listeners and the page-change listener
 * are separate classes that receive this activity. They can reach currentPage, viewPager, the tab
 * TextViews, bottomLine and screenWidth, which are package-visible.
 */
package ralvelia.ugamestore.subactivity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.adapter.TabPagerAdapter;

public class MainCategoriesActivity extends FragmentActivity
{
	/**
	 * Index of the page on show. initViewPager starts it at 0.
	 */
	int currentPage;
	SPViewPager viewPager;
	TextView leftTab;
	TextView rightTab;
	ImageView bottomLine;

	private ArrayList fragments;
	private Context context;
	
	/**
	 * Package-visible, unlike the other metrics, so classes in this package can read it.
	 */
	int screenWidth;
	private int screenHeight;
	private float density;
	private int densityDpi;

	private void initTabs()
	{
		leftTab = (TextView) findViewById(R.id.lefttv);
		rightTab = (TextView) findViewById(R.id.righttv);
		bottomLine = (ImageView) findViewById(R.id.iv_bottom_line);

		// The underline spans half the screen, one tab's width, and is 3 dp tall. At density 2.0
		// that is 6 px, and at 1.5 it is 4.5, truncated to 4 px.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				screenWidth / 2, (int) (3 * density));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);// 与父对齐
		bottomLine.setLayoutParams(layoutParams);

		leftTab.setOnClickListener(new TabOneClickListener(MainCategoriesActivity.this));
		rightTab.setOnClickListener(new TabTwoClickListener(MainCategoriesActivity.this));
	}

	private void initViewPager()
	{
		viewPager = (SPViewPager) findViewById(R.id.FragmentPager);
		fragments = new ArrayList();

		// The order added fixes the page indexes: 0 is categories, 1 is tags.
		CategoriesFragment fragment = CategoriesFragment.newInstance("", "");
		fragments.add(fragment);

		TagsFragment tagsFragment = TagsFragment.newInstance("", "");
		fragments.add(tagsFragment);
		
		TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(tabPagerAdapter);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(MainCategoriesActivity.this));

		viewPager.setCurrentItem(0);
		currentPage = 0;

		// Only the left tab is highlighted at start, matching page 0.
		leftTab.setTextColor(Color.parseColor("#FF0079b7"));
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
		setContentView(R.layout.main_categories);

		context = MainCategoriesActivity.this;
		
		// Must run before initTabs, since screenWidth and density are still 0 until these metrics
		// are read.
		initScreenMetrics();
		
		initTabs();
		initViewPager();
	}
	
	@Override
	protected void onDestroy() 
	{
	    super.onDestroy();
	    context = null;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.a.a.f.a(this);
		Log.e("MainCategoriesActivity", "start onPause~~~");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.a.a.f.b(this);
		Log.e("MainCategoriesActivity", "start onResume~~~");
	}
}
