/*
 * Shows the image URLs passed in the intent as swipeable pages, each starting with a default
 * placeholder bitmap. onCreate measures the screen and reads the URLs and starting index,
 * finishing the activity when there are none. It then builds one ImageView per URL inside the
 * ViewPager, makes one bitmap slot per URL and asks the shared Volley image loader for each image.
 * The load, page-change, tap and touch listeners each receive this activity, and onDestroy
 * recycles the loaded bitmaps and the placeholder.
 */
package ralvelia.ugamestore.subactivity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.UmengBaseActivity;
import ralvelia.ugamestore.adapter.ImagePagerAdapter;
import ralvelia.ugamestore.network.VolleyClient;

public class GameDetailShowBigImageActivity extends UmengBaseActivity {

	Context context;
	ImagePagerAdapter pagerAdapter;
	private int currentIndex;// 当前图片的索引号
	private List views;// 滑动的图片集合
	Bitmap[] bitmaps;
	private Bitmap defaultBitmap;
	private float density;
	private int screenWidth;
	private int screenHeight;
	private int densityDpi;
	private int statusBarHeight;

	private ViewPager viewPager;// 用于翻页显示每个图片
	private ArrayList imageUrls;

	/**
	 * Rotates about the bitmap's centre with filtering, so 90 degrees on a 200x100 image gives a
	 * 100x200 result. It returns null for a zero angle, for a null or recycled source, or when
	 * memory runs out, so callers must check for null.
	 */
	public static Bitmap rotateBitmap(Bitmap origin, int rotate) {
		if (rotate == 0 || origin == null || origin.isRecycled()) {
			return null;
		}
		int width = origin.getWidth();
		int height = origin.getHeight();
		Matrix matrix = new Matrix();
		matrix.setRotate(rotate, width / 2.0F, height / 2.0F);
		try {
			return Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
					true);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * 读取Intent传入的数据
	 */
	private void readIntent() {
		Intent intent = getIntent();
		imageUrls = intent.getStringArrayListExtra("ImageURLs");
		currentIndex = intent.getIntExtra("ImageIDX", 0);
		// finish() does not stop onCreate from continuing, which is why onCreate checks imageUrls
		// again before loading any bitmaps.
		if (null == imageUrls) {
			finish();
			return;
		} else {
			Log.w("GameDetailShowBigImageActivity",
					"xxxx = " + imageUrls.size());
		}
		setupViewPager();
	}

	/**
	 * 加载数据
	 */
	private void setupViewPager() {
		// Every page shares the one placeholder, so defaultBitmap must already be decoded before
		// this runs.
		views = new ArrayList();
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageView image = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			// show the default icon until the image is loaded
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setLayoutParams(params);
			image.setImageBitmap(defaultBitmap);

			views.add(image);
		}

		// 为ViewPager设置适配器
		pagerAdapter = new ImagePagerAdapter(views);
		viewPager = (ViewPager) findViewById(R.id.imageviewpager);
		viewPager.setAdapter(pagerAdapter);

		// 为ViewPager添加监听器
		BigImagePageChangeListener listener = new BigImagePageChangeListener(
				this);
		viewPager.setOnPageChangeListener(listener);

		// Touch监听处理
		GestureDetector gDetector = new GestureDetector(context,
				new BigImageTapListener(this));
		BigImageTouchListener touchListener = new BigImageTouchListener(this,
				gDetector);
		viewPager.setOnTouchListener(touchListener);

		// 将ViewPager定位到指定项
		viewPager.setCurrentItem(currentIndex);
	}

	// 首先创造相同数量的位图
	private void initBitmaps() {
		// One slot per URL, so slot i lines up with page i and with the index given to that page's
		// load listener.
		this.bitmaps = new Bitmap[imageUrls.size()];

		// 然后启动图片加载
		loadImages();
	}

	// 开始加载图片
	private void loadImages() {
		// 加载图片的工具类
		if (null == VolleyClient.getImageLoader()) {
			// The loader is created on first use, so the requests below always have one to go to.
			VolleyClient.init(context);
		}

		for (int i = 0; i < views.size(); i++) {
			// Each request is capped at 960x960, and the index i ties the result to its page and
			// its bitmaps slot.
			VolleyClient.getImageLoader().get((String) imageUrls.get(i),
					new BigImageLoadListener(this, i), 960, 960);
		}
	}

	// 测量屏幕分辨率和状态栏高度
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void measureScreen() {
		int version = Build.VERSION.SDK_INT;

		// 得到 分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		densityDpi = dm.densityDpi;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// 得到 status-bar 高度
		try {
			Class<?> localClass = Class.forName("com.android.internal.R$dimen");
			Object localObject1 = localClass.newInstance();
			Field localField = localClass.getField("status_bar_height");
			// The field holds a resource id; parsing it through toString turns it into an int for
			// getDimensionPixelSize.
			int statusBarId = Integer.parseInt(localField.get(localObject1)
					.toString());
			statusBarHeight = getResources().getDimensionPixelSize(statusBarId);
		} catch (Exception e) {
			// assume the status bar height is 25dp
			Log.w("GameDetailShowBigImageActivity", "get status bar height fail");
			// Converts 25dp to pixels with integer maths, so 480 dpi gives 75 and 240 dpi gives
			// 37.
			statusBarHeight = densityDpi * 25 / 160;
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_detail_show_image);

		this.context = this;
		this.defaultBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.default_icon_bg);

		// Runs before readIntent, so the screen size and status bar height are known before any
		// page is built.
		measureScreen(); // 测量分辨率

		readIntent();

		// Skipped when readIntent has finished the activity because no URLs came in.
		if (imageUrls != null) {
			initBitmaps();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		context = null;
		if (bitmaps != null) {
			for (int i = 0; i < bitmaps.length; ++i) {
				if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
					bitmaps[i].recycle();
					// Clearing the slot keeps a recycled bitmap from being reached through the
					// array again.
					bitmaps[i] = null;
				}
			}
		}

		if (defaultBitmap != null && !defaultBitmap.isRecycled()) {
			defaultBitmap.recycle();
		}

		System.gc();
		Log.e("GameDetailShowBigImageActivity", "*** onDestroy ***");
	}

	// 统计页面
	@Override
	protected void onPause() {
		super.onPausePage("ShowBigImagePage");
	}

	// 统计页面
	@Override
	protected void onResume() {
		super.onResumePage("ShowBigImagePage");
	}

}
