package ralvelia.ugamestore.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;

/**
 * Pager adapter that keeps one {@link Fragment} per page. A fragment is looked up again by a tag
 * made from the pager's view id and the page position.
 */
public abstract class FragmentSwitchPagerAdapter extends PagerAdapter
{
	
	private final FragmentManager fragmentManager;
	private FragmentTransaction curTransaction = null;
	private Fragment currentPrimaryItem = null;
	
	public FragmentSwitchPagerAdapter(FragmentManager fm)
	{
		fragmentManager = fm;
	}
	
	/** Return the Fragment associated with a specified position. */
	public abstract Fragment getItem(int position);
	
	// start of an update, nothing to do
	public void startUpdate(View container)
	{
	}
	
	// attaches the cached fragment of the page or adds a new one
	public Object instantiateItem(View container, int position)
	{
		// All changes of one update go into this pending transaction, which is committed in
		// finishUpdate(View).
		if (curTransaction == null)
		{
			curTransaction = fragmentManager.beginTransaction();
		}
		
		
		// The tag joins the view id and the position, so id 5 and position 2 give
		// "android:switcher:5:2". Lookups and adds must use the same format.
		final String name = FragmentSwitchPagerAdapter.makeFragmentName(container.getId(), position);
		// Do we already have this fragment?
		Fragment fragment = fragmentManager.findFragmentByTag(name);
		// getItem runs on every call. When it returns another instance, the cached one is dropped
		// in a separate transaction committed at once, and the new instance is added below.
		if (fragment != null && fragment != getItem(position)) {
        	// a different fragment is cached under this tag: remove it
        	fragmentManager.beginTransaction().remove(fragment).commit();
        	fragment = null;
        	Log.w("FragmentPagerAdapter", "kmr delete old fragment");
        }
		
		if (fragment != null)
		{
			curTransaction.attach(fragment);
		}
		else
		{
			fragment = getItem(position);
			curTransaction.add(container.getId(), fragment, FragmentSwitchPagerAdapter.makeFragmentName(container.getId(), position));
		}
		// Pages other than the current primary start with both flags false. setPrimaryItem(View, int, Object)
		// sets them true when a page becomes primary.
		if (fragment != currentPrimaryItem)
		{
			fragment.setMenuVisibility(false);
			fragment.setUserVisibleHint(false);
		}			
		return fragment;
	}
	
	// takes the fragment of the page out of the pager
	public void destroyItem(View container, int position, Object object)
	{
		if (curTransaction == null)
		{
			curTransaction = fragmentManager.beginTransaction();
		}
		curTransaction.detach(((Fragment)object));
	}
	
	// end of an update: commits the pending transaction
	public void finishUpdate(View container)
	{
		if (curTransaction != null)
		{
			// Cleared after the commit, so the next update starts a new transaction.
			curTransaction.commit();
			curTransaction = null;
			fragmentManager.executePendingTransactions();
		}
	}
	
	// marks the fragment of the current page
	public void setPrimaryItem(View container, int position, Object object)
	{
		Fragment fragment = (Fragment)object;
		if (fragment != currentPrimaryItem)
		{
			if (currentPrimaryItem != null)
			{
				currentPrimaryItem.setMenuVisibility(false);
				currentPrimaryItem.setUserVisibleHint(false);
			}
			if (fragment != null)
			{
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			currentPrimaryItem = fragment;
		}
	}
	
	public boolean isViewFromObject(View view, Object object)
	{		
		return ((Fragment)object).getView() == view;
	}
	
	// no state is saved
	public Parcelable saveState()
	{
		// Nothing is saved, and restoring ignores the state it is given.
		return null;
	}
	
	public void restoreState(Parcelable state, ClassLoader loader)
	{
	}
	
	public static String makeFragmentName(int viewId, int position)
	{
		return "android:switcher:" + viewId + ":" + position;
	}
}
