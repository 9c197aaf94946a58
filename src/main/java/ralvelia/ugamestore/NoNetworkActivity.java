/*
 * Checks connectivity when created: offline, it shows the network error layout with a retry button
 * handled by RetryClickListener; online, it opens the main activity and finishes.
 */
package ralvelia.ugamestore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

public class NoNetworkActivity extends Activity {

	Context context;
	boolean retrying = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		context = this;
		
		if(!GenericMethod.isNetworkConnected(context)) {
			setContentView(R.layout.network_error);
			Button retry = (Button)findViewById(R.id.refreshbtn);
			retry.setOnClickListener(new RetryClickListener(this));
		} else {
			startActivity(new Intent(context, UgameStoreMainActivity.class));
			finish();
		}
	}

	
}
