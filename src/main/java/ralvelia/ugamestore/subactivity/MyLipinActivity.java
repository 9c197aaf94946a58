/*
 * Two-tab screen for the user's gifts, with a back button and a title bar. A gift fragment and a
 * pack fragment sit in a custom view pager. onCreate hides the window title, lays out the screen,
 * reads the screen metrics, then sets up the title bar, tabs and pager. The metrics must come
 * before initTabs, which sizes the underline from them. Click and page-change listeners are
 * separate classes that receive this activity and can reach its package-visible fields.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.adapter.TabPagerAdapter;

public class MyLipinActivity extends FragmentActivity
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
	
	private void initTitleBar()
	{
		((Button) findViewById(R.id.back_btn))
				.setOnClickListener(new LipinBackClickListener(MyLipinActivity.this));
		((TextView) findViewById(R.id.title_info)).setText(getString(R.string.wdlp_str));
	}

	private void initTabs()
	{
		leftTab = (TextView) findViewById(R.id.lefttv);
		rightTab = (TextView) findViewById(R.id.righttv);
		bottomLine = (ImageView) findViewById(R.id.iv_bottom_line);

		// The underline is half the screen wide, one tab's width, and 3 dp tall. For example,
		// density 3.0 gives 9 px.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				screenWidth / 2, (int) (3 * density));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);// 与父对齐
		bottomLine.setLayoutParams(layoutParams);

		leftTab.setOnClickListener(new LipinFirstTabClickListener(MyLipinActivity.this));
		rightTab.setOnClickListener(new LipinSecondTabClickListener(MyLipinActivity.this));
	}

	private void initViewPager()
	{
		viewPager = (SPViewPager) findViewById(R.id.FragmentPager);
		fragments = new ArrayList();

		// The order added fixes the page indexes: 0 is gifts, 1 is packs.
		GiftFragment giftFragment = GiftFragment.newInstance("", "");
		fragments.add(giftFragment);

		LibaoFragment libaoFragment = LibaoFragment.newInstance("", "");
		fragments.add(libaoFragment);
		
		TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(tabPagerAdapter);
		viewPager.setOnPageChangeListener(new LipinPageChangeListener(MyLipinActivity.this));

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
		// Must come before setContentView, or the platform rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mylipin);

		context = MyLipinActivity.this;
		
		// Must run before initTabs, because screenWidth and density stay 0 until these metrics are
		// read.
		initScreenMetrics();
		
		initTitleBar();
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
		Log.e("MyLiPinActivity", "start onPause~~~");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.a.a.f.b(this);
		Log.e("MyLiPinActivity", "start onResume~~~");
	}
}
