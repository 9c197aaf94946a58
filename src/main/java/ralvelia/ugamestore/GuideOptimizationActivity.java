/*
 * Shows a first-run guide pager, but only under a Chinese locale and only when the installed
 * versionCode is greater than the one stored as "lastversion" in the "MenuSetting" preferences. In
 * every other case it opens UgameStoreStartActivity and finishes. onCreate must call
 * readDisplayMetrics before initPages, because the page scale matrix and the dot sizes are
 * computed from the screen size, density and status bar height that it fills in. initPages builds
 * five full-screen ImageViews, gives them to GuidePagerAdapter, then calls initDots to add one
 * indicator dot per page. selectDot moves the focused dot. The back key is swallowed.
 */
package ralvelia.ugamestore;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ralvelia.ugamestore.adapter.GuidePagerAdapter;

public class GuideOptimizationActivity extends Activity {
	
	private ViewPager pager;
	/**
	 * Holds the pager's pages; its size sets how many dots are made and the valid range for
	 * selectDot.
	 */
	private List pageViews;
	GuidePagerAdapter pagerAdapter;
	private ImageView[] dots;
	/**
	 * Index of the one dot drawn with the focused background.
	 */
	private int currentPage;
	
	Context context;
	
	private SharedPreferences preferences;
	
	private int screenWidth;
	private int screenHeight;
	private float density;
	private int densityDpi;
	
	/**
	 * Height in pixels, either read from the system resource or estimated as 25 dp.
	 */
	private int statusBarHeight;
	
	private void initDots() {
		
		LinearLayout ll = (LinearLayout) findViewById(R.id.bottomDots);
		dots = new ImageView[pageViews.size()];
		// Integer arithmetic converts 10 dp to pixels before the float widening, so fractions are
		// dropped: densityDpi 213 gives 2130/160 = 13 px.
		float dotsize = 10*densityDpi/160;
		
		for (int i = 0; i < dots.length; i++) {
			dots[i] = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) dotsize, (int) dotsize);
			params.setMargins(5*densityDpi/160, 0, 5*densityDpi/160, 0);
			dots[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			ll.addView(dots[i], params);
		}
		
		// Assumes at least one page exists, since dots[0] is focused unconditionally.
		currentPage = 0;
		dots[currentPage].setBackgroundResource(R.drawable.page_indicator_focused);
	}
	
	void selectDot(int position) {
		// Out-of-range positions and reselecting the current page are ignored, so exactly one dot
		// stays focused.
		if (position < 0 || position > pageViews.size()-1 ||
				currentPage == position) {
			return;
		}
		
		dots[currentPage].setBackgroundResource(R.drawable.page_indicator_unfocused);
		dots[position].setBackgroundResource(R.drawable.page_indicator_focused);
		
		currentPage = position;
	}
	
	private void initPages(boolean upgrade) {
        
        Matrix matrix = new Matrix();
        
        float maxShowWidth = screenWidth;
        // Available height leaves out twice the status bar height.
        float maxShowHeight = screenHeight - 2*statusBarHeight;
        float texWidth = 720;
        float texHeight = 1280;
        float wratio = maxShowWidth / texWidth;
        float hratio = maxShowHeight / texHeight;
        // The smaller ratio makes the 720x1280 image fit both ways, and dx/dy center it: for
        // 1080x1920 with a 75 px status bar, height is 1770, ratio is min(1.5, 1.383) = 1.383, dx
        // is about 42 and dy is 0.
        float ratio = (wratio < hratio) ? wratio : hratio;
        float dx = (maxShowWidth - texWidth*ratio)/2;
        float dy = (maxShowHeight - texHeight*ratio)/2;
        // Scale is set before the translation is appended, so dx and dy are applied in screen
        // pixels and are not scaled.
        matrix.setScale(ratio, ratio);
        matrix.postTranslate(dx, dy);
        
        pageViews = new ArrayList();
		
		ImageView imgView = null;
		// imgView is left pointing at the fifth and last page after the loop.
		for (int i = 0; i < 5; i++) {
			
			imgView = new ImageView(this);
			
			// Only screens wider than 720 px use the fitted matrix; narrower ones use
			// CENTER_INSIDE.
			if (screenWidth > 720) {
				imgView.setScaleType(ScaleType.MATRIX);
				imgView.setImageMatrix(matrix);
			} else {
				imgView.setScaleType(ScaleType.CENTER_INSIDE);
			}
        	
            pageViews.add(imgView);
		}
		
		pagerAdapter = new GuidePagerAdapter(context, pageViews);
        pager = (ViewPager) findViewById(R.id.guideviewpager);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new GuidePageChangeListener(this));
        pager.setCurrentItem(0);
        
        // Must follow filling pageViews, because initDots sizes the dot array from it.
        initDots();
        
        // The last page enters the store when clicked.
        if (imgView != null) {
	        imgView.setOnClickListener(new GuideEnterClickListener(this));
        }
	}
	
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void readDisplayMetrics() {
		int version = Build.VERSION.SDK_INT;
		
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		density = dm.density;
		densityDpi = dm.densityDpi;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        
        try {
        	// Reads the status bar dimen id by reflection; any failure falls back to 25 dp, e.g.
        	// 75 px at densityDpi 480.
        	Class c = Class.forName("com.android.internal.R$dimen");
        	Object obj = c.newInstance();
        	Field field = c.getField("status_bar_height");
        	// The field holds a resource id, turned into an int through toString and parseInt.
        	int x = Integer.parseInt(field.get(obj).toString());
        	statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
        	Log.w("GuideOptimizationActivity", "get status bar height fail");
        	statusBarHeight = 25*densityDpi/160;
        	e.printStackTrace();
        }
	}
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_guide);
		
		context = this;
		
        readDisplayMetrics();
		
		if(GenericMethod.isChineseLocale())
		{
			preferences = context.getSharedPreferences("MenuSetting", MODE_PRIVATE);
			// Defaults to 0 when no version has been stored yet.
			int lastversion = preferences.getInt("lastversion", 0);
			int curversion = 0;
			
			// If the package lookup fails, curversion stays 0, which is never greater than a
			// stored value, so the guide is skipped.
			try {
				curversion = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			
			if(curversion > lastversion) 
			{
				// The new version is stored before the pages are built, so the guide shows once
				// per new versionCode.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("lastversion", curversion);
				editor.commit();
				
				if(lastversion == 0) {
					initPages(false);
				}
				else {
					initPages(false);
				}
				
			} else {
				// Finishing removes this activity from the back stack.
				startActivity(new Intent(context, UgameStoreStartActivity.class));
				
				finish();
			}
		} else {
			startActivity(new Intent(context, UgameStoreStartActivity.class));
			finish();
		}
		
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("GuideOptimizationActivity", "*** onDestroy ***");
	}

	
	@Override
	public boolean onKeyDown(int keyCode , KeyEvent event)
	{
		// Consumes the back key so the guide cannot be left with it.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
