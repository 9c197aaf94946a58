/*
 * Supplies pages to a pager from a caller-owned fragment list: the list's size is the page count
 * and each position returns the fragment stored there.
 */
package ralvelia.ugamestore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentSwitchPagerAdapter {
    private ArrayList fragments;

    public TabPagerAdapter(FragmentManager fm,ArrayList fragments) {
        super(fm);
        this.fragments=fragments;

    }
    @Override
    public int getCount() {
        return fragments.size();
    }
    @Override
    public int getItemPosition (Object object) {
        // Returns -2 for every page, the value the support PagerAdapter names POSITION_NONE, so no
        // page is reported as keeping its position.
        return -2;
    }
    @Override
    public Fragment getItem(int position) {

        // The list must hold Fragment objects, or this cast fails.
        return (Fragment) fragments.get(position);
    }

}
