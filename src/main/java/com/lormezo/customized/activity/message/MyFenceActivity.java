/*
 * Shows the fans returned by messagea/queryFansList as a paged list with pull-to-refresh and
 * load-more, and lets the user toggle following a fan from each row. initViews builds the adapter
 * over items and wires the refresh and load-more listeners, which set page and call loadFans;
 * initListeners issues the first request. The callback in loadFans merges the returned rows into
 * items, sets the refresh layout's no-more-data state and redraws the list. The follow button
 * updates its row and the bound item at once, then sends usera/attention through followUser.
 * Requests are kept in disposables and cancelled in onDestroy, and initEvents needs the shootText
 * found in initViews.
 */
package com.lormezo.customized.activity.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.home.OtherInfoActivity;
import com.lormezo.customized.activity.shot.ShotActivity;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.result.MsgFansResult;
import com.lormezo.customized.utils.JfUtility;
import com.lormezo.customized.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息——我的粉丝列表
 */
public class MyFenceActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    /**
     * Shown by the adapter whenever items is empty; it holds shootText.
     */
    private View emptyView;
    private TextView shootText;

    /**
     * Backing list handed to the adapter, which renders it directly, so changes made here appear
     * only after notifyDataSetChanged.
     */
    private List<MsgFansResult.ResultPageBean.ListBean> items;

    private BaseQuickAdapter<MsgFansResult.ResultPageBean.ListBean, BaseViewHolder> adapter;

    /**
     * Holds both the list requests and the follow requests so onDestroy can cancel them; entries
     * are never removed.
     */
    private List<Disposable> disposables = new ArrayList<>();

    /**
     * 1-based page number sent as pageNumber: load-more raises it, refresh resets it to 1, and a
     * failed request lowers it again.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    public void initData() {
        setContentView(R.layout.activity_my_fence);
    }

    @Override
    public void initViews() {
        items = new ArrayList<>();
        xrData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<MsgFansResult.ResultPageBean.ListBean, BaseViewHolder>(R.layout.item_my_fence, items) {
            @Override
            protected void convert(BaseViewHolder helper, MsgFansResult.ResultPageBean.ListBean item) {
                bindItem(helper, item);
            }

            // Rows are recycled, so the marker, the sex icon and the follow button are given a
            // state in every branch below.
            protected void bindItem(BaseViewHolder helper, final MsgFansResult.ResultPageBean.ListBean item) {

                TextView msg_status = helper.getView(R.id.msg_status);
                // Status "0" shows the msg_status marker; any other value hides it.
                if(item.getStatus().equals("0")){
                    msg_status.setVisibility(View.VISIBLE);
                }else{
                    msg_status.setVisibility(View.GONE);
                }

                //头像
                ImageView ivFace = helper.getView(R.id.iv_face);
                Glide.with(MyFenceActivity.this)
                        .load(item.getHeadImage()).apply(new RequestOptions()
                        .error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar).circleCrop())
                        .into(ivFace);
                //昵称
                helper.setText(R.id.tv_nickname, "@" + item.getUserName());

                //时间
                helper.setText(R.id.tv_time, item.getCreateTime());

                //性别
                ImageView ivSex = helper.getView(R.id.iv_sex);

                // Sex "1" shows the male icon and "2" the female icon; any other value hides the
                // icon.
                if (item.getSex().equals("1")) {
                    ivSex.setImageResource(R.drawable.icon_sex_male);
                    ivSex.setVisibility(View.VISIBLE);
                } else if (item.getSex().equals("2")) {
                    ivSex.setImageResource(R.drawable.icon_sex_female);
                    ivSex.setVisibility(View.VISIBLE);
                } else {
                    ivSex.setVisibility(View.GONE);
                }


                //关注状态
                LinearLayout llAttention = helper.getView(R.id.ll_attention);
                TextView tvAdd = helper.getView(R.id.tv_add);
                TextView tvAttention = helper.getView(R.id.tv_attention);
                // Mutual "1" draws the followed background with the mutual-follow label at size 11
                // and hides the add sign; any other value shows the follow background, label and
                // add sign at size 13.
                if (item.getMutual().equals("1")) {  //相互关注
                    llAttention.setBackgroundResource(R.drawable.shape_home_already_bg);
                    tvAttention.setText("相互关注");
                    tvAttention.setTextSize(11);
                    tvAdd.setVisibility(View.GONE);
                } else {
                    llAttention.setBackground(getResources()
                            .getDrawable(R.drawable.shape_home_attention_bg));
                    tvAdd.setVisibility(View.VISIBLE);
                    tvAttention.setTextSize(13);
                    tvAttention.setText("关注");
                }

                // The button flips its look and the item's mutual flag before the request is sent,
                // so a later rebind of this row shows the new state; followUser's error path only
                // shows a toast and leaves the flag as set here.
                llAttention.setOnClickListener(view -> {
                    //点击关注事件（触发关注方法）
                    if (item.getMutual().equals("1")) {
                        llAttention.setBackground(getResources()
                                .getDrawable(R.drawable.shape_home_attention_bg));
                        tvAdd.setVisibility(View.VISIBLE);
                        tvAttention.setText("关注");
                        tvAttention.setTextSize(13);
                        item.setMutual("0");
                    } else {
                        llAttention.setBackgroundResource(R.drawable.shape_home_already_bg);
                        tvAttention.setText("相互关注");
                        tvAdd.setVisibility(View.GONE);
                        tvAttention.setTextSize(11);
                        item.setMutual("1");
                    }
                    // Both directions send the same request with the fan's fuid, and the reply is
                    // not read.
                    followUser(item.getFuid());    // 加关注，取消关注
                });

                //老师角色时，显示等级
                LinearLayout llLv = helper.getView(R.id.ll_lv);
                LinearLayout llLvTwo = helper.getView(R.id.ll_lv_two);
                TextView tvLv = helper.getView(R.id.tv_lv);
                // User type "2" always shows the grade badge; grades "1", "2" and "3" pick the
                // bronze, silver and gold backgrounds and labels, and other grades change neither.
                if (item.getUserType().equals("2")) {    //老师角色时
                    switch (item.getTeacherGrade()) {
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
                        default:
                            break;
                    }
                    llLv.setVisibility(View.VISIBLE);
                } else {
                    llLv.setVisibility(View.GONE);
                }

            }

        };
        xrData.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // Inflated without a parent and handed to the adapter as its empty view; setHeaderAndEmpty
        // lets a header appear together with it.
        emptyView = getLayoutInflater().inflate(R.layout.layout_myfence_empty, null);
        shootText = emptyView.findViewById(R.id.tv_shooting);

        adapter.setEmptyView(emptyView);
        adapter.setHeaderAndEmpty(true);
        //下拉刷新
        refreshLayout.setOnRefreshListener(
                refreshLayout1 -> {
                    // Refresh empties the list and redraws at once, then reloads page 1;
                    // handleResult also clears on page 1, so rows are never doubled.
                    items.clear();
                    adapter.notifyDataSetChanged();
                    page = 1;
                    loadFans();
                });

        //上拉加载
        refreshLayout.setOnLoadMoreListener(
                refreshLayout1 -> {
                    // Load-more asks for the next page before knowing it exists; if page 3 fails,
                    // onError steps back to 2, so the next attempt asks for 3 again.
                    page = page + 1;
                    loadFans();
                });
    }

    @Override
    public void initListeners() {
        // The first page is fetched here, after initViews has set up the adapter and refresh
        // layout that the callback uses.
        loadFans();
    }

    @Override
    public void initEvents() {
        shootText.setOnClickListener(view -> openActivity(ShotActivity.class));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // The adapter's data is the items list it was built over, so position picks the tapped
        // fan.
        MsgFansResult.ResultPageBean.ListBean item = this.adapter.getData().get(position);

        // Only fans whose userPlant equals the plant_form string resource open OtherInfoActivity
        // with their fuid; others get a toast saying the user is not on this platform.
        if(item.getUserPlant().equals(getResources().getString(R.string.plant_form))){
            Bundle bundle = new Bundle();
            bundle.putString("uid", item.getFuid());
            openActivity(OtherInfoActivity.class, bundle);
        } else {
            ToastUtils.show("该用户非本平台用户");
        }

    }

    /**
     * 我的粉丝
     */
    private void loadFans() {
        // The body is JSON with a "comm" map from JfUtility and a "page" map, for example
        // {"comm":{…},"page":{"pageNumber":1,"pageSize":10}}, sent as the form parameter "data".
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("comm", JfUtility.getCommMap(MyFenceActivity.this));
        HashMap<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageNumber", page);
        pageMap.put("pageSize", pageSize);
        hashMap.put("page", pageMap);
        Disposable disposable = EasyHttp.post("messagea/queryFansList")
                .baseUrl("https://backend.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(hashMap))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<MsgFansResult>() {
                    @Override
                    public void onSuccess(MsgFansResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Only load-more pages are rolled back; page 1 stays 1, so a failed
                        // refresh retries the first page.
                        if (page > 1) {
                            page--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    public void handleResult(MsgFansResult result) {
                        // Page 1 replaces the list instead of appending to it.
                        if (page == 1) {
                            items.clear();
                        }
                        // A missing body or list still stops both spinners and falls through to
                        // the redraw, leaving the current rows in place.
                        if (result.getResultPage() == null || result.getResultPage().getList() == null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        } else {
                            List<MsgFansResult.ResultPageBean.ListBean> list = result.getResultPage().getList();
                            if (list != null)
                                items.addAll(list);
                            refreshLayout.finishRefresh();
                            // pages is the total page count: with pages = 2, page 1 keeps
                            // load-more enabled and page 2 marks no more data; resetNoMoreData
                            // turns load-more back on after a refresh.
                            if (page < result.getResultPage().getPages()) {
                                refreshLayout.finishLoadMore();
                                refreshLayout.resetNoMoreData();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }

                        adapter.notifyDataSetChanged();
                    }

                });
        disposables.add(disposable);
    }

    /**
     * 关注
     */
    private void followUser(String attentId) {
        // The body is JSON holding the shared "comm" map and attentId, the followed user's id,
        // sent as the form parameter "data".
        HashMap<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(MyFenceActivity.this));
        map.put("attentId", attentId);

        Disposable disposable = EasyHttp.post("usera/attention")
                .baseUrl("https://backend.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<java.lang.Object>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    // Nothing is done on success because the row was already updated before the
                    // request was sent.
                    @Override
                    public void onSuccess(java.lang.Object result) {
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling each stored request keeps its callback from touching views after the activity
        // has been destroyed.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
