package com.lormezo.customized;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.events.CEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The tab host: Home, Discover, the shoot button, Message and Mine along the bottom bar. Tabs are
 * fragments switched by show/hide, each created the first time its tab is chosen.
 */
public class MainActivity extends BaseActivity {

    private LinearLayout llFooter;
    private TextView[] tabs;
    private final Fragment[] fragments = new Fragment[4];
    private int currentPos = -1;

    @Override
    public void initData() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initViews() {
        llFooter = findViewById(R.id.ll_footer);
        tabs = new TextView[]{findViewById(R.id.tv_home), findViewById(R.id.tv_find),
                findViewById(R.id.tv_message), findViewById(R.id.tv_mine)};
    }

    @Override
    public void initListeners() {
        for (int i = 0; i < tabs.length; i++) {
            final int pos = i;
            tabs[i].setOnClickListener(v -> setCurrentFragment(pos));
        }
    }

    @Override
    public void initEvents() {
        EventBus.getDefault().register(this);
        setCurrentFragment(0);
    }

    /**
     * The fragment of a tab; null while that tab's screen is not part of the app.
     */
    private Fragment createFragment(int pos) {
        return null;
    }

    private void setCurrentFragment(int pos) {
        if (pos == currentPos) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentPos >= 0 && fragments[currentPos] != null) {
            transaction.hide(fragments[currentPos]);
        }
        if (fragments[pos] == null) {
            fragments[pos] = createFragment(pos);
            if (fragments[pos] != null) {
                transaction.add(R.id.fl_content, fragments[pos]);
            }
        } else {
            transaction.show(fragments[pos]);
        }
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == pos);
        }
        currentPos = pos;
        EventBus.getDefault().post(new CEvent.vpChange());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.setCurrentFragment event) {
        setCurrentFragment(event.currentPos);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.changeFooter event) {
        llFooter.setVisibility(event.isVisibility ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.changeFooterBg event) {
        llFooter.setBackgroundResource(event.isTransparent ? R.color.transparent : R.color.color_background_bar);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
