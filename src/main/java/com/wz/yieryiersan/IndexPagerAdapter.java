/*
 * Feeds the home banner's ViewPager from a fixed list of fragments supplied by the caller.
 */
package com.wz.yieryiersan;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The home banner's pages, in the order TabFragment1 lists them.
 */
public class IndexPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public IndexPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The caller's list order is the page order. A position outside the list throws
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
