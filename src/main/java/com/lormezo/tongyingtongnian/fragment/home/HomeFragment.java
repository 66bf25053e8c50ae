/*
 * Hosts a three-page ViewPager holding a SearchFragment, a HomeSubsidiaryFragment and an
 * OtherHomepageFragment, opening on the middle one. EventBus subscribers let other code jump to a
 * page or drop and restore the third page. On selection it sends CEvent.changeFooter, true only
 * for page 1, and forwards shown or hidden state to the page fragments, with currentPage recording
 * which one to hide next; handleBackPress returns to page 1 first.
 */
package com.lormezo.tongyingtongnian.fragment.home;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.lormezo.tongyingtongnian.R;
import com.lormezo.tongyingtongnian.adapter.HomePagerAdapter;
import com.lormezo.tongyingtongnian.base.BaseFragment;
import com.lormezo.tongyingtongnian.events.CEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.vp_pager)
    ViewPager vpPager;

    private List<Fragment> pages;
    private String[] pageTitles;
    private HomePagerAdapter pagerAdapter;

    /**
     * Kept so the third page can be re-added as the same instance after a canLeftScroll event
     * removed it.
     */
    private OtherHomepageFragment homepageFragment;

    //标记当前fragment
    private int currentPage = 1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.setCurrentPager event) {
        vpPager.setCurrentItem(event.currentPos);
    }

    //移除或恢复最后一个页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.canLeftScroll event) {
        if(!event.canScroll){
            pages.remove(2);
        }else{
            // Index 2 holds homepageFragment while all three pages exist; this size check stops a
            // repeated restore event from adding it a second time.
            if(pages.size() != 3){
                pages.add(homepageFragment);
            }
        }
        pagerAdapter.notifyDataSetChanged();
    }

    //返回键处理
    public boolean handleBackPress() {
        // Returns true when it used the press to move to page 1, and false on page 1 so the caller
        // handles back itself.
        if(vpPager.getCurrentItem() != 1){
            vpPager.setCurrentItem(1);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.a().b(this);

    }

    @Override
    public void registerEventBus() {
        EventBus.a().a(this);
    }

    public HomeFragment() {
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home,null);
    }

    @Override
    protected void initView(View view) {
        pages = new ArrayList<>();
        pageTitles = new String[]{"搜索","首页","个人主页"};
        pages.add(new SearchFragment());
        pages.add(new HomeSubsidiaryFragment());
        homepageFragment = new OtherHomepageFragment();
        pages.add(homepageFragment);

        pagerAdapter = new HomePagerAdapter(getChildFragmentManager(),getActivity(),pages,pageTitles);
        vpPager.setAdapter(pagerAdapter);

        vpPager.setCurrentItem(1);
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == 1) {
                    EventBus.a().c(new CEvent.changeFooter(true));
                } else {
                    EventBus.a().c(new CEvent.changeFooter(false));
                }

                //显示当前页面，隐藏上一个页面（已移除的页面不再隐藏）
                pages.get(i).onHiddenChanged(false);
                // A removed page's index is no longer valid: when on page 2 the third page is
                // dropped, pages shrinks to 2, so selecting page 1 skips hiding index 2.
                if (currentPage < pages.size()) {
                    pages.get(currentPage).onHiddenChanged(true);
                }

                //赋值当前页面为当前显示页面
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    //隐藏状态监听
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Forwards the host's hidden state only to the page now showing; the others keep what
        // onPageSelected last gave them.
        pages.get(vpPager.getCurrentItem()).onHiddenChanged(hidden);
    }
}
