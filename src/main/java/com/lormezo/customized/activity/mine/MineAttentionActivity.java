/*
 * Loads a paged list of user entries from usera/selectMyAttention into a pull-to-refresh
 * RecyclerView, where each row shows avatar, name, sign, sex, a grade badge and a follow button.
 * initEvents starts the first load. Pull-to-refresh resets pageNumber to 1 and load-more raises
 * it, and both call loadAttentionList. Its callback either replaces or extends dataList, sets the
 * refresh indicators, and redraws the adapter. pageNumber is shared by the listeners and the
 * callbacks. Tapping the follow button flips the row locally and then posts toggleAttention.
 * Tapping a row opens OtherInfoActivity, and onDestroy cancels every request that was kept.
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
import com.lormezo.customized.result.MineAttentionResult;
import com.lormezo.customized.utils.ButtonUtils;
import com.lormezo.customized.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineAttentionActivity extends BaseActivity {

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
     * Renders dataList with item_other_attention_all. dataList is the same list object passed to
     * its constructor, and handleResult edits that list in place before calling
     * notifyDataSetChanged.
     */
    private BaseQuickAdapter<MineAttentionResult.ResultPageBean.ListBean, BaseViewHolder> adapter;
    private List<MineAttentionResult.ResultPageBean.ListBean> dataList;

    private MMKV kvStore;
    /**
     * Holds every request started by loadAttentionList and toggleAttention so that onDestroy can
     * cancel them. Entries are only ever added.
     */
    private List<io.reactivex.disposables.Disposable> subscriptions = new ArrayList<>();

    /**
     * The 1-based page requested next. Pull-to-refresh resets it to 1, load-more raises it, and
     * onError lowers it. handleResult reads it to decide whether to clear the list.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    @Override
    public void initData() {
        // The layout set here supplies the views that the @BindView fields above refer to.
        setContentView(R.layout.activity_mine_attention);
    }

    @Override
    public void initViews() {
        kvStore = MMKV.defaultMMKV();

        dataList = new ArrayList<>();
        rcvAll.setLayoutManager(new LinearLayoutManager(this));
        // Built once and shared by all rows: avatars are cropped to a circle and show img_avatar
        // while loading and on failure.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().circleCrop().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar);
        adapter = new BaseQuickAdapter<MineAttentionResult.ResultPageBean.ListBean, BaseViewHolder>(R.layout.item_other_attention_all, dataList) {
            @Override
            protected void convert(BaseViewHolder holder, MineAttentionResult.ResultPageBean.ListBean bean) {
                // 头像
                ImageView ivFace = holder.getView(R.id.iv_face);
                com.bumptech.glide.Glide.with(MineAttentionActivity.this).load(bean.getHeadImage()).apply(options).into(ivFace);
                // 昵称
                holder.setText(R.id.tv_nickname, bean.getUserName());
                // 签名
                holder.setText(R.id.tv_rmk, bean.getSign());
                // 性别
                ImageView ivSex = holder.getView(R.id.iv_sex);
                // Sex "1" shows the male icon, "2" shows the female icon, and any other value
                // hides the icon. Each branch sets visibility because RecyclerView reuses row
                // views.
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
                // Attention "0" draws the unfollowed style: label 关注 with tv_add shown. Any other
                // value draws the followed style: label 已关注 with tv_add hidden.
                if (bean.getAttention().equals("0")) {
                    llAttention.setBackgroundResource(R.drawable.shape_home_attention_bg);
                    tvAttention.setText("关注");
                    tvAdd.setVisibility(View.VISIBLE);
                } else {
                    llAttention.setBackgroundResource(R.drawable.shape_home_already_bg);
                    tvAttention.setText("已关注");
                    tvAdd.setVisibility(View.GONE);
                }
                // 等级
                LinearLayout llLv = holder.getView(R.id.ll_lv);
                LinearLayout llLvTwo = holder.getView(R.id.ll_lv_two);
                TextView tvLv = holder.getView(R.id.tv_lv);
                // Only userType "2" shows the badge. Grades "1", "2" and "3" get the bronze,
                // silver and gold labels, paired with the lv3, lv2 and lv1 drawables in that
                // order.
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
                    // Without a login, the click only opens LoginDialogActivity and changes
                    // nothing.
                    if (JfUtility.isLogin()) {
                        if (!ButtonUtils.isFastDoubleClick(llAttention)) {
                            // The bean and the button flip together before the request is sent, so
                            // a later rebind of this row shows the new state. For example, "0"
                            // becomes "1" and the button turns to 已关注.
                            if (bean.getAttention().equals("0")) {
                                bean.setAttention("1");
                                llAttention.setBackgroundResource(R.drawable.shape_home_already_bg);
                                tvAttention.setText("已关注");
                                tvAdd.setVisibility(View.GONE);
                            } else {
                                bean.setAttention("0");
                                llAttention.setBackgroundResource(R.drawable.shape_home_attention_bg);
                                tvAttention.setText("关注");
                                tvAdd.setVisibility(View.VISIBLE);
                            }
                            // Sent after the local flip. toggleAttention's callbacks never touch
                            // the bean or the button again.
                            toggleAttention(bean.getTuid());
                        }
                    } else {
                        openActivity(LoginDialogActivity.class);
                    }
                });
            }
        };
        rcvAll.setAdapter(adapter);
        // 空视图
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_mine_attention_empty, null);
        // The adapter shows this view while dataList is empty, for example after a first page that
        // returns no entries.
        adapter.setEmptyView(emptyView);

        /**
         * 上拉加载 下拉刷新
         */
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // A refresh restarts from page 1, which makes handleResult clear dataList before
            // adding the fresh page.
            pageNumber = 1;
            loadAttentionList();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // If this request fails, onError rolls pageNumber back, so the next load-more asks for
            // the same page.
            pageNumber ++;
            loadAttentionList();
        });
    }

    @Override
    public void initEvents() {
        loadAttentionList();
    }

    @Override
    public void initListeners() {
        // The adapter is created in initViews, so that method must run first. The position indexes
        // dataList directly, and the row's tuid goes to OtherInfoActivity under the key "uid".
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("uid", dataList.get(position).getTuid());
            openActivity(OtherInfoActivity.class, bundle);
        });
    }

    private void loadAttentionList() {
        Map<String, Object> map = new HashMap<>();
        // The body holds "comm" from JfUtility.getCommMap and "page" with pageNumber and pageSize,
        // for example {"pageNumber":2,"pageSize":10}. Gson turns the whole map into the single
        // "data" form parameter.
        map.put("comm", JfUtility.getCommMap(this));
        // 分页
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageNumber", pageNumber);
        pageMap.put("pageSize", pageSize);
        map.put("page", pageMap);

        // NO_CACHE sends every refresh and load-more to the network. The returned Disposable is
        // kept so that onDestroy can cancel it.
        io.reactivex.disposables.Disposable subscription = EasyHttp.post("usera/selectMyAttention")
                .baseUrl("https://api.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<MineAttentionResult>() {
                    @Override
                    public void onSuccess(MineAttentionResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // A failed load-more asks for the same page next time.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        // Both indicators end as failed after 500 ms, because this callback does
                        // not know whether a refresh or a load-more started the request.
                        refreshLayout.finishRefresh(500, false);
                        refreshLayout.finishLoadMore(500, false, true);
                    }

                    public void handleResult(MineAttentionResult result){
                        // Page 1 replaces the list, and later pages append to it.
                        if (pageNumber == 1){
                            dataList.clear();
                        }
                        // A missing page object or list counts as a failed load for both
                        // indicators, with load-more marked as having no more data.
                        if (result.getResultPage() != null && result.getResultPage().getList() != null){
                            List<MineAttentionResult.ResultPageBean.ListBean> list = result.getResultPage().getList();
                            if (list != null){
                                dataList.addAll(list);
                            }
                            refreshLayout.finishRefresh(true);
                            // pages is the total page count from the reply. With pages = 3,
                            // pageNumber 2 keeps load-more open and resets any earlier
                            // no-more-data state, while pageNumber 3 ends with noMoreData set to
                            // true.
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
                        // Runs on every outcome, so a page-1 reply with no data still redraws the
                        // cleared list and brings up the empty view.
                        adapter.notifyDataSetChanged();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Posts the row's tuid as "attentId" to usera/attention. The body carries no follow or
     * unfollow flag, so the same call serves both directions. onSuccess ignores the reply, and
     * onError only shows the message.
     */
    private void toggleAttention(String tuid) {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        map.put("attentId", tuid);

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
        // Cancels every request started during this activity's life, list loads and follow toggles
        // alike.
        for (io.reactivex.disposables.Disposable subscription : subscriptions) {
            EasyHttp.cancelSubscription(subscription);
        }
    }
}
