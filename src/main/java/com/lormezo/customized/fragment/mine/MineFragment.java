/*
 * Shows the signed-in user's own profile page: a collapsing header with avatar, name, counts and
 * badges, above four tabbed child lists in a ViewPager, with pull-to-refresh. Whenever the
 * fragment becomes visible through initData, onResume or onHiddenChanged(false), a logged-in user
 * gets refreshAll, which posts one profile request and asks each child list to reload. A
 * logged-out user instead causes an EventBus event asking the host to show fragment 0. A
 * successful response is kept in info, drawn into the views and mirrored into the default MMKV
 * store under keys such as "nickname", "sex" and "lv". Tab buttons and pager pages are kept in
 * step through selectTab and onPageSelected, and every request's Disposable is cancelled in
 * onDestroy.
 */
package com.lormezo.customized.fragment.mine;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lormezo.customized.GuideActivity;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.mine.MineAttentionActivity;
import com.lormezo.customized.activity.mine.MineFansActivity;
import com.lormezo.customized.activity.mine.SetActivity;
import com.lormezo.customized.activity.mine.set.InfoActivity;
import com.lormezo.customized.adapter.TabFragmentPagerAdapter;
import com.lormezo.customized.base.BaseFragment;
import com.lormezo.customized.events.CEvent;
import com.lormezo.customized.fragment.home.OtherLikeFragment;
import com.lormezo.customized.fragment.home.OtherLoreFragment;
import com.lormezo.customized.fragment.home.OtherStudyFragment;
import com.lormezo.customized.fragment.home.OtherWorkFragment;
import com.lormezo.customized.result.MineInfoResult;
import com.lormezo.customized.utils.AnimationUtil;
import com.lormezo.customized.utils.ButtonUtils;
import com.lormezo.customized.utils.JfUtility;
import com.lormezo.customized.view.PraiseDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own View.OnClickListener, so one onClick switch on the view id serves the avatar,
 * the settings icon, the tabs and the count rows. Registered views with no matching case, such as
 * the nickname or iv_left, fall through and do nothing.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.abl_bar)
    AppBarLayout ablBar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.toolban)
    Toolbar toolban;
    /**
     * Distance in pixels over which the toolbar fades in, computed once as clTop height minus
     * toolbar height after the first layout. It stays 0 until then.
     */
    private int scrollRange;
    @BindView(R.id.cl_top)
    ConstraintLayout clTop;
    @BindView(R.id.guide)
    Guideline guide;
    @BindView(R.id.view_face_bg)
    View viewFaceBg;
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_tenark_no)
    TextView tvTenarkNo;
    @BindView(R.id.tv_hint1)
    TextView tvHint1;
    @BindView(R.id.tv_sign)
    TextView tvSign;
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
    @BindView(R.id.view_line_1)
    View viewLine1;
    @BindView(R.id.vp_pager)
    ViewPager vpPager;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_mine_bg)
    ImageView ivMineBg;
    @BindView(R.id.ctl_tab)
    ConstraintLayout ctlTab;
    @BindView(R.id.constraint_content)
    ConstraintLayout constraintContent;
    private List<Fragment> fragmentList;
    private List<String> titles;
    private final String imageViewTag = "IMAGEVIEW_TAG";
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.ll_age)
    LinearLayout llAge;
    @BindView(R.id.ll_lv)
    LinearLayout llLv;
    /**
     * Half of the refresh header's current pull offset, in pixels, used to shift ivTopBg while the
     * user drags.
     */
    private int headerOffset = 0;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.ll_like_num)
    LinearLayout llLikeNum;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.ll_attention_num)
    LinearLayout llAttentionNum;
    @BindView(R.id.tv_attention_num)
    TextView tvAttentionNum;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.ll_fence_num)
    LinearLayout llFenceNum;
    @BindView(R.id.tv_fence_num)
    TextView tvFenceNum;
    @BindView(R.id.tv_fence)
    TextView tvFence;
    @BindView(R.id.ll_attention_top)
    LinearLayout llAttentionTop;
    @BindView(R.id.tv_nickname_top)
    TextView tvNicknameTop;
    @BindView(R.id.iv_top_bg)
    ImageView ivTopBg;
    @BindView(R.id.ll_lv_two)
    LinearLayout llLvTwo;
    @BindView(R.id.tv_lv)
    TextView tvLv;
    /**
     * Subtracted from headerOffset to get the background's translation; it is never reassigned in
     * this class, so the background moves by exactly headerOffset.
     */
    private int translationBase = 0;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.panel_lyt)
    ConstraintLayout panelLyt;
    @BindView(R.id.iv_invisible_bg)
    ImageView ivInvisibleBg;
    @BindView(R.id.ct_bottom_dialog)
    ConstraintLayout ctBottomDialog;
    /**
     * The order here must match fragmentList and titles: index i is button i and page i. selectTab
     * and onPageSelected both depend on this.
     */
    private List<RadioButton> tabButtons;
    private TabFragmentPagerAdapter adapter;
    /**
     * Created on first need, in either selectTab or showInfo, and then reused each time the
     * empty-works hint is shown.
     */
    private TranslateAnimation bounceAnimation;
    /**
     * Last successful profile response. It is null until the first success, and while null onClick
     * ignores every click and selectTab skips the hint logic.
     */
    private MineInfoResult info;
    private OtherWorkFragment workFragment;
    private OtherLoreFragment loreFragment;
    private OtherStudyFragment studyFragment;
    private OtherLikeFragment likeFragment;
    /**
     * Default MMKV store, assigned in initData. showInfo writes into it, so initData has to run
     * before a profile response is handled.
     */
    private MMKV cache;
    @BindView(R.id.tv_hint2)
    TextView tvHint2;
    @BindView(R.id.ll_attention)
    LinearLayout llAttention;

    /**
     * Each profile request appends its Disposable here; nothing is removed, and onDestroy cancels
     * every entry.
     */
    private List<Disposable> requests = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground repeats the visible-state logic: a data refresh for a
        // logged-in user, otherwise the switch to fragment 0.
        onHiddenChanged(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels each tracked EasyHttp subscription, so no profile callback runs against the
        // views of a destroyed fragment.
        for (Disposable request : requests) {
            EasyHttp.cancelSubscription(request);
        }
    }


    @Override
    public void initData() {
        // The store must exist before onHiddenChanged below, because that call can start a request
        // whose success path writes into cache.
        cache = MMKV.defaultMMKV();
        onHiddenChanged(false);
        // Onboarding state lives in a separate "FIRST_SHOW" MMKV store. An empty or absent
        // "MINE_FIRST" value opens GuideActivity with extra act="mine".
        if (TextUtils.isEmpty(MMKV.mmkvWithID("FIRST_SHOW").decodeString("MINE_FIRST"))) {
            Bundle bundle = new Bundle();
            bundle.putString("act", "mine");
            openActivity(GuideActivity.class, bundle);
        }
    }


    @Override
    public View createView(LayoutInflater inflater) {
        // Inflating with a null root means the layout's root attributes get no parent LayoutParams
        // from inflation.
        return inflater.inflate(R.layout.fragment_mine, null);
    }

    @Override
    protected void initViews(View view) {
        // Gives viewTop full width and the status bar's height. The RelativeLayout params assume
        // its parent is a RelativeLayout.
        viewTop.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(activity)));
        ClassicsHeader header = new ClassicsHeader(activity);
        // Configures the pull header: white puzzle progress drawable, white text, small title and
        // icon sizes, and a Translate spinner style, so the header moves with the content.
        header.setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle_white)).setSpinnerStyle(SpinnerStyle.Translate)
                .setPrimaryColor(getResources().getColor(R.color.color_white)).setDrawableMarginRight(11.0F).setTextSizeTitle(10.0F).setDrawableSize(15.0F).setBackgroundColor(getResources().getColor(R.color.color_white_00));
        refreshLayout.setRefreshHeader(header);
        // Only pull-down refresh is used. Load-more is switched off here and again after the
        // listeners are set.
        refreshLayout.setEnableLoadMore(false);
        // A pull reloads the profile and all four child lists without null checks. The four
        // fragments are assigned later in this same method, before any user pull can fire the
        // listener. requestMineInfo ends the spinner in both of its callbacks.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            requestMineInfo(); workFragment.refreshData();
            loreFragment.refresh(); studyFragment.refresh();likeFragment.refresh();
        });

        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(com.scwang.smartrefresh.layout.api.RefreshHeader refreshHeader, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Integer halving gives a parallax effect. For example, offset 45 gives
                // headerOffset 22, and with translationBase 0 the background moves down 22 px.
                headerOffset = (offset / 2);
                ivTopBg.setTranslationY(headerOffset - translationBase);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
        refreshLayout.setEnableLoadMore(false);
        ivFace.setOnClickListener(this);
        tvNickname.setOnClickListener(this);
        llAge.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        tvTenarkNo.setOnClickListener(this);
        tvSign.setOnClickListener(this);
        rbWork.setOnClickListener(this);
        rbLore.setOnClickListener(this);
        rbStudy.setOnClickListener(this);
        rbLike.setOnClickListener(this);
        llLikeNum.setOnClickListener(this);
        llAttentionNum.setOnClickListener(this);
        llFenceNum.setOnClickListener(this);

        // Fixes the tab indexes: works 0, knowledge 1, study 2, likes 3.
        tabButtons = new ArrayList<>();
        tabButtons.add(rbWork);
        tabButtons.add(rbLore);
        tabButtons.add(rbStudy);
        tabButtons.add(rbLike);

        // Pins the indicator line's left and right edges to the first tab, so it sits under that
        // tab before any selection.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewRadioLine.getLayoutParams();
        layoutParams.leftToLeft = tabButtons.get(0).getId();
        layoutParams.rightToRight = tabButtons.get(0).getId();

        viewRadioLine.setLayoutParams(layoutParams);

        // Goes through onClick, which acts only once info is set.
        tabButtons.get(0).performClick();

        fragmentList = new ArrayList<>();
        titles = new ArrayList<>();
        // Tab titles are passed to the adapter in the same order as the fragments added below.
        titles.add("作品");
        titles.add("知识");
        titles.add("学习");
        titles.add("喜欢");
        workFragment = new OtherWorkFragment();
        loreFragment = new OtherLoreFragment();
        studyFragment = new OtherStudyFragment();
        likeFragment = new OtherLikeFragment();

        fragmentList.clear();
        fragmentList.add(workFragment);
        fragmentList.add(loreFragment);
        fragmentList.add(studyFragment);
        fragmentList.add(likeFragment);
        // The child fragment manager makes this fragment the owner of the pages' fragments.
        adapter = new TabFragmentPagerAdapter(getChildFragmentManager(), activity, fragmentList, titles);

        // Keeps one page on each side of the current one alive, so moving to a neighbouring tab
        // does not rebuild it.
        vpPager.setOffscreenPageLimit(1);
        vpPager.setAdapter(adapter);

        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Clicking the matching button runs onClick and then selectTab, which checks it,
                // moves the indicator and calls setCurrentItem(i). Because i is already the
                // current page, that call changes nothing and the cycle ends.
                tabButtons.get(i).performClick();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // View heights are 0 before layout, so measuring waits for the first global layout. The
        // listener removes itself first so it runs only once and adds a single offset listener.
        clTop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                clTop.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Example: clTop 420 px and toolbar 120 px give a scrollRange of 300 px.
                scrollRange = clTop.getHeight() - toolban.getHeight();

                ablBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
                    // The app bar reports 0 when fully expanded and negative values as it
                    // collapses. abs turns this into the distance scrolled.
                    verticalOffset = Math.abs(verticalOffset);
                    if (verticalOffset <= 0) {
                        toolban.setBackgroundColor(Color.argb(0, 14, 16, 37));
                        tvNicknameTop.setTextColor(Color.argb(0, 255, 255, 255));
                    } else if (verticalOffset > 0 && verticalOffset <= scrollRange) {
                        // Alpha grows linearly with scroll. With scrollRange 300 and offset 150:
                        // 150 / 300 × 255 = 127.5, cast to 127.
                        float percentage = (float) verticalOffset / scrollRange * 255;
                        toolban.setBackgroundColor(Color.argb((int) percentage, 14, 16, 37));
                        tvNicknameTop.setTextColor(Color.argb((int) percentage, 255, 255, 255));
                    } else {
                        toolban.setBackgroundColor(Color.argb(255, 14, 16, 37));
                        tvNicknameTop.setTextColor(Color.argb(255, 255, 255, 255));
                    }
                    // This second check overrides the nickname colour set above. The top nickname
                    // is fully opaque from half the range onward and invisible below it, while the
                    // toolbar background keeps its gradual alpha. With range 300, offset 150
                    // already switches the scrim to color_background_bar.
                    if (verticalOffset >= scrollRange/2) {
                        collapsingToolbar.setContentScrimResource(R.color.color_background_bar);
                        tvNicknameTop.setTextColor(Color.argb(255, 255, 255, 255));
                    } else {
                        collapsingToolbar.setContentScrimResource(R.color.transparent);
                        tvNicknameTop.setTextColor(Color.argb(0, 255, 255, 255));
                    }
                });

            }
        });

        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored until the first profile response has set info.
        if (info != null) {
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.iv_face:
                    // The avatar opens the profile editor only for a logged-in user.
                    if (JfUtility.isLogin()) {
                        openActivity(InfoActivity.class);
                    }
                    break;
                case R.id.iv_right:
                    openActivity(SetActivity.class);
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
                case R.id.ll_like_num:
                    // Opens a PraiseDialog with a no-op callback. The message is built from the
                    // quoted nickname and the praise count in info.
                    new PraiseDialog(activity, R.style.dialog, (dialog, confirm) -> {
                    }, "“" + info.getNickName() + "”共获得" + info.getPraiseNum() + "个赞").show();
                    break;
                case R.id.ll_attention_num:
                    // isFastDoubleClick throttles quick repeat taps on this row, so a double tap
                    // does not open the activity twice.
                    if (!ButtonUtils.isFastDoubleClick(llAttentionNum)) {
                        openActivity(MineAttentionActivity.class);
                    }
                    break;
                case R.id.ll_fence_num:
                    if (!ButtonUtils.isFastDoubleClick(llFenceNum)) {
                        openActivity(MineFansActivity.class);
                    }
                    break;
            }
        }
    }

    /**
     * Checks the given button, unchecks the other three and moves the pager to that button's
     * index. When the index changes, onPageSelected clicks the same button again; on that second
     * pass setCurrentItem targets the current page, so the recursion stops.
     */
    private void selectTab(RadioButton radioButton) {
        for (int i = 0; i < tabButtons.size(); i++) {
            if (tabButtons.get(i) != radioButton) {
                tabButtons.get(i).setChecked(false);
            } else {
                tabButtons.get(i).setChecked(true);
                vpPager.setCurrentItem(i);
            }
        }

        // Moves the indicator line under the chosen button by re-anchoring both edges to it.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewRadioLine.getLayoutParams();
        layoutParams.leftToLeft = radioButton.getId();
        layoutParams.rightToRight = radioButton.getId();
        // Copies the button's measured width. Before the button is laid out, getWidth returns 0.
        layoutParams.width = radioButton.getWidth();
        viewRadioLine.setLayoutParams(layoutParams);

        // The bottom hint is shown, with the bounce animation, only when the works tab is chosen
        // and the works count is exactly "0". Any other tab clears the animation and hides the
        // hint. Nothing changes while info is null.
        if (info != null) {
            if (radioButton == rbWork && info.getOpusNum().equals("0")) {
                if (bounceAnimation == null) {
                    bounceAnimation = AnimationUtil.bounceAnim();
                }
                ctBottomDialog.startAnimation(bounceAnimation);
                ctBottomDialog.setVisibility(View.VISIBLE);
            } else {
                ctBottomDialog.clearAnimation();
                ctBottomDialog.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the profile with caching off. On success it fills the views and the MMKV cache. On
     * both success and error it ends the refresh spinner with refreshLayout.finishRefresh().
     */
    private void requestMineInfo() {
        // The request body is a single "data" form field holding JSON of the form {"comm": <common
        // parameters from JfUtility>}.
        HashMap<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        Disposable disposable = EasyHttp.post("usera/personalBaseInfo")
                .baseUrl("https://www.backend.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<MineInfoResult>() {
                    @Override
                    public void onSuccess(MineInfoResult response) {
                        showInfo(response);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // On failure the server message is shown as a toast, and the spinner is
                        // stopped so a pull does not hang. The views keep their previous values.
                        showToast(e.getMessage());
                        refreshLayout.finishRefresh();
                    }

                    // Fills every header view and the MMKV mirror from one response, then stops
                    // the spinner at the end.
                    public void showInfo(MineInfoResult response) {
                        // Assigned first so onClick and selectTab see the new data as soon as the
                        // views change.
                        info = response;
                        cache.encode("mongoid", response.getUid());
                        // Loads the avatar cropped to a circle. img_avatar is shown while loading
                        // and on failure.
                        Glide.with(activity).load(response.getHeadImage())
                                .apply(new RequestOptions().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar).
                                        circleCrop())
                                .into(ivFace);
                        cache.encode("face", response.getHeadImage());

                        tvNickname.setText(response.getNickName());
                        tvNicknameTop.setText(response.getNickName());
                        cache.encode("nickname", response.getNickName());

                        // An empty age shows "0" with the age suffix, not a bare suffix.
                        tvAge.setText(TextUtils.isEmpty(response.getAge()) ? "0岁" : response.getAge() + "岁");
                        cache.encode("birthday", response.getBirthday());
                        // A blank city hides the whole address row instead of showing an empty
                        // label.
                        if (!TextUtils.isEmpty(response.getCity())) {
                            tvAddress.setText(response.getCity());
                            llAddress.setVisibility(View.VISIBLE);
                        } else {
                            llAddress.setVisibility(View.GONE);
                        }
                        cache.encode("city", response.getCity());
                        tvTenarkNo.setText("账号：" + response.getAccountNumber());
                        cache.encode("tenArk", response.getAccountNumber());
                        cache.encode("sex", response.getSex());

                        // Sex code "1" shows the male icon and "2" the female icon. Any other
                        // value hides the icon.
                        if (response.getSex().equals("1")) {
                            ivSex.setImageResource(R.drawable.icon_sex_male);
                            ivSex.setVisibility(View.VISIBLE);
                        } else if (response.getSex().equals("2")) {
                            ivSex.setImageResource(R.drawable.icon_sex_female);
                            ivSex.setVisibility(View.VISIBLE);
                        } else {
                            ivSex.setVisibility(View.GONE);
                        }
                        cache.encode("lv", response.getUserLevel());
                        if (TextUtils.isEmpty(response.getSign())) {
                            tvSign.setText("填写个性签名更容易获得别人的关注哦~");
                        } else {
                            tvSign.setText(response.getSign());
                        }
                        cache.encode("sign", response.getSign());
                        //认证老师
                        if (response.getUserType().equals("2")) {
                            // User type "2" stores isTeacher=true and shows the badge row. Grades
                            // "1", "2" and "3" map to the lv3, lv2 and lv1 drawables respectively,
                            // with matching badge text. Any other grade leaves the badge's
                            // backgrounds and text as they were.
                            cache.encode("isTeacher", true);
                            llLv.setVisibility(View.VISIBLE);
                            switch (response.getTeacherGrade()) {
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

                        // Counts arrive as strings and are parsed as long before formatting. A
                        // non-numeric value makes Long.parseLong throw NumberFormatException
                        // inside this callback.
                        tvLikeNum.setText(JfUtility.formatNum(Long.parseLong(response.getPraiseNum())));
                        tvAttentionNum.setText(JfUtility.formatNum(Long.parseLong(response.getAttentionNum())));
                        tvFenceNum.setText(JfUtility.formatNum(Long.parseLong(response.getFansNum())));

                        // Visibility "1" removes the icon, and any other value shows
                        // homepage_icon, given its own size as bounds so it is drawn.
                        if (response.getStudyVisible().equals("1")) {
                            rbStudy.setCompoundDrawables(null, null, null, null);
                        } else {
                            Drawable drawable = getResources().getDrawable(R.drawable.homepage_icon);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            rbStudy.setCompoundDrawables(drawable, null, null, null);
                        }
                        if (response.getEnjoyVisible().equals("1")) {
                            rbLike.setCompoundDrawables(null, null, null, null);
                        } else {
                            Drawable drawable = getResources().getDrawable(R.drawable.homepage_icon);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            rbLike.setCompoundDrawables(drawable, null, null, null);
                        }
                        // Each tab label is its title, a space and its formatted count.
                        rbWork.setText("作品 " + JfUtility.formatNum(Long.parseLong(response.getOpusNum())));
                        rbLore.setText("知识 " + JfUtility.formatNum(Long.parseLong(response.getKnoledgeNum())));
                        rbStudy.setText("学习 " + JfUtility.formatNum(Long.parseLong(response.getStudyNum())));
                        rbLike.setText("喜欢 " + JfUtility.formatNum(Long.parseLong(response.getLikeNum())));

                        // Uses the same hint rule as selectTab but tests rbWork.isChecked(), so
                        // the hint also updates after a refresh without any tab being clicked.
                        if (response.getOpusNum().equals("0") && rbWork.isChecked()) {
                            if (bounceAnimation == null) {
                                bounceAnimation = AnimationUtil.bounceAnim();
                            }
                            ctBottomDialog.startAnimation(bounceAnimation);
                            ctBottomDialog.setVisibility(View.VISIBLE);
                        } else {
                            ctBottomDialog.clearAnimation();
                            ctBottomDialog.setVisibility(View.GONE);
                        }
                        // For each linked login (the Weibo-, WeChat- and QQ-style ids): a
                        // non-empty id stores both id and name, and an empty id removes both keys,
                        // so an unlinked account leaves no stale entries.
                        if (!TextUtils.isEmpty(response.getXlUid())) {
                            cache.encode("wbid", response.getXlUid());
                            cache.encode("wbname", response.getXlName());
                        } else {
                            cache.remove("wbid");
                            cache.remove("wbname");
                        }
                        if (!TextUtils.isEmpty(response.getWxopenId())) {
                            cache.encode("wxid", response.getWxopenId());
                            cache.encode("wxname", response.getWxopenName());
                        } else {
                            cache.remove("wxid");
                            cache.remove("wxname");
                        }
                        if (!TextUtils.isEmpty(response.getQqopenId())) {
                            cache.encode("qqid", response.getQqopenId());
                            cache.encode("qqname", response.getQqopenName());
                        } else {
                            cache.remove("qqid");
                            cache.remove("qqname");
                        }
                        // Stops the spinner on success. A pull started through the refresh
                        // listener does not end by itself.
                        refreshLayout.finishRefresh();
                    }

                });
        // Tracked so onDestroy can cancel the request if it is still running.
        requests.add(disposable);
    }

    /**
     * 切换fragment触发此方法
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible refreshes data for a logged-in user. Becoming hidden does nothing.
        if (!hidden) {
            if (JfUtility.isLogin()) {
                refreshAll();
            } else {
                // 跳转到首页
                EventBus.getDefault().post(new CEvent.setCurrentFragment(0));
            }
        }
    }


    /**
     * Refreshes the profile and each child list. The null checks let this run before initViews has
     * created the child fragments; in that case only the profile request is sent.
     */
    public void refreshAll() {

        requestMineInfo();
        if (workFragment != null) {
            workFragment.refreshData();
        }
        if (loreFragment != null) {
            loreFragment.refresh();
        }
        if (studyFragment != null) {
            studyFragment.refresh();
        }
        if (likeFragment != null) {
            likeFragment.refresh();
        }
    }
}
