package com.lormezo.customized;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormezo.customized.activity.home.SvideoPlayActivity;
import com.lormezo.customized.activity.shot.ShotActivity;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.events.CEvent;
import com.lormezo.customized.fragment.find.FindFragment;
import com.lormezo.customized.fragment.home.HomeFragment;
import com.lormezo.customized.fragment.message.MessageFragment;
import com.lormezo.customized.fragment.mine.MineFragment;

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
    /**
     * Indexed by tab position: 0 Home, 1 Find, 2 Message, 3 Mine, matching tabs and
     * createFragment. A null slot means that tab has no fragment yet.
     */
    private final Fragment[] fragments = new Fragment[4];
    /**
     * -1 means no tab shown yet, so the first switch has nothing to hide.
     */
    private int currentPos = -1;
    /**
     * True between onResume and onPause; gates the comment and share events.
     */
    private boolean resumed;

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
        findViewById(R.id.tv_shot).setOnClickListener(v -> openActivity(ShotActivity.class));
    }

    @Override
    public void initEvents() {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setCurrentFragment(0);
    }

    private Fragment createFragment(int pos) {
        switch (pos) {
            case 0:
                return new HomeFragment();
            case 1:
                return new FindFragment();
            case 2:
                return new MessageFragment();
            // Any position other than 0 to 2 gives Mine.
            default:
                return new MineFragment();
        }
    }

    private void setCurrentFragment(int pos) {
        // Choosing the tab already shown does nothing and posts no vpChange.
        if (pos == currentPos) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentPos >= 0 && fragments[currentPos] != null) {
            transaction.hide(fragments[currentPos]);
        }
        if (fragments[pos] == null) {
            // Created and added once. After that it is only shown or hidden, so its state survives
            // tab switches.
            fragments[pos] = createFragment(pos);
            transaction.add(R.id.fl_content, fragments[pos]);
        } else {
            transaction.show(fragments[pos]);
        }
        // Allows a switch after the state is saved without throwing; such a change may be missing
        // if the activity is recreated.
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == pos);
        }
        currentPos = pos;
        // Posted on every real tab change, after the selection state is updated.
        EventBus.getDefault().post(new CEvent.vpChange());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.setCurrentFragment event) {
        // event.currentPos must be 0 to 3; anything else throws ArrayIndexOutOfBoundsException on
        // fragments.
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

    /**
     * The feed's comment sheet; only while this screen is in front, since a video screen on top
     * hears the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.showComment event) {
        if (resumed) {
            SvideoPlayActivity.openComments(this, event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.showShare event) {
        if (resumed) {
            SvideoPlayActivity.openShare(this, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * A hidden tab is resumed with this screen, and the Mine tab reloads itself (or, logged out,
     * sends the user to Home) on every resume. So when another screen comes on top and Mine is not
     * the tab on screen, it is let go; choosing 我的 makes it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        if (currentPos != 3 && fragments[3] != null) {
            getSupportFragmentManager().beginTransaction().remove(fragments[3]).commitAllowingStateLoss();
            fragments[3] = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Home gets first chance at back, but only while it is the tab on screen. The cast relies
        // on slot 0 always holding a HomeFragment.
        if (fragments[0] != null && currentPos == 0 && ((HomeFragment) fragments[0]).backToHome()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
