/*
 * Shows a paged list of another user's fans, loaded for the uid in the intent extra "otherUid",
 * with a follow toggle on each row for a logged-in viewer. initViews sets up the list, the adapter
 * and the refresh handlers. initEvents reads the uid and loads page one, and initListeners relies
 * on the adapter built in initViews. pageNumber is shared by the listeners and the request
 * callbacks: refresh sets it to 1, load-more adds one, and a failed load-more takes it back. Each
 * request's Disposable is stored so onDestroy can cancel it.
 */
package com.lormezo.customized.activity.home;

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
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.result.OtherFenceResult;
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

/**
 * 他人的粉丝列表
 */
public class OtherFenceActivity extends BaseActivity {
    private MMKV mmkv;
    /**
     * Grows with every loadFenceList and followUser call; onDestroy cancels each entry.
     */
    private List<io.reactivex.disposables.Disposable> disposables;

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_fence)
    RecyclerView rcvFence;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Read from the intent in initEvents and sent in each page request as otherUid.
     */
    private String otherUid;
    /**
     * The adapter renders this exact list, so it is only cleared and appended to. Item-click
     * positions read from it directly.
     */
    private List<OtherFenceResult.ListBean> fenceList;
    private BaseQuickAdapter<OtherFenceResult.ListBean, BaseViewHolder> adapter;
    /**
     * Current 1-based page. The listeners set it before each request, and the callbacks read it to
     * clear, append or roll back.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    /**
     * Built at construction so the list exists before any request is added and whenever onDestroy
     * walks it.
     */
    public OtherFenceActivity() {
        disposables = new ArrayList<>();
    }

    @Override
    public void initData() {
        this.setContentView(R.layout.activity_other_fence);
    }

    @Override
    public void initViews() {
        mmkv = MMKV.defaultMMKV();
        fenceList = new ArrayList<>();
        rcvFence.setLayoutManager(new LinearLayoutManager(this));
        // Built once and shared by all rows: circle-cropped avatars, with the default avatar shown
        // while loading and on error.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .circleCrop()
                .error(R.drawable.img_avatar)
                .placeholder(R.drawable.img_avatar);
        // Rows are recycled, so the sex icon, the add mark and the badge each get their visibility
        // set on every bind.
        adapter = new BaseQuickAdapter<OtherFenceResult.ListBean, BaseViewHolder>(R.layout.item_other_fence, fenceList) {
            @Override
            protected void convert(BaseViewHolder holder, OtherFenceResult.ListBean item) {
                ImageView ivFace = holder.getView(R.id.iv_face);
                com.bumptech.glide.Glide.with(OtherFenceActivity.this).load(item.getHeadImage()).apply(options).into(ivFace);

                holder.setText(R.id.tv_nickname, item.getUserName());
                holder.setText(R.id.tv_rmk, item.getSign());

                ImageView ivSex = holder.getView(R.id.iv_sex);
                // Unknown sex values hide the icon rather than leave the icon of a recycled row in
                // place.
                if (item.getSex().equals("1")) {
                    ivSex.setImageResource(R.drawable.icon_sex_male);
                    ivSex.setVisibility(View.VISIBLE);
                } else if (item.getSex().equals("2")) {
                    ivSex.setImageResource(R.drawable.icon_sex_female);
                    ivSex.setVisibility(View.VISIBLE);
                } else {
                    ivSex.setVisibility(View.GONE);
                }

                LinearLayout llAttention = holder.getView(R.id.ll_attention);
                TextView tvAttention = holder.getView(R.id.tv_attention);
                TextView tvAdd = holder.getView(R.id.tv_add);
                // "0" renders the not-followed button with the add mark shown; any other mutual
                // value renders it as followed.
                if (item.getMutual().equals("0")) {
                    llAttention.setBackgroundResource(R.drawable.shape_home_attention_bg);
                    tvAttention.setText("关注");
                    tvAdd.setVisibility(View.VISIBLE);
                } else {
                    llAttention.setBackgroundResource(R.drawable.shape_home_already_bg);
                    tvAttention.setText("已关注");
                    tvAdd.setVisibility(View.GONE);
                }

                LinearLayout llLv = holder.getView(R.id.ll_lv);
                LinearLayout llLvBg = holder.getView(R.id.ll_lv_two);
                TextView tvLv = holder.getView(R.id.tv_lv);
                // The badge shows only for userType "2". Grade "1" uses the lv3 drawables, "2" lv2
                // and "3" lv1, each with its own label. Any other grade keeps the badge shown with
                // its previous look.
                if (item.getUserType().equals("2")) {
                    if (item.getTeacherGrade().equals("1")) {
                        llLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv3_right_bg));
                        llLvBg.setBackground(getResources().getDrawable(R.drawable.shape_home_lv3_left_bg));
                        tvLv.setText("铜牌知识代言人");
                    } else if (item.getTeacherGrade().equals("2")) {
                        llLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv2_right_bg));
                        llLvBg.setBackground(getResources().getDrawable(R.drawable.shape_home_lv2_left_bg));
                        tvLv.setText("银牌知识代言人");
                    } else if (item.getTeacherGrade().equals("3")) {
                        llLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv1_right_bg));
                        llLvBg.setBackground(getResources().getDrawable(R.drawable.shape_home_lv1_left_bg));
                        tvLv.setText("金牌知识代言人");
                    }
                    llLv.setVisibility(View.VISIBLE);
                } else {
                    llLv.setVisibility(View.GONE);
                }
                // Updates item.mutual and the button before calling followUser, so rebinding this
                // row shows the new state. Taps while logged out open the login dialog instead.
                llAttention.setOnClickListener(v -> {
                    if (JfUtility.isLogin()) {
                        // A tap that comes too soon after the previous one on this view is
                        // dropped, which avoids a second flip and a second request.
                        if (ButtonUtils.isFastDoubleClick(llAttention))
                            return;
                        if (item.getMutual().equals("0")) {
                            item.setMutual("1");
                            llAttention.setBackgroundResource(R.drawable.shape_home_already_bg);
                            tvAttention.setText("已关注");
                            tvAdd.setVisibility(View.GONE);
                        } else {
                            item.setMutual("0");
                            llAttention.setBackgroundResource(R.drawable.shape_home_attention_bg);
                            tvAttention.setText("关注");
                            tvAdd.setVisibility(View.VISIBLE);
                        }
                        // The fan's fuid is the user to follow or unfollow; it is the same id the
                        // row click opens.
                        followUser(item.getFuid());
                    } else {
                        openActivity(LoginDialogActivity.class);
                    }
                });
            }
        };

        rcvFence.setAdapter(adapter);
        // The adapter shows this view whenever fenceList is empty.
        View mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_mine_fans_empty, null);
        adapter.setEmptyView(mEmptyView);

        // Refresh goes back to page 1, so the next result replaces the list.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            pageNumber = 1;
            loadFenceList();
        });
        // Asks for the next page, for example 2 after the first load. onError steps it back if
        // that page fails.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            pageNumber++;
            loadFenceList();
        });

    }

    @Override
    public void initEvents() {
        // The launching intent must provide an "otherUid" string extra. Page 1 loads right after
        // the uid is read.
        otherUid = getIntent().getExtras().getString("otherUid");
        loadFenceList();
    }

    @Override
    public void initListeners() {
        // position maps straight into fenceList, and the fan's fuid opens OtherInfoActivity under
        // the key "uid".
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("uid", fenceList.get(position).getFuid());
            openActivity(OtherInfoActivity.class, bundle);
        });
    }

    /**
     * 加载他人粉丝列表
     */
    private void loadFenceList() {
        // comm carries the common fields from JfUtility and page carries the paging pair. The map
        // is sent as one JSON string named data.
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> page = new HashMap<>();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        map.put("comm", JfUtility.getCommMap(this));
        map.put("otherUid", otherUid);
        map.put("page", page);
        // No cache is used, so every refresh or load-more reaches the server.
        io.reactivex.disposables.Disposable disposable = EasyHttp.post("recommendca/hisFans")
                .baseUrl("https://www.app-server.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<OtherFenceResult>() {
                    @Override
                    public void onSuccess(OtherFenceResult data) {
                        handleResult(data);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // A failed load-more asks for the same page next time.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        // Both indicators stop as failed after 500 ms, and load-more stays closed
                        // until a later result with more pages reopens it.
                        refreshLayout.finishRefresh(500,false);
                        refreshLayout.finishLoadMore(500,false,true);
                    }

                    private void handleResult(OtherFenceResult data) {
                        // Only page 1 clears the list: a refresh after 25 fans were loaded empties
                        // it before the first 10 arrive.
                        if (pageNumber == 1) {
                            fenceList.clear();
                        }
                        if (data != null && data.getList() != null) {
                            List<OtherFenceResult.ListBean> list = data.getList();
                            if (list != null) {
                                fenceList.addAll(list);
                            }
                            refreshLayout.finishRefresh(true);
                            // With getPages 4, pages 1 to 3 leave load-more open and page 4 closes
                            // it. setNoMoreData(false) reopens it after an earlier close.
                            if (pageNumber < data.getPages()) {
                                refreshLayout.setNoMoreData(false);
                                refreshLayout.finishLoadMore(500,true,false);
                            } else {
                                refreshLayout.finishLoadMore(500,true,true);
                            }
                        } else {
                            // A missing body or list fails both indicators and closes load-more.
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(500,false,true);
                        }
                        // Runs after every result so the rows or the empty view reflect fenceList.
                        adapter.notifyDataSetChanged();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 关注某人，取消关注
     */
    private void followUser(String uid) {
        // Only the target id is sent, so the request is the same for follow and unfollow.
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        map.put("attentId", uid);

        io.reactivex.disposables.Disposable disposable = EasyHttp.post("usera/attention")
                .baseUrl("https://www.app-server.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {

                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every stored request so no callback runs against the views of this destroyed
        // screen.
        for (io.reactivex.disposables.Disposable d : disposables) {
            EasyHttp.cancelSubscription(d);
        }
    }
}
