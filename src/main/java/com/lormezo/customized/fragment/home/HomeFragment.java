/*
 * Hosts three child fragments in a ViewPager (search, home and a personal page) and starts on the
 * middle one. Page changes post changeFooter events and pass visibility to the pages through
 * onHiddenChanged, with currentPage tracking the page to hide. EventBus events switch pages or
 * remove and restore the third page, using fragmentList and pagerAdapter, which initViews creates.
 */
package com.lormezo.customized.fragment.home;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.lormezo.customized.R;
import com.lormezo.customized.adapter.TabFragmentPagerAdapter;
import com.lormezo.customized.base.BaseFragment;
import com.lormezo.customized.events.CEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.vp_pager)
    ViewPager vpPager;

    private TabFragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragmentList;
    private String[] titles;
    /**
     * Index of the page last selected. It starts at 1 to match setCurrentItem(1), and
     * onPageSelected uses it to tell the previous page that it is now hidden.
     */
    private int currentPage = 1;
    /**
     * Kept so the personal page can be added back as the same instance after a canLeftScroll event
     * has removed it.
     */
    private OtherHomepageFragment homepageFragment;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.setCurrentPager event){
        vpPager.setCurrentItem(event.currentPos);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.canLeftScroll event){
        // When canScroll is false, index 2 (the personal page) is removed, so only search and home
        // remain; when true, the page is added back only if the list does not already hold three
        // pages.
        if (!event.canScroll){
            fragmentList.remove(2);
        }else {
            if (fragmentList.size()!=3){
                fragmentList.add(homepageFragment);
            }
        }
        pagerAdapter.notifyDataSetChanged();
    }

    public boolean backToHome(){
        // Returns true only when it had to switch back to index 1; false means home was already
        // showing.
        if (vpPager.getCurrentItem()!=1){
            vpPager.setCurrentItem(1);
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvents() {
        EventBus.getDefault().register(this);
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    protected void initViews(View view) {
        fragmentList = new ArrayList<>();
        titles = new String[]{"搜索","首页","个人主页"};

        fragmentList.add(new SearchFragment());
        fragmentList.add(new HomeSubsidiaryFragment());
        homepageFragment = new OtherHomepageFragment();
        fragmentList.add(homepageFragment);

        pagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(),getActivity(),
                fragmentList,titles);
        vpPager.setAdapter(pagerAdapter);
        vpPager.setCurrentItem(1);
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index 1 posts changeFooter(true), and every other page posts
                // changeFooter(false).
                if (i==1){
                    EventBus.getDefault().post(new CEvent.changeFooter(true));
                }else {
                    EventBus.getDefault().post(new CEvent.changeFooter(false));
                }
                // The new page is told it is shown before the previous page is told it is hidden,
                // and then currentPage moves on.
                fragmentList.get(i).onHiddenChanged(false);
                fragmentList.get(currentPage).onHiddenChanged(true);
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Passes this fragment's visibility to the page now showing, so only that child sees the
        // change.
        fragmentList.get(vpPager.getCurrentItem()).onHiddenChanged(hidden);
    }
}
