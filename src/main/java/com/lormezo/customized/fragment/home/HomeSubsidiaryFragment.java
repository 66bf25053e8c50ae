/*
 * Hosts two tabs in a radio group, each backed by a child fragment that is created the first time
 * its tab is selected, kept in fragmentMap and afterwards only hidden or shown. The checked-change
 * listener set up in initViews drives everything. It blocks the attention tab until the user is
 * logged in, animates the tab buttons and bottom indicators, posts EventBus events for the footer
 * background and left scrolling, and swaps the visible child in one transaction. The fragment
 * registers on the default EventBus in initData and unregisters in onDestroy, re-posting the
 * scroll flag whenever a vpChange event arrives. The more icon opens a popup whose one active item
 * reports the video id read from the recommend child.
 */
package com.lormezo.customized.fragment.home;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.lormezo.customized.R;
import com.lormezo.customized.activity.LoginDialogActivity;
import com.lormezo.customized.activity.home.ReportActivity;
import com.lormezo.customized.base.BaseFragment;
import com.lormezo.customized.events.CEvent;
import com.lormezo.customized.utils.JfUtility;
import com.lormezo.customized.view.CustomPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeSubsidiaryFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.rb_tab_attention)
    RadioButton rbTabAttention;
    @BindView(R.id.rb_tab_recommend)
    RadioButton rbTabRecommend;
    @BindView(R.id.group)
    RadioGroup group;
    @BindView(R.id.ll_bottom1)
    LinearLayout llBottom1;
    @BindView(R.id.ll_bottom2)
    LinearLayout llBottom2;
    @BindView(R.id.ll_line)
    LinearLayout llLine;
    @BindView(R.id.cl_top)
    ConstraintLayout clTop;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    /**
     * Filled in initViews with llBottom1 at index 0 and llBottom2 at index 1; switchBottomLayout
     * relies on these indexes, 0 for the attention tab and 1 for the recommend tab.
     */
    private List<LinearLayout> bottomLayouts = new ArrayList<>();
    private FragmentManager fragmentManager;
    /**
     * Id of the checked radio button, 0 until the first check; updateLeftScroll and the
     * fragmentMap lookup both key on it.
     */
    private int checkedTabId;
    /**
     * Child for the current tab; after each switch it equals visibleFragment, and it is what
     * showMorePopup casts and onHiddenChanged forwards to.
     */
    private Fragment selectedFragment;
    // 当前 Fragment
    private Fragment visibleFragment;

    /**
     * Keyed by radio button id, so each tab gets at most one child fragment for as long as this
     * map lives.
     */
    Map<Integer, Fragment> fragmentMap;

    /**
     * Registering here pairs with the unregister in onDestroy; onEvent receives vpChange only
     * while registered.
     */
    @Override
    public void initData() {
        EventBus.getDefault().register(this);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home_subsidiary, null);
    }

    @Override
    protected void initViews(View view) {
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(getActivity()));
        viewTop.setLayoutParams(params);
        bottomLayouts.add(llBottom1);
        bottomLayouts.add(llBottom2);

        fragmentManager = getChildFragmentManager();
        fragmentMap = new HashMap<>();

        ivSearch.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                checkedTabId = group.getCheckedRadioButtonId();
                updateLeftScroll();
                switch (checkedTabId) {
                    case R.id.rb_tab_attention:
                        // Without a login the check is pushed back to recommend, which runs this
                        // listener again for that tab; the return then stops the outer call before
                        // it touches any fragment, so only the nested call commits a transaction.
                        if (!JfUtility.isLogin()) {
                            rbTabRecommend.setChecked(true);
                            openActivity(LoginDialogActivity.class);
                            return;
                        }
                        // The checked tab scales back to 1.0 while the other shrinks to 0.8, both
                        // over 300 ms.
                        rbTabAttention.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
                        rbTabRecommend.animate().scaleX(0.8f).scaleY(0.8f).setDuration(300).start();
                        switchBottomLayout(0);
                        // The footer flag is false for attention and true for recommend, and
                        // ivMore is shown only on recommend, which is what lets showMorePopup cast
                        // selectedFragment to RecommendFragment.
                        EventBus.getDefault().post(new CEvent.changeFooterBg(false));
                        ivMore.setVisibility(View.GONE);
                        break;
                    case R.id.rb_tab_recommend:
                        rbTabAttention.animate().scaleX(0.8f).scaleY(0.8f).setDuration(300).start();
                        rbTabRecommend.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
                        switchBottomLayout(1);
                        EventBus.getDefault().post(new CEvent.changeFooterBg(true));
                        ivMore.setVisibility(View.VISIBLE);
                        break;

                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Reuse the tab's fragment if it was already added, otherwise create and add it
                if (fragmentMap.containsKey(checkedTabId)) {
                    // Hiding the old child before showing the stored one leaves exactly one child
                    // visible after commit.
                    if (visibleFragment != null)
                        transaction.hide(visibleFragment);
                    selectedFragment = fragmentMap.get(checkedTabId);
                    visibleFragment = selectedFragment;
                    transaction.show(selectedFragment);
                } else {
                    switch (checkedTabId) {
                        case R.id.rb_tab_attention:
                            selectedFragment = new AttentionFragment();
                            break;
                        case R.id.rb_tab_recommend:
                            selectedFragment = new RecommendFragment();
                            break;
                    }
                    // The new child is added into fragment_container and recorded in the map, and
                    // the previous child is hidden in the same transaction, so both changes appear
                    // together on commit.
                    transaction.add(R.id.fragment_container, selectedFragment);
                    fragmentMap.put(checkedTabId, selectedFragment);
                    if (visibleFragment != null)
                        transaction.hide(visibleFragment);
                    visibleFragment = selectedFragment;
                }
                transaction.commit();
            }
        });
        // Checking recommend here goes through the listener above, so the screen starts on the
        // recommend tab with its child fragment added.
        rbTabRecommend.setChecked(true);

    }

    /**
     * Re-posts the left-scroll flag for the tab that is current when a vpChange event arrives.
     */
    @Subscribe
    public void onEvent(CEvent.vpChange event) {
        updateLeftScroll();
    }

    /**
     * Posts canLeftScroll(false) only while the attention tab is checked; any other id, including
     * 0 before the first check, posts true.
     */
    private void updateLeftScroll() {
        if (checkedTabId == R.id.rb_tab_attention)
            EventBus.getDefault().post(new CEvent.canLeftScroll(false));
        else
            EventBus.getDefault().post(new CEvent.canLeftScroll(true));
    }

    /**
     * Unregisters the subscription made in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // Collapses all bottom indicators except the given one, which is expanded
    private void switchBottomLayout(int which) {
        // For example, which = 1 shrinks llBottom1 to a Y scale of 0, then makes llBottom2 visible
        // and grows it to 1.0, each over 300 ms.
        for (int i = 0; i < bottomLayouts.size(); i++) {
            if (which != i)
                bottomLayouts.get(i).animate().scaleY(0f).setDuration(300).start();
        }
        bottomLayouts.get(which).setVisibility(View.VISIBLE);
        bottomLayouts.get(which).animate().scaleY(1.0f).setDuration(300).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                // Posts setCurrentPager(0) to whatever subscribes to it; nothing in this class
                // does.
                EventBus.getDefault().post(new CEvent.setCurrentPager(0));
                break;
            case R.id.iv_more:
                showMorePopup();
                break;
        }
    }

    private void showMorePopup() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home_pop_menu, null);
        // The popup is anchored to ivMore with no offset and is not focusable, with background
        // alpha 0.7; its dismiss listener does nothing.
        CustomPopupWindow popupWindow = new CustomPopupWindow.Builder(getContext())
                .setContentView(contentView)
                .setFocusable(false)
                .setBackgroundAlpha(0.7f)
                .setOnDismissListener(() -> {
                }).build().show(ivMore, 0, 0);
        // Each click first dismisses the popup, then acts on the id of the clicked item.
        View.OnClickListener onClickListener = v -> {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            switch (v.getId()) {
                case R.id.menu1:
                    // The cast needs the recommend child to be current, which holds because
                    // ivMore, whose click is the only call to showMorePopup, is visible only on
                    // that tab.
                    String videoId = ((RecommendFragment) selectedFragment).getCurrentVid();
                    // A null or empty id opens nothing; otherwise ReportActivity receives a fixed
                    // type string and the video id.
                    if (!TextUtils.isEmpty(videoId)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "视频");
                        bundle.putString("videoId", videoId);
                        openActivity(ReportActivity.class, bundle);
                    }
                    break;
            }
        };
        // Only menu1 gets the listener, so no other item in the popup reacts to clicks.
        contentView.findViewById(R.id.menu1).setOnClickListener(onClickListener);
    }

    /**
     * Hiding this fragment does not call onHiddenChanged on its child fragments, so the current
     * child is told directly.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        selectedFragment.onHiddenChanged(hidden);
    }
}
