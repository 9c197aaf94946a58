/*
 * Base activity whose onPause, onResume and page helpers pass this activity or a page name to
 * static methods of f; the page helpers also call the matching super lifecycle method.
 */
package ralvelia.ugamestore;

import android.app.Activity;
import android.os.Bundle;

import com.a.a.f;

public class UmengBaseActivity extends Activity{

	protected void onResumePage(String name) {
		super.onResume();
		f.a(name);
		f.b(this);
	}
	
	protected void onPausePage(String name) {
		super.onPause();
		f.b(name);
		f.a(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		f.a(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		f.b(this);
	}
}
