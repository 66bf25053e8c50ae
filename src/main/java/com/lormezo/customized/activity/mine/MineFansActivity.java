/*
 * Loads a paged list of user entries from usera/selectMyFans into a pull-to-refresh RecyclerView,
 * where each row has avatar, name, sign, sex, a grade badge and a follow button driven by the
 * mutual flag. initEvents starts the first load. Pull-to-refresh resets pageNumber to 1 and
 * load-more raises it, and both call loadFansList. Its callback replaces or extends dataList, sets
 * the indicators and redraws the adapter. Tapping the button flips the row locally and then posts
 * toggleFollow. A row opens OtherInfoActivity only when its userPlant matches the plant_form
 * string, and onDestroy cancels every kept request.
 */
package com.lormezo.customized.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.LoginDialogActivity;
import com.lormezo.customized.activity.home.OtherInfoActivity;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.result.MineFansResult;
import com.lormezo.customized.utils.ButtonUtils;
import com.lormezo.customized.utils.JfUtility;
import com.lormezo.customized.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineFansActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_all)
    RecyclerView rcvAll;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Renders dataList with item_other_fence. dataList is the same list object passed to its
     * constructor, and handleResult changes it in place before calling notifyDataSetChanged.
     */
    private BaseQuickAdapter<MineFansResult.ResultPageBean.ListBean, BaseViewHolder> adapter;
    private List<MineFansResult.ResultPageBean.ListBean> dataList;

    private MMKV kvStore;
    /**
     * Collects every list and follow request so that onDestroy can cancel them. Entries are only
     * added.
     */
    private List<io.reactivex.disposables.Disposable> subscriptions = new ArrayList<>();

    /**
     * The 1-based page requested next. Refresh sets it to 1, load-more raises it, and onError
     * lowers it. handleResult reads it to decide whether to clear dataList.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    @Override
    public void initData() {
        // Provides the views that the @BindView fields above are bound to.
        setContentView(R.layout.activity_mine_fans);
    }

    @Override
    public void initViews() {
        kvStore = MMKV.defaultMMKV();

        dataList = new ArrayList<>();
        rcvAll.setLayoutManager(new LinearLayoutManager(this));
        // Shared by all rows: avatars are cropped to a circle and show img_avatar while loading
        // and when the load fails.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().circleCrop().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar);
        adapter = new BaseQuickAdapter<MineFansResult.ResultPageBean.ListBean, BaseViewHolder>(R.layout.item_other_fence, dataList) {
            @Override
            protected void convert(BaseViewHolder holder, MineFansResult.ResultPageBean.ListBean bean) {
                // 头像
                ImageView ivFace = holder.getView(R.id.iv_face);
                com.bumptech.glide.Glide.with(MineFansActivity.this).load(bean.getHeadImage()).apply(options).into(ivFace);
                // 昵称
                holder.setText(R.id.tv_nickname, bean.getUserName());
                // 签名
                holder.setText(R.id.tv_rmk, bean.getSign());
                // 性别
                ImageView ivSex = holder.getView(R.id.iv_sex);
                // "1" shows the male icon, "2" shows the female icon, and anything else hides the
                // icon. Visibility is set on every branch because row views are reused.
                if (bean.getSex().equals("1")) {
                    ivSex.setImageResource(R.drawable.icon_sex_male);
                    ivSex.setVisibility(View.VISIBLE);
                } else if (bean.getSex().equals("2")) {
                    ivSex.setImageResource(R.drawable.icon_sex_female);
                    ivSex.setVisibility(View.VISIBLE);
                } else {
                    ivSex.setVisibility(View.GONE);
                }
                // 关注
                LinearLayout llAttention = holder.getView(R.id.ll_attention);
                TextView tvAttention = holder.getView(R.id.tv_attention);
                TextView tvAdd = holder.getView(R.id.tv_add);
                // Mutual "0" shows 关注 at 13sp with tv_add visible. Any other value shows the
                // longer label 相互关注 at 11sp with tv_add hidden.
                if (bean.getMutual().equals("0")) {
                    llAttention.setBackgroundResource(R.drawable.shape_home_attention_bg);
                    tvAttention.setText("关注");
                    tvAttention.setTextSize(13);
                    tvAdd.setVisibility(View.VISIBLE);
                } else {
                    llAttention.setBackgroundResource(R.drawable.shape_home_already_bg);
                    tvAttention.setText("相互关注");
                    tvAttention.setTextSize(11);
                    tvAdd.setVisibility(View.GONE);
                }
                // 等级
                LinearLayout llLv = holder.getView(R.id.ll_lv);
                LinearLayout llLvTwo = holder.getView(R.id.ll_lv_two);
                TextView tvLv = holder.getView(R.id.tv_lv);
                // Only userType "2" gets a badge. Grades "1", "2" and "3" map to the bronze,
                // silver and gold labels with the lv3, lv2 and lv1 drawables.
                if (bean.getUserType().equals("2")) {
                    switch (bean.getTeacherGrade()){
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
                    llLv.setVisibility(View.VISIBLE);
                } else {
                    llLv.setVisibility(View.GONE);
                }
                // 关注 切换
                llAttention.setOnClickListener(v -> {
                    // A user who is not logged in is sent to LoginDialogActivity, and the row
                    // stays unchanged.
                    if (JfUtility.isLogin()) {
                        if (!ButtonUtils.isFastDoubleClick(llAttention)) {
                            // The bean is flipped along with the button, so rebinding this row
                            // keeps the new state. For example, "0" turns into "1" and the label
                            // becomes 相互关注 at 11sp.
                            if (bean.getMutual().equals("0")) {
                                bean.setMutual("1");
                                llAttention.setBackgroundResource(R.drawable.shape_home_already_bg);
                                tvAttention.setText("相互关注");
                                tvAttention.setTextSize(11);
                                tvAdd.setVisibility(View.GONE);
                            } else {
                                bean.setMutual("0");
                                llAttention.setBackgroundResource(R.drawable.shape_home_attention_bg);
                                tvAttention.setText("关注");
                                tvAttention.setTextSize(13);
                                tvAdd.setVisibility(View.VISIBLE);
                            }
                            // Sent after the local change. The request's callbacks do not update
                            // the row afterwards.
                            toggleFollow(bean.getFuid());
                        }
                    } else {
                        openActivity(LoginDialogActivity.class);
                    }
                });
            }
        };
        rcvAll.setAdapter(adapter);
        // 空视图
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_other_fans_empty, null);
        // The adapter displays this view while dataList holds no entries, for example when the
        // first page comes back empty.
        adapter.setEmptyView(emptyView);

        /**
         * 上拉加载 下拉刷新
         */
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Restarting at page 1 makes handleResult clear the old entries before adding the new
            // page.
            pageNumber = 1;
            loadFansList();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // A failed load rolls pageNumber back, so the next load-more asks for that page again.
            pageNumber ++;
            loadFansList();
        });
    }

    @Override
    public void initEvents() {
        loadFansList();
    }

    @Override
    public void initListeners() {
        // Relies on the adapter built in initViews. The position indexes dataList directly.
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            // A row opens OtherInfoActivity with its fuid under "uid" only when userPlant equals
            // the plant_form string resource. Any other value shows a toast saying the user is not
            // on this platform.
            if (dataList.get(position).getUserPlant().equals(getResources().getString(R.string.plant_form))){
                Bundle bundle = new Bundle();
                bundle.putString("uid", dataList.get(position).getFuid());
                openActivity(OtherInfoActivity.class, bundle);
            } else {
                ToastUtils.show("该用户非本平台用户");
            }
        });
    }


    private void loadFansList() {
        Map<String, Object> map = new HashMap<>();
        // The body holds "comm" and a "page" map, for example {"pageNumber":3,"pageSize":10}. Gson
        // serializes it into the single "data" form parameter.
        map.put("comm", JfUtility.getCommMap(this));
        // 分页
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageNumber", pageNumber);
        pageMap.put("pageSize", pageSize);
        map.put("page", pageMap);

        // NO_CACHE makes every load hit the network. The Disposable is stored for cancellation in
        // onDestroy.
        io.reactivex.disposables.Disposable subscription = EasyHttp.post("usera/selectMyFans")
                .baseUrl("https://api.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<MineFansResult>() {
                    @Override
                    public void onSuccess(MineFansResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // A failed load-more asks for the same page next time.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        // Both indicators end as failed after 500 ms, because the callback cannot
                        // tell which gesture issued the request.
                        refreshLayout.finishRefresh(500, false);
                        refreshLayout.finishLoadMore(500, false, true);
                    }

                    public void handleResult(MineFansResult result){
                        // Page 1 replaces the list, and later pages append to it.
                        if (pageNumber == 1){
                            dataList.clear();
                        }
                        // A missing page object or list ends both indicators as failed, with
                        // load-more set to no more data.
                        if (result.getResultPage() != null && result.getResultPage().getList() != null){
                            List<MineFansResult.ResultPageBean.ListBean> list = result.getResultPage().getList();
                            if (list != null){
                                dataList.addAll(list);
                            }
                            refreshLayout.finishRefresh(true);
                            // Compares against the total page count in the reply. With pages = 2,
                            // page 1 keeps load-more available and clears any no-more-data state,
                            // while page 2 ends with noMoreData set to true.
                            if (pageNumber < result.getResultPage().getPages()){
                                refreshLayout.setNoMoreData(false);
                                refreshLayout.finishLoadMore(500, true, false);
                            } else {
                                refreshLayout.finishLoadMore(500, true, true);
                            }
                        } else {
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(500, false, true);
                        }
                        // Called on every outcome, so clearing page 1 without new data still
                        // refreshes the list and shows the empty view.
                        adapter.notifyDataSetChanged();
                    }
                });
        subscriptions.add(subscription);
    }


    /**
     * Posts fuid as "attentId" to usera/attention, the same call used for both directions, since
     * no follow or unfollow flag is sent. Success is ignored, and an error only shows its message.
     */
    private void toggleFollow(String fuid) {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        map.put("attentId", fuid);

        io.reactivex.disposables.Disposable subscription = EasyHttp.post("usera/attention")
                .baseUrl("https://api.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels all stored requests, both list loads and follow toggles.
        for (io.reactivex.disposables.Disposable subscription : subscriptions) {
            EasyHttp.cancelSubscription(subscription);
        }
    }
}
