/*
 * Shows one review page in a WebView with JavaScript enabled, under a title bar holding the review
 * title. Back, enter-game and toggle buttons are wired to listener classes that receive this
 * activity. The game id, title and URL all come from the starting Intent.
 */
package ralvelia.ugamestore.subactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.UmengBaseActivity;

public class ReviewDetailActivity extends UmengBaseActivity {
	RelativeLayout topItem;
	Context context;
	WebView webView;
	Button enterGameButton;
	Button manageButton;
	int gameId;
	private Handler handler = new Handler();

	private String reviewurl = "";
	private String reviewTitle = "";

	private void initViews() {
		topItem = (RelativeLayout) findViewById(R.id.topitem);

		Button button = (Button) findViewById(R.id.back_btn);
		button.setOnClickListener(new ReviewDetailBackClickListener(this));

		TextView titleText = (TextView) findViewById(R.id.title_info);
		titleText.setText(reviewTitle);

		enterGameButton = (Button) findViewById(R.id.entergame);
		enterGameButton.setOnClickListener(new ReviewDetailGameClickListener(this));
		manageButton = (Button) findViewById(R.id.mctrl);
		manageButton.setOnClickListener(new ReviewDetailToggleClickListener(this));
	}
	
	@SuppressLint("SetJavaScriptEnabled") protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.reviewdetail);
		context = this;
		// gameId falls back to 0 when the extra is absent. reviewTitle must be read before
		// initViews, which copies it into the title view.
		gameId = getIntent().getIntExtra("GameID", 0);
		reviewTitle = getIntent().getStringExtra("REVIEWTITLE");
		reviewurl = getIntent().getStringExtra("REVIEWURL");
		
		initViews();
		
		
		webView = (WebView)findViewById(R.id.mwebview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ReviewWebViewClient(this));
		webView.loadUrl(reviewurl);

	}
	
	/**
	 * Back first steps through the WebView's own history; only when there is none does the key go
	 * to the default handling.
	 */
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
    {
        if ((paramInt == KeyEvent.KEYCODE_BACK)&&(webView.canGoBack()))
        {	        	
        	webView.goBack();
        	return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }
	
	@Override
	protected void onPause() {		
		// Page tracking goes through the base class's onPausePage and onResumePage with a fixed
		// page name.
		super.onPausePage("ReviewDetailPage");
	}
	@Override
	protected void onResume() {
		super.onResumePage("ReviewDetailPage");

	}

}
