package ralvelia.ugamestore;

import android.support.v4.view.bn;

class GuidePageChangeListener implements bn{

	final GuideOptimizationActivity activity;
	
	GuidePageChangeListener(GuideOptimizationActivity a)
	{
		activity = a;
	}
	
	@Override
	public void a(int i, float paramFloat, int paramInt2) {}

	/**
	 * Passes the page index to selectDot. The other two callbacks do nothing.
	 */
	@Override
	public void a(final int page)
	{
		activity.selectDot(page);
	}

	@Override
	public void b(int i) { 		
	}
	
}
