/*
 * Shows the coupon screen as three swipeable tabs. initViews builds one fragment for each coupon
 * state and hands them, with their titles, to a TabFragmentPagerAdapter on the ViewPager. It then
 * links the TabLayout to the pager so tab taps and swipes stay in step.
 */
package com.lormezo.customized.activity.mine.set;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lormezo.customized.R;
import com.lormezo.customized.adapter.TabFragmentPagerAdapter;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.fragment.mine.CardRollExpiredFragment;
import com.lormezo.customized.fragment.mine.CardRollToBeUsedFragment;
import com.lormezo.customized.fragment.mine.CardRollUsedFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 我的卡券: coupons to use, used and expired, one tab each. Takes no extras.
 */
public class CardRollActivity extends BaseActivity {

    @Override
    public void initData() {
        setContentView(R.layout.activity_card_roll);
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的卡券");
        // The three fragments and the three titles in the array below are listed in the same
        // order: to be used, used, expired.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new CardRollToBeUsedFragment());
        fragments.add(new CardRollUsedFragment());
        fragments.add(new CardRollExpiredFragment());
        ViewPager pager = findViewById(R.id.vp_pager);
        // With only three pages, a limit of 2 keeps every tab's fragment alive from any page, so
        // switching tabs does not rebuild them.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), this, fragments, new String[]{"待使用", "已使用", "已过期"}));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(pager);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initEvents() {
    }
}
