/*
 * Shows one user's profile header above four tabbed content lists. The uid comes from the
 * fragment's uid argument or, failing that, from the OTHER_USERID entry in the default MMKV store.
 * A RefreshPages event fills the header at once from a recommendation item and marks the page as
 * not loaded. loadDataOnce or pull-to-refresh then fetches the full profile, and handleUserInfo
 * redraws the header, follow buttons and tab counts and writes several profile fields into MMKV.
 * The app bar offset drives the toolbar fade, the pull distance shifts the top image, and every
 * HTTP Disposable is cancelled in onDestroy.
 */
package com.lormezo.customized.fragment.home;

import android.Manifest;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lormezo.customized.MainActivity;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.LoginDialogActivity;
import com.lormezo.customized.activity.home.OtherAttentionActivity;
import com.lormezo.customized.activity.home.OtherFenceActivity;
import com.lormezo.customized.activity.home.OtherInfoActivity;
import com.lormezo.customized.activity.home.ReportActivity;
import com.lormezo.customized.activity.mine.MineAttentionActivity;
import com.lormezo.customized.activity.mine.MineFansActivity;
import com.lormezo.customized.adapter.TabFragmentPagerAdapter;
import com.lormezo.customized.base.BaseFragment;
import com.lormezo.customized.events.CEvent;
import com.lormezo.customized.result.OtherInfoResult;
import com.lormezo.customized.result.RecommendResult;
import com.lormezo.customized.utils.ButtonUtils;
import com.lormezo.customized.utils.JfUtility;
import com.lormezo.customized.view.CardShareDialog;
import com.lormezo.customized.view.CustomPopupWindow;
import com.lormezo.customized.view.PraiseDialog;
import com.luck.picture.lib.permissions.RxPermissions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 他人主页
 */

public class OtherHomepageFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.toolban)
    Toolbar toolban;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.abl_bar)
    AppBarLayout ablBar;
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.ll_lv_two)
    LinearLayout llLvTwo;
    @BindView(R.id.ll_lv)
    LinearLayout llLv;
    @BindView(R.id.tv_lv)
    TextView tvLv;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.ll_age)
    LinearLayout llAge;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_tenark_no)
    TextView tvTenarkNo;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_nickname_top)
    TextView tvNicknameTop;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_add_top)
    TextView tvAddTop;
    @BindView(R.id.ll_attention_top)
    LinearLayout llAttentionTop;
    @BindView(R.id.tv_attention_top)
    TextView tvAttentionTop;

    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.ll_attention)
    LinearLayout llAttention;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.ll_like_num)
    LinearLayout llLikeNum;
    @BindView(R.id.tv_attention_num)
    TextView tvAttentionNum;
    @BindView(R.id.tv_fence)
    TextView tvFence;
    @BindView(R.id.ll_attention_num)
    LinearLayout llAttentionNum;
    @BindView(R.id.tv_fence_num)
    TextView tvFenceNum;
    @BindView(R.id.ll_fence_num)
    LinearLayout llFenceNum;
    @BindView(R.id.rb_work)
    RadioButton rbWork;
    @BindView(R.id.rb_lore)
    RadioButton rbLore;
    @BindView(R.id.rb_study)
    RadioButton rbStudy;
    @BindView(R.id.rb_like)
    RadioButton rbLike;
    @BindView(R.id.view_radio_line)
    View viewRadioLine;
    @BindView(R.id.vp_pager)
    ViewPager vpPager;
    @BindView(R.id.constraint_content)
    ConstraintLayout constraintContent;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.panel_lyt)
    ConstraintLayout panelLyt;
    /**
     * Spacer whose height initViews sets to the status bar height.
     */
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.view_line_1)
    View viewLine1;
    @BindView(R.id.iv_invisible_bg)
    ImageView ivInvisibleBg;
    @BindView(R.id.view_face_bg)
    View viewFaceBg;
    /**
     * Background image that onHeaderMoving moves down as the refresh header is pulled.
     */
    @BindView(R.id.iv_top_bg)
    ImageView ivTopBg;
    @BindView(R.id.cl_top)
    ConstraintLayout clTop;
    @BindView(R.id.ctl_tab)
    ConstraintLayout ctlTab;

    private TabFragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private List<String> titles;
    /**
     * Each tab fragment is also held in its own field, so refresh, clearData and loadDataOnce can
     * reach it directly. Null checks guard calls made before initViews creates them.
     */
    private OtherWorkFragment workFragment;
    private OtherLoreFragment loreFragment;
    private OtherStudyFragment studyFragment;
    private OtherLikeFragment likeFragment;
    /**
     * Half the current pull-down distance of the refresh header in pixels, recomputed on every
     * header move.
     */
    private int headerOffset = 0; // 头部下拉长度
    /**
     * Subtracted from headerOffset when shifting ivTopBg. It is only assigned at its declaration,
     * so it stays 0 and the image moves by exactly headerOffset.
     */
    private int baseTranslation = 0;
    /**
     * Distance the app bar can collapse: clTop height minus toolbar height. It is measured once
     * after the first layout and is 0 until then.
     */
    private int scrollRange;
    /**
     * Null before the first profile response and again after onEvent switches users. onClick and
     * the collapse listener both test it.
     */
    private OtherInfoResult userInfo; // 用户信息
    private List<RadioButton> radioButtons;
    private CustomPopupWindow popMenu;
    /**
     * Every Disposable from loadUserInfo and followUser is added here and cancelled in onDestroy.
     * Entries are never removed, so the list grows by one per request.
     */
    private List<Disposable> requests = new ArrayList<>();
    private AlertDialog blacklistDialog; // 拉黑弹框
    private CardShareDialog cardShareDialog;
    private MMKV mmkvStore;
    /**
     * Resolved again on every loadUserInfo call.
     */
    private String targetUid; // 当前看的用户的uid
    private RxPermissions rxPermissions;
    /**
     * Uid last shown by onEvent. It starts empty, so the first event with a non-empty uid always
     * counts as a change.
     */
    private String currentUid = ""; // 缓存id
    /**
     * Cleared by onEvent so the next loadDataOnce fetches again. Pull-to-refresh does not look at
     * it.
     */
    private boolean loaded = false; // 数据是否加载过了

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflating with a null root means the root element's layout_ attributes are not applied
        // here.
        return inflater.inflate(R.layout.fragment_home_otherhomepage, null);
    }

    @Override
    protected void initViews(View view) {
        // Registered before any load so RefreshPages events reach onEvent from now on. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        mmkvStore = MMKV.defaultMMKV();
        rxPermissions = new RxPermissions(activity);
        // Makes the spacer exactly as tall as the status bar. The RelativeLayout params type
        // assumes viewTop sits in a RelativeLayout.
        viewTop.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(activity)));
        initRefreshLayout();
        rbWork.setOnClickListener(this);
        rbLore.setOnClickListener(this);
        rbStudy.setOnClickListener(this);
        rbLike.setOnClickListener(this);
        llLikeNum.setOnClickListener(this);
        llAttentionNum.setOnClickListener(this);
        llFenceNum.setOnClickListener(this);
        // Titles, radio buttons and fragments are added in the same order, so index i names the
        // same tab in all three lists. onPageSelected and selectTab depend on that order.
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        titles.add("作品");
        titles.add("知识");
        titles.add("学习");
        titles.add("喜欢");

        radioButtons = new ArrayList<>();
        radioButtons.add(rbWork);
        radioButtons.add(rbLore);
        radioButtons.add(rbStudy);
        radioButtons.add(rbLike);

        // Anchors the underline to the first tab's left and right edges, so it starts under the
        // first tab before any selection is made.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewRadioLine.getLayoutParams();
        params.leftToLeft = radioButtons.get(0).getId();
        params.rightToRight = radioButtons.get(0).getId();
        viewRadioLine.setLayoutParams(params);
        radioButtons.get(0).performClick();

        workFragment = new OtherWorkFragment();
        loreFragment = new OtherLoreFragment();
        studyFragment = new OtherStudyFragment();
        likeFragment = new OtherLikeFragment();

        fragments.add(workFragment);
        fragments.add(loreFragment);
        fragments.add(studyFragment);
        fragments.add(likeFragment);

        // The child fragment manager makes the four tab fragments children of this fragment rather
        // than of the activity.
        pagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), activity, fragments, titles);
        vpPager.setAdapter(pagerAdapter);
        // All four tabs stay in the pager, so a tab out of view still lays out another user's list.
        vpPager.setOffscreenPageLimit(fragments.size());
        // Keeps the radio row in step with swipes. Selecting page i clicks radio button i, onClick
        // routes that to selectTab, and selectTab calls setCurrentItem with the page already
        // shown.
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                radioButtons.get(position).performClick();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        // scrollRange needs real heights, so it is measured on the first global layout. The
        // listener removes itself, so the measurement runs once and only one offset listener is
        // ever added.
        clTop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                clTop.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Example: a 600 px clTop and a 150 px toolbar give scrollRange 450.
                scrollRange = clTop.getHeight() - toolban.getHeight();
                ablBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
                    // verticalOffset is 0 when fully expanded and negative while collapsing, so
                    // its absolute value is the distance collapsed so far.
                    int offset = Math.abs(verticalOffset);
                    if (offset <= 0) {
                        toolban.setBackgroundColor(Color.argb(0, 14, 16, 37));
                    } else if (offset > 0 && offset <= scrollRange) {
                        // The toolbar fades in linearly. With scrollRange 450, an offset of 225
                        // gives scale 0.5 and alpha 127 after the int cast. If scrollRange is 0
                        // this branch can never run, so any positive offset goes straight to full
                        // opacity and there is no division by zero.
                        float scale = (float) offset / scrollRange;
                        float alpha = 255 * scale;
                        toolban.setBackgroundColor(Color.argb((int) alpha, 14, 16, 37));
                    } else {
                        toolban.setBackgroundColor(Color.argb(255, 14, 16, 37));
                    }
                    // From half the range on (225 of 450 above) the header counts as collapsed.
                    // The more icon hides and the top nickname turns opaque. The top follow button
                    // shows unless the loaded profile is the logged-in user's own, and it also
                    // shows while userInfo is null.
                    if (offset >= scrollRange / 2) {
                        collapsingToolbar.setContentScrimResource(R.color.color_background_bar);
                        ivRight.setVisibility(View.GONE);
                        if (userInfo == null || (userInfo != null && !userInfo.getUid().equals(mmkvStore.decodeString("userid")))) {
                            llAttentionTop.setVisibility(View.VISIBLE);
                        }
                        tvNicknameTop.setTextColor(Color.argb(255, 255, 255, 255));
                    } else {
                        tvNicknameTop.setTextColor(Color.argb(0, 255, 255, 255));
                        collapsingToolbar.setContentScrimResource(R.color.transparent);
                        ivRight.setVisibility(View.VISIBLE);
                        llAttentionTop.setVisibility(View.GONE);
                    }
                });
            }
        });

        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);

        // 拉黑弹框
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("拉黑此人后，TA的视频不会再推荐给你，确定要拉黑吗？");
        builder.setPositiveButton("确定", (dialog, which) -> showToast("拉黑成功"));
        builder.setNegativeButton("取消", (dialog, which) -> {
        });
        // Built once per view and reused. showMoreMenu shows it only when it is not already on
        // screen.
        blacklistDialog = builder.create();

        // 已缓存了用户id或处于OtherInfoActivity中时直接加载数据
        if (!TextUtils.isEmpty(mmkvStore.decodeString("OTHER_USERID")) || getActivity().getClass() == OtherInfoActivity.class) {
            // Otherwise nothing is fetched until onHiddenChanged reports the fragment shown. In
            // either case the loaded flag stops the initial fetch from running twice.
            loadDataOnce();
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Sets up pull-to-refresh only, with load-more switched off. A pull reloads the profile and
     * asks every tab fragment to reload, whether or not loaded is set.
     */
    public void initRefreshLayout() {
        ClassicsHeader header = new ClassicsHeader(activity);
        header.setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle_white)).setSpinnerStyle(SpinnerStyle.Translate)
                .setPrimaryColor(getResources().getColor(R.color.color_white)).setDrawableMarginRight(11.0F).setTextSizeTitle(10.0F).setDrawableSize(15.0F)
                .setBackgroundColor(getResources().getColor(R.color.color_white_00));
        // The header spans the full width and is given a height of 200.
        refreshLayout.setRefreshHeader(header, RelativeLayout.LayoutParams.MATCH_PARENT, 200);
        refreshLayout.setEnableLoadMore(false);
        // The profile request ends the spinner itself, in handleUserInfo or onError. The tab
        // reloads started here do not touch it.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            loadUserInfo();
            if (workFragment != null) workFragment.refreshData();
            if (loreFragment != null) loreFragment.refresh();
            if (studyFragment != null) studyFragment.refresh();
            if (likeFragment != null) likeFragment.refresh();
        });

        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // When this listener receives the refresh, the header is closed after 2000 ms. The
                // spinner therefore also ends when no uid is known and loadUserInfo sends nothing.
                refreshLayout.finishRefresh(2000);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Closes a load-more after 2000 ms. Load-more is disabled on this layout above.
                refreshLayout.finishLoadMore(2000);
            }

            @Override
            public void onHeaderMoving(RefreshHeader refreshHeader, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Parallax: the top image moves down by half the pull distance. A 121 px pull
                // gives 60 px after integer division, minus baseTranslation, which is 0.
                headerOffset = offset / 2;
                ivTopBg.setTranslationY(headerOffset - baseTranslation);
            }
        });
    }

    /**
     * Builds a fresh popup below the more icon on every call. Its three items share one click
     * listener. This method is only reached from onClick, where userInfo was non-null.
     */
    private void showMoreMenu() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_homepager_pop_menu, null);
        // The field is overwritten on every call, so menuClick always dismisses the popup built by
        // this call.
        popMenu = new CustomPopupWindow.Builder(getContext())
                .setContentView(contentView)
                .setFocusable(false)
                .setDimAmount(0.7f)
                .setOnDismissListener(() -> {
                })
                .build()
                .showAsDropDown(ivRight, 0, 0);
        View.OnClickListener menuClick = v -> {
            // Dismisses the popup before acting, so the menu is gone before a dialog or new screen
            // opens.
            if (popMenu != null) {
                popMenu.dismiss();
            }
            switch (v.getId()) {
                case R.id.menu1: // 分享名片
                    // Card sharing needs storage write permission. The dialog opens only if
                    // RxPermissions reports it granted; otherwise a toast says sharing will not
                    // work.
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(granted -> {
                                if (granted) {
                                    // One CardShareDialog is reused across shares. Its arguments
                                    // are replaced each time with the current userInfo's sign,
                                    // avatar, nickname and account number.
                                    if (cardShareDialog == null) {
                                        cardShareDialog = new CardShareDialog();
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", "云帆名片分享");
                                    bundle.putString("content", userInfo.getSign());
                                    bundle.putString("image", userInfo.getHeadImage());
                                    bundle.putString("nickname", userInfo.getNickName());
                                    bundle.putString("tenarkId", userInfo.getAccountNumber());
                                    cardShareDialog.setArguments(bundle);
                                    cardShareDialog.show(activity.getSupportFragmentManager(), "sharecard");
                                } else {
                                    showToast("权限获取失败,分享功能将无法正常使用");
                                }
                            });
                    break;
                case R.id.menu2: // 举报Ta
                    // Opens ReportActivity with a user report type and the uid. Nothing happens if
                    // userInfo has been cleared since the menu opened.
                    if (userInfo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "用户");
                        bundle.putString("userId", userInfo.getUid());
                        openActivity(ReportActivity.class, bundle);
                    }
                    break;
                case R.id.menu3: // 拉黑
                    // The isShowing check keeps the same dialog from being shown on top of itself.
                    if (blacklistDialog != null && blacklistDialog.isShowing() == false) {
                        blacklistDialog.show();
                    }
                    break;
            }
        };
        contentView.findViewById(R.id.menu1).setOnClickListener(menuClick);
        contentView.findViewById(R.id.menu2).setOnClickListener(menuClick);
        contentView.findViewById(R.id.menu3).setOnClickListener(menuClick);
    }

    @Override
    public void onClick(View v) {
        // Every click, tab switches included, is ignored while userInfo is null. That holds before
        // the first profile response and after onEvent switches users.
        if (userInfo != null) {
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.iv_left:
                    // Inside MainActivity this page is one of the pager's pages, so back posts an
                    // EventBus request for page 1 instead of leaving. Any other host is simply
                    // backed out of.
                    if (getActivity().getClass() == MainActivity.class) {
                        EventBus.getDefault().post(new CEvent.setCurrentPager(1));
                    } else {
                        getActivity().onBackPressed();
                    }
                    break;
                case R.id.iv_right:
                    showMoreMenu();
                    break;
                case R.id.rb_work:
                    selectTab(rbWork);
                    break;
                case R.id.rb_lore:
                    selectTab(rbLore);
                    break;
                case R.id.rb_study:
                    selectTab(rbStudy);
                    break;
                case R.id.rb_like:
                    selectTab(rbLike);
                    break;
                case R.id.ll_like_num: // 被赞
                    // Shows the nickname in quotes with the total praise count in a dialog. The
                    // button callback is empty.
                    new PraiseDialog(activity, R.style.dialog, (dialog, which) -> {
                    }, "“" + userInfo.getNickName() + "”" + "共获得" + userInfo.getPraiseNum() + "个赞").show();
                    break;
                case R.id.ll_attention_num: // 关注
                    // ButtonUtils drops a second tap that comes too quickly. The logged-in user's
                    // own profile opens the mine follow list, and any other opens the other-user
                    // list. Both receive the uid as otherUid.
                    if (!ButtonUtils.isFastDoubleClick(llAttentionNum)) {
                        if (userInfo != null) {
                            bundle.putString("otherUid", userInfo.getUid());
                            if (userInfo.getUid().equals(MMKV.defaultMMKV().decodeString("userid"))) {
                                openActivity(MineAttentionActivity.class, bundle);
                            } else {
                                openActivity(OtherAttentionActivity.class, bundle);
                            }
                        }
                    }
                    break;
                case R.id.ll_fence_num: // 粉丝
                    // Same routing as the follow count, between the mine and other-user fans
                    // screens.
                    if (!ButtonUtils.isFastDoubleClick(llFenceNum)) {
                        if (userInfo != null) {
                            bundle.putString("otherUid", userInfo.getUid());
                            if (userInfo.getUid().equals(MMKV.defaultMMKV().decodeString("userid"))) {
                                openActivity(MineFansActivity.class, bundle);
                            } else {
                                openActivity(OtherFenceActivity.class, bundle);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Checks only rb, moves the pager to rb's index and re-anchors the underline under it at rb's
     * width. Buttons are compared by identity, so a view outside the four bound radios unchecks
     * all of them and leaves the pager where it is.
     */
    private void selectTab(RadioButton rb) {
        for (int i = 0; i < radioButtons.size(); i++) {
            if (radioButtons.get(i) != rb) {
                radioButtons.get(i).setChecked(false);
            } else {
                radioButtons.get(i).setChecked(true);
                vpPager.setCurrentItem(i);
            }
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewRadioLine.getLayoutParams();
        params.leftToLeft = rb.getId();
        params.rightToRight = rb.getId();
        // Before rb has been laid out, getWidth returns 0, which ConstraintLayout reads as
        // match-constraint. The line then stretches between its two anchors, which are rb's own
        // edges.
        params.width = rb.getWidth();
        viewRadioLine.setLayoutParams(params);
    }

    /**
     * Fills the header straight from a recommendation item, then resets the tab counts, clears
     * each tab, drops userInfo and both follow listeners, and clears loaded. The next loadDataOnce
     * or pull-to-refresh then fetches the full profile. A repeated event for the same uid does
     * nothing. It runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.RefreshPages refreshPages) {
        RecommendResult.ListBean bean = refreshPages.getBean();
        if (!currentUid.equals(bean.getUid())) {
            currentUid = bean.getUid();
            // Expands the app bar without animation, so the new profile starts scrolled to the
            // top.
            ablBar.setExpanded(true, false);

            Glide.with(activity).load(bean.getHeadImage()).apply(new RequestOptions().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar).circleCrop()).into(ivFace);
            // The age line below falls back to 0岁 when the age is empty or the literal text null.
            // For example, age 23 shows as 23岁.
            tvNickname.setText(bean.getUserName());
            // 年龄
            tvAge.setText(TextUtils.isEmpty(bean.getAge()) == false && !bean.getAge().equals("null") ? bean.getAge() + "岁" : "0岁");
            // 地址
            if (!TextUtils.isEmpty(bean.getCity())) {
                // The address row hides entirely when the city is empty.
                llAddress.setVisibility(View.VISIBLE);
            } else {
                llAddress.setVisibility(View.GONE);
            }
            tvAddress.setText(bean.getCity());
            // 账号
            tvTenarkNo.setText("云帆账号：" + bean.getAccountNumber());

            // Writes the viewed user's sex into the default MMKV store. Any value other than 1
            // shows the female icon, and a null sex throws on the equals call.
            mmkvStore.encode("sex", bean.getSex());
            if (bean.getSex().equals("1")) {
                ivSex.setImageResource(R.drawable.icon_sex_male);
            } else {
                ivSex.setImageResource(R.drawable.icon_sex_female);
            }
            // 个性签名
            if (TextUtils.isEmpty(bean.getSign())) {
                tvSign.setText("TA还没有自己的个性签名~");
            } else {
                // A sign longer than 74 characters is cut to 74, followed by an ellipsis and a
                // 4-character read-more suffix in the highlight colour. A 100-character sign
                // becomes 79 characters, with the colour on the last four.
                String temp = bean.getSign();
                if (temp.length() > 74) {
                    String text = temp.substring(0, 74) + "…";
                    SpannableString span = new SpannableString(text + "阅读更多");
                    // 设置自定义颜色
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_ffd)), span.length() - 4, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvSign.setText(span);
                } else {
                    tvSign.setText(temp);
                }
                // Tapping the sign replaces the cut text with the full sign.
                tvSign.setOnClickListener(v -> {
                    tvSign.setText(bean.getSign());
                });
            }
            // 判断关注状态
            if (bean.getAttent().equals("0")) {
                // An attent value of 0 means not followed and gives the follow style with the plus
                // mark. Any other value gives the followed style. Only the top button is styled
                // here; handleUserInfo styles the main one.
                llAttentionTop.setBackgroundResource(R.drawable.shape_home_attention_bg);
                tvAttentionTop.setText("关注");
                tvAddTop.setVisibility(View.VISIBLE);
            } else {
                llAttentionTop.setBackgroundResource(R.drawable.shape_home_already_bg);
                tvAttentionTop.setText("已关注");
                tvAddTop.setVisibility(View.GONE);
            }
            // 判断是否是老师
            if (bean.getUserType().equals("2")) {
                // The teacher badge appears only for user type 2. Grades 1, 2 and 3 pick the
                // bronze, silver and gold styles. Any other grade keeps whatever background and
                // text the badge already had.
                mmkvStore.encode("isTeacher", true);
                llLv.setVisibility(View.VISIBLE);
                String teacherGrade = bean.getTeacherGrade(); // 老师等级 1=铜牌，2=银牌，3=金牌
                switch (teacherGrade) {
                    case "1":
                        llLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv3_right_bg));
                        llLvTwo.setBackground(getResources().getDrawable(R.drawable.shape_home_lv3_left_bg));
                        tvLv.setText("铜牌知识代言人");
                        break;
                    case "2":
                        llLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv2_right_bg));
                        llLvTwo.setBackground(getResources().getDrawable(R.drawable.shape_home_lv2_left_bg));
                        tvLv.setText("银牌知识代言人");
                        break;
                    case "3":
                        llLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv1_right_bg));
                        llLvTwo.setBackground(getResources().getDrawable(R.drawable.shape_home_lv1_left_bg));
                        tvLv.setText("金牌知识代言人");
                        break;
                }
            } else {
                llLv.setVisibility(View.GONE);
            }
            // 被赞
            tvLikeNum.setText(JfUtility.formatNum(Long.parseLong(bean.getUserPraiseNum())));
            // The three counts must be integer strings. Long.parseLong throws
            // NumberFormatException on null or other text, which stops the rest of this handler.
            tvAttentionNum.setText(JfUtility.formatNum(Long.parseLong(bean.getAttentNum())));
            tvFenceNum.setText(JfUtility.formatNum(Long.parseLong(bean.getFansNum())));

            // 切换id后重置数字、清空fragment数据、标记没有加载过
            rbWork.setText("作品 0");
            rbLore.setText("知识 0");
            rbStudy.setText("学习 0");
            rbLike.setText("喜欢 0");
            // clearData empties the previous user's lists, so they are not shown under the new
            // header.
            if (workFragment != null) workFragment.clearData();
            if (loreFragment != null) loreFragment.clearData();
            if (studyFragment != null) studyFragment.clearData();
            if (likeFragment != null) likeFragment.clearData();
            // The previous user's profile and follow buttons no longer apply until this one loads.
            userInfo = null;
            llAttention.setOnClickListener(null);
            llAttentionTop.setOnClickListener(null);
            // With loaded false, the next onHiddenChanged(false) or loadDataOnce call requests
            // this user's profile and tab data.
            loaded = false;
        }
    }

    // 请求用户信息
    private void loadUserInfo() {
        // MMKV's OTHER_USERID is read first, and a non-empty uid argument then overrides it. With
        // no uid at all nothing is sent, and neither callback runs.
        targetUid = mmkvStore.decodeString("OTHER_USERID"); // 先从MMKV中取值
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("uid"))) {
            targetUid = getArguments().getString("uid"); // 参数中的uid优先
        }
        if (!TextUtils.isEmpty(targetUid)) {
            // The whole request is a single form field, data, holding JSON of JfUtility's common
            // parameters and the viewed uid. Caching is off, so every call reaches the server.
            Map<String, Object> map = new HashMap<>();
            map.put("comm", JfUtility.getCommMap(getActivity()));
            map.put("otherUid", targetUid);
            Disposable disposable = EasyHttp.post("recommendca/hisPersonInfo").baseUrl("https://api.example/timeKnowledge/")
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("data", new Gson().toJson(map))
                    .execute(new SimpleCallBack<OtherInfoResult>() {
                        @Override
                        public void onSuccess(OtherInfoResult result) {
                            // handleUserInfo also ends the refresh spinner.
                            handleUserInfo(result);
                        }

                        @Override
                        public void onError(ApiException e) {
                            // An error only shows the message and ends the spinner. userInfo keeps
                            // whatever value it had.
                            showToast(e.getMessage());
                            refreshLayout.finishRefresh();
                        }
                    });
            // Tracked so onDestroy can cancel it if the response has not arrived yet.
            requests.add(disposable);
        }
    }

    // 处理返回数据
    private void handleUserInfo(OtherInfoResult result) {
        // userInfo is set first, so onClick and the collapse listener see the new profile. The
        // method then redraws every header field, writes profile fields into MMKV and installs
        // follow listeners bound to this result object.
        userInfo = result;
        // 设置头像
        Glide.with(activity).load(result.getHeadImage()).apply(new RequestOptions().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar).circleCrop()).into(ivFace);
        // 设置昵称
        tvNickname.setText(result.getNickName());
        tvNicknameTop.setText(result.getNickName());
        // The MMKV writes in this method go to the default store under keys such as nickname, city
        // and sign, and hold this profile's values.
        mmkvStore.encode("nickname", result.getNickName());
        // 年龄
        tvAge.setText(TextUtils.isEmpty(result.getAge()) ? "0岁" : (result.getAge() + "岁"));
        mmkvStore.encode("birthday", result.getBirthday());
        // 地址
        if (!TextUtils.isEmpty(result.getCity())) {
            llAddress.setVisibility(View.VISIBLE);
        } else {
            llAddress.setVisibility(View.GONE);
        }
        tvAddress.setText(result.getCity());
        mmkvStore.encode("city", result.getCity());
        // 账号
        tvTenarkNo.setText("云帆账号：" + result.getAccountNumber());
        mmkvStore.encode("tenArk", result.getAccountNumber());
        mmkvStore.encode("sex", result.getSex());
        // A sex value of 1 shows the male icon and anything else the female one. A null sex throws
        // on the equals call.
        if (result.getSex().equals("1")) {
            ivSex.setImageResource(R.drawable.icon_sex_male);
        } else {
            ivSex.setImageResource(R.drawable.icon_sex_female);
        }
        mmkvStore.encode("lv", result.getUserLevel());
        // 个性签名
        if (TextUtils.isEmpty(result.getSign())) {
            tvSign.setText("TA还没有自己的个性签名~");
        } else {
            String temp = result.getSign();
            // Same 74-character cut and read-more suffix as in onEvent.
            if (temp.length() > 74) {
                String text = temp.substring(0, 74) + "…";
                SpannableString span = new SpannableString(text + "阅读更多");
                // 设置自定义颜色
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_ffd)), span.length() - 4, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvSign.setText(span);
            } else {
                tvSign.setText(temp);
            }
            tvSign.setOnClickListener(v -> {
                tvSign.setText(result.getSign());
            });
        }
        // An empty sign is also written, so the sign key always matches the last profile loaded.
        mmkvStore.encode("sign", result.getSign());
        // 如果是自己，隐藏关注按钮
        if (result.getUid().equals(mmkvStore.decodeString("userid"))) {
            // Own profile means the uid equals MMKV's userid. The collapse listener applies the
            // same test to the top button.
            llAttentionTop.setVisibility(View.GONE);
            llAttention.setVisibility(View.GONE);
        } else {
            llAttentionTop.setVisibility(View.VISIBLE);
            llAttention.setVisibility(View.VISIBLE);
        }
        // 判断关注状态
        if (result.getAttention().equals("0")) {
            // An attention value of 0 means not followed. The top button is styled here; the main
            // button is styled after its listener below.
            llAttentionTop.setBackgroundResource(R.drawable.shape_home_attention_bg);
            tvAttentionTop.setText("关注");
            tvAddTop.setVisibility(View.VISIBLE);
        } else {
            llAttentionTop.setBackgroundResource(R.drawable.shape_home_already_bg);
            tvAttentionTop.setText("已关注");
            tvAddTop.setVisibility(View.GONE);
        }
        // Top follow button. When logged in and not a fast repeat, it flips attention on the
        // result object, restyles both buttons at once and sends the toggle. A logged-out tap does
        // nothing.
        llAttentionTop.setOnClickListener(v -> {
            if (JfUtility.isLogin()) {
                // Passes llAttention, the same view the main button passes, rather than
                // llAttentionTop.
                if (!ButtonUtils.isFastDoubleClick(llAttention)) {
                    if (result.getAttention().equals("0")) {
                        // The on-screen state and the result object change before the request is
                        // sent.
                        result.setAttention("1");
                        llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
                        tvAttention.setText("已关注");
                        tvAdd.setVisibility(View.GONE);

                        llAttentionTop.setBackgroundResource(R.drawable.shape_home_already_bg);
                        tvAttentionTop.setText("已关注");
                        tvAddTop.setVisibility(View.GONE);
                    } else {
                        result.setAttention("0");
                        llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
                        tvAttention.setText("关注");
                        tvAdd.setVisibility(View.VISIBLE);

                        llAttentionTop.setBackgroundResource(R.drawable.shape_home_attention_bg);
                        tvAttentionTop.setText("关注");
                        tvAddTop.setVisibility(View.VISIBLE);
                    }
                    // The same uid is sent for both follow and unfollow; the request carries no
                    // desired state.
                    followUser(result.getUid());
                }
            }
        });

        // Initial look of the main follow button, from the same attention value as the top one.
        if (result.getAttention().equals("0")) {
            llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
            tvAttention.setText("关注");
            tvAdd.setVisibility(View.VISIBLE);
        } else {
            llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
            tvAttention.setText("已关注");
            tvAdd.setVisibility(View.GONE);
        }
        // Same toggle as the top button, except that a logged-out tap opens LoginDialogActivity.
        llAttention.setOnClickListener(v -> {
            if (JfUtility.isLogin()) {
                if (!ButtonUtils.isFastDoubleClick(llAttention)) {
                    if (result.getAttention().equals("0")) {
                        result.setAttention("1");
                        llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
                        tvAttention.setText("已关注");
                        tvAdd.setVisibility(View.GONE);

                        llAttentionTop.setBackgroundResource(R.drawable.shape_home_already_bg);
                        tvAttentionTop.setText("已关注");
                        tvAddTop.setVisibility(View.GONE);
                    } else {
                        result.setAttention("0");
                        llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
                        tvAttention.setText("关注");
                        tvAdd.setVisibility(View.VISIBLE);

                        llAttentionTop.setBackgroundResource(R.drawable.shape_home_attention_bg);
                        tvAttentionTop.setText("关注");
                        tvAddTop.setVisibility(View.VISIBLE);
                    }
                    followUser(result.getUid());
                }
            } else {
                openActivity(LoginDialogActivity.class);
            }
        });
        // 判断是否是老师
        if (result.getUserType().equals("2")) {
            // Same teacher badge rules as in onEvent.
            mmkvStore.encode("isTeacher", true);
            llLv.setVisibility(View.VISIBLE);
            String teacherGrade = result.getTeacherGrade(); // 老师等级 1=铜牌，2=银牌，3=金牌
            switch (teacherGrade) {
                case "1":
                    llLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv3_right_bg));
                    llLvTwo.setBackground(getResources().getDrawable(R.drawable.shape_home_lv3_left_bg));
                    tvLv.setText("铜牌知识代言人");
                    break;
                case "2":
                    llLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv2_right_bg));
                    llLvTwo.setBackground(getResources().getDrawable(R.drawable.shape_home_lv2_left_bg));
                    tvLv.setText("银牌知识代言人");
                    break;
                case "3":
                    llLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv1_right_bg));
                    llLvTwo.setBackground(getResources().getDrawable(R.drawable.shape_home_lv1_left_bg));
                    tvLv.setText("金牌知识代言人");
                    break;
            }
        } else {
            llLv.setVisibility(View.GONE);
        }
        // 被赞
        tvLikeNum.setText(JfUtility.formatNum(Long.parseLong(result.getPraiseNum())));
        // Same parsing rule as the counts in onEvent: each field must be an integer string.
        tvAttentionNum.setText(JfUtility.formatNum(Long.parseLong(result.getAttentionNum())));
        tvFenceNum.setText(JfUtility.formatNum(Long.parseLong(result.getFansNum())));

        // 学习和喜欢tab不可见时显示图标
        if (result.getStudyVisible().equals("1")) {
            // A studyVisible or enjoyVisible value other than 1 puts homepage_icon to the left of
            // that tab's label. The all-null call removes it again.
            rbStudy.setCompoundDrawables(null, null, null, null);
        } else {
            rbStudy.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.homepage_icon), null, null, null);
        }
        if (result.getEnjoyVisible().equals("1")) {
            rbLike.setCompoundDrawables(null, null, null, null);
        } else {
            rbLike.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.homepage_icon), null, null, null);
        }

        // Each tab label becomes its title plus the formatted count, replacing the zeros onEvent
        // set.
        rbWork.setText("作品 " + JfUtility.formatNum(Long.parseLong(result.getOpusNum())));
        rbLore.setText("知识 " + JfUtility.formatNum(Long.parseLong(result.getKnoledgeNum())));
        rbStudy.setText("学习 " + JfUtility.formatNum(Long.parseLong(result.getStudyNum())));
        rbLike.setText("喜欢 " + JfUtility.formatNum(Long.parseLong(result.getLikeNum())));
        // The spinner ends only after the whole header has been drawn.
        refreshLayout.finishRefresh();
    }

    /**
     * Sends the follow toggle request for the given uid. A success response is ignored.
     */
    private void followUser(String id) {
        // Same body format as loadUserInfo: one data field holding JSON of comm and attentId.
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("attentId", id);
        Disposable disposable = EasyHttp.post("usera/attention").baseUrl("https://api.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failure shows the server message.
                        showToast(e.getMessage());
                    }
                });
        // Tracked so onDestroy can cancel it.
        requests.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initViews, then cancels every tracked request so pending
        // callbacks are dropped.
        EventBus.getDefault().unregister(this);
        for (Disposable disposable : requests) {
            EasyHttp.cancelSubscription(disposable);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible calls loadDataOnce, which fetches only while loaded is false.
        if (!hidden) {
            loadDataOnce();
        }
    }

    /**
     * Public so the host can start the first load. loaded is set before the requests go out, so a
     * second call made before the response sends nothing. Only onEvent sets it back to false, so a
     * failed first load is retried only by pull-to-refresh or a new user event.
     */
    public void loadDataOnce() {
        if (!loaded) {
            loaded = true;
            loadUserInfo();
            if (workFragment != null) workFragment.refreshData();
            if (loreFragment != null) loreFragment.refresh();
            if (studyFragment != null) studyFragment.refresh();
            if (likeFragment != null) likeFragment.refresh();
        }
    }

}
