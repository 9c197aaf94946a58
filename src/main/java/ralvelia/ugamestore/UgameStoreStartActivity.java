/*
 * Splash screen: onCreate shows the start layout, creates a SplashHandler and starts a
 * SplashDelayTask thread, and enterMain then opens the main activity and finishes, unless the
 * activity was already destroyed.
 */
package ralvelia.ugamestore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

public class UgameStoreStartActivity extends Activity {
    
	private Context context;
	
	private final int splashDelay = 1500;
	SplashHandler startHandler;
	/**
	 * Set in onDestroy and checked by enterMain, so a late timer does not open the main screen.
	 */
	boolean destroyed = false;
	
	private void startSplashTimer() {
		new Thread(new SplashDelayTask(this)).start();
	}
	
	final void enterMain() {
		
		if (destroyed) {
			Log.w("UgameStoreStartActivity", "Activity has been destroyed");
		} else {
			startActivity(new Intent(context, UgameStoreMainActivity.class));
			finish();
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.startlayout);
        
        context = this;
        
        startHandler = new SplashHandler(this);
        startSplashTimer();
    }
	

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		Log.w("UgameStoreStartActivity", "onDestroy~~~");
	}
}
