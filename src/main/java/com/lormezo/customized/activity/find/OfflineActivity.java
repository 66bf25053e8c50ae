/*
 * Shows a paged, pull-to-refresh list of offline events fetched from a remote service, and opens a
 * detail screen for the tapped one. initViews builds the adapter over dataList and wires the
 * refresh and load-more gestures to reset or advance pageNumber before calling loadData, and
 * initEvents triggers the first load. loadData posts the comm map and page settings as JSON. Its
 * callback fills the shared dataList, notifies the adapter and tells refreshLayout whether more
 * pages remain. Each request's Disposable is kept in subscriptions so that onDestroy can cancel
 * it.
 */
package com.lormezo.customized.activity.find;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.result.OfflineResult;
import com.lormezo.customized.utils.JfUtility;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfflineActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private List<io.reactivex.disposables.Disposable> subscriptions = new ArrayList<>();
    private BaseQuickAdapter<OfflineResult.ListBean, BaseViewHolder> adapter;
    private List<OfflineResult.ListBean> dataList;

    /**
     * Page index starts at 1; page 1 replaces the contents of dataList, and higher pages append to
     * it.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    @Override
    public void initData() {
        setContentView(R.layout.activity_offline);
    }

    @Override
    public void initViews() {

        dataList = new ArrayList<>();

        rcvData.setLayoutManager(new LinearLayoutManager(this));
        // dataList is passed to the adapter, and loadData changes that same list and then calls
        // notifyDataSetChanged.
        adapter = new BaseQuickAdapter<OfflineResult.ListBean, BaseViewHolder>(R.layout.item_offline, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, OfflineResult.ListBean item) {
                // The cover field can hold several URLs separated by semicolons, and only the
                // first is loaded, so "a.jpg;b.jpg" loads a.jpg.
                String url = item.getVerticalCover().split(";")[0];
                com.bumptech.glide.Glide.with(OfflineActivity.this).load(url).into((ImageView) helper.getView(R.id.iv_image));
                TextView tvTitle = helper.getView(R.id.tv_title);
                tvTitle.setText(item.getTitle());
                TextView tvRmk = helper.getView(R.id.tv_rmk);
                // Status "6" and "7" put an in-progress or an ended prefix before the address; any
                // other status shows the start time instead.
                if (item.getStatus().equals("6")) {
                    tvRmk.setText("进行中·" + item.getAdress());
                } else if (item.getStatus().equals("7")) {
                    tvRmk.setText("已结束·" + item.getAdress());
                } else {
                    helper.setText(R.id.tv_rmk, item.getStartTime() + "开始·" + item.getAdress());
                }
                TextView tvMoney = helper.getView(R.id.tv_money);
                // the price arrives in cents
                tvMoney.setText("¥" + Double.parseDouble(item.getActualPrice()) / 100);
                RoundedImageView iv_fugai = helper.getView(R.id.iv_fugai);
                // Ended events (status "7") show the iv_fugai overlay, replace the participant
                // count with a signup-closed message and colour the title and price black_a0. All
                // other events show the formatted sale count, with the title and price in
                // white_e8.
                if (item.getStatus().equals("7")) {
                    iv_fugai.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_join_num, "报名已截止");
                    tvTitle.setTextColor(getResources().getColor(R.color.black_a0));
                    tvMoney.setTextColor(getResources().getColor(R.color.black_a0));
                } else {
                    iv_fugai.setVisibility(View.GONE);
                    helper.setText(R.id.tv_join_num, JfUtility.formatNum(Long.parseLong(item.getSaleNumber())) + "人已参加");
                    tvTitle.setTextColor(getResources().getColor(R.color.white_e8));
                    tvMoney.setTextColor(getResources().getColor(R.color.white_e8));
                }
            }
        };
        rcvData.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(this);
        // A refresh always restarts at page 1 so that the callback clears the list first.
        refreshLayout.setOnRefreshListener(layout -> {
            pageNumber = 1;
            loadData();
        });
        // Load-more advances the page before requesting it, so the callback sees the new page
        // number.
        refreshLayout.setOnLoadMoreListener(layout -> {
            pageNumber++;
            loadData();
        });
    }

    @Override
    public void initEvents() {
        loadData();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // position indexes dataList, which the adapter shows in the same order, and the event's
        // kid is handed to OfflineDetailActivity.
        bundle.putString("kid", dataList.get(position).getKid());
        openActivity(OfflineDetailActivity.class, bundle);
    }

    private void loadData() {
        // The body is a single "data" parameter holding JSON such as
        // {"comm":…,"page":{"pageNumber":2,"pageSize":10}}.
        HashMap<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        HashMap<String, Object> page = new HashMap<>();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        params.put("page", page);

        io.reactivex.disposables.Disposable disposable = EasyHttp.post("discoverca/knowledgeOffline")
                .baseUrl("https://www.service.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<OfflineResult>() {
                    @Override
                    public void onSuccess(OfflineResult result) {
                        List<OfflineResult.ListBean> data = result.getList();
                        // pageNumber is read when the response arrives, not when the request was
                        // sent.
                        if (pageNumber == 1) {
                            dataList.clear();
                        }
                        // a later page is added until the total is reached
                        if (pageNumber == 1 || !(dataList.size() == result.getTotal())) {
                            dataList.addAll(data);
                            adapter.notifyDataSetChanged();
                        }
                        refreshLayout.finishRefresh(500, true);
                        // Load-more stays enabled only when this page was full and the list is
                        // still short of the total. With pageSize 10 and a total of 25, two pages
                        // of 10 keep it on (20 < 25), while a third page of 5 ends it.
                        if (data.size() == pageSize && !(dataList.size() == result.getTotal())) {
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishLoadMore(500, true, false);
                        } else {
                            refreshLayout.finishLoadMore(500, true, true);
                        }
                    }

                    @Override
                    public void onError(ApiException ex) {
                        showToast(ex.getMessage());
                        // On failure both gestures finish as unsuccessful, and load-more is marked
                        // as having no more data.
                        refreshLayout.finishRefresh(500, false);
                        refreshLayout.finishLoadMore(500, false, true);
                    }
                });
        // Each request is recorded here so that onDestroy can cancel it.
        subscriptions.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every request ever started is cancelled here, including ones that have already
        // finished.
        for (io.reactivex.disposables.Disposable disposable : subscriptions) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
