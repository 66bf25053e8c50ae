/*
 * Serves fragments to a ViewPager with tab titles taken from either an array or a list, depending
 * on which constructor was used. getItemPosition always returns POSITION_NONE, so after
 * notifyDataSetChanged the pager treats every page as removed. destroyItem has an empty body, so
 * the base class's fragment detach is not run when a page leaves range.
 */
package com.lormezo.customized.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Tab Fragment适配器
 *
 */

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<Fragment> fragments;

    /**
     * Set only by the List constructor; titleArray is set only by the array constructor.
     */
    private List<String> titles;

    private String[] titleArray;


    public TabFragmentPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments
            , String[] titles) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titleArray = titles;
    }

    public TabFragmentPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments
            , List<String> titles) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The array is used whenever it is set; otherwise the list is used. The chosen source must
        // have an entry for every position up to getCount.
        return titleArray != null ? titleArray[position] : titles.get(position);
    }
}
