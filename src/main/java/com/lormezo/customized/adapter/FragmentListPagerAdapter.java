/*
 * Serves fragments to a ViewPager from a list the caller supplies, in list order. A null list
 * counts as zero pages.
 */
package com.lormezo.customized.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment列表适配器
 *
 */

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    /**
     * The constructor replaces this empty list with its argument. A null argument leaves the field
     * null, and getCount reports that as 0.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
