/*
 * Lists, with pull-to-refresh, the coupons the server returns for state "1". initViews builds the
 * list and refresh layout and triggers the first loadCoupons. Each call posts the current page,
 * the common map and the state as JSON, then advances pageNumber. The callback swaps the adapter's
 * data and closes the refresh and load-more indicators. The Disposable of every request is stored
 * so that onDestroyView can cancel it.
 */
package com.lormezo.customized.fragment.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.adapter.CardRollUsedMultiAdapter;
import com.lormezo.customized.base.BaseFragment;
import com.lormezo.customized.result.CardRollToBeUsedResult;
import com.lormezo.customized.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardRollUsedFragment extends BaseFragment {

    /**
     * Bound by CardRollUsedFragment_ViewBinding's constructor and set to null again when it
     * unbinds.
     */
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private CardRollUsedMultiAdapter adapter;

    /**
     * Page number for the next request; each loadCoupons call sends it and then adds one, and
     * refreshes reset it to 1.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    /**
     * Collects one Disposable per loadCoupons call with no removal, so all of them are cancelled
     * together in onDestroyView.
     */
    private List<Disposable> requests = new ArrayList<>();

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_used, null);
    }

    @Override
    protected void initViews(View rootView) {
        ArrayList<CardRollToBeUsedResult.CouponListBean> list = new ArrayList<>();
        rcvData.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list starts empty; the argument 1 sets this screen apart from
        // CardRollExpiredFragment, which passes 2 to the same adapter class.
        adapter = new CardRollUsedMultiAdapter(list, 1);
        rcvData.setAdapter(adapter);

        refreshLayout.setEnableAutoLoadMore(true);
        // Allows load-more to trigger even when fewer items than fill the screen are shown.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        // The counter goes back to 1 before the reload, so a refresh always requests the first
        // page.
        refreshLayout.setOnRefreshListener(layout -> {
            pageNumber = 1;
            loadCoupons();
        });

        // A recreated view starts again at page 1, as the fragment keeps its counter.
        pageNumber = 1;
        loadCoupons();

    }

    private void loadCoupons() {
        HashMap<String, Object> requestMap = new HashMap<>();

        HashMap<String, String> commMap = JfUtility.getCommMap(getContext());

        HashMap<String, Object> pageMap = new HashMap<>();
        // With pageNumber at 1, the body gets 1 and the field is left at 2 for the next call.
        pageMap.put("pageNumber", pageNumber++);
        pageMap.put("pageSize", pageSize);

        requestMap.put("page", pageMap);
        requestMap.put("comm", commMap);
        requestMap.put("state", "1");//1-已使用 2-待使用，3-已过期

        // The JSON of requestMap, with page {pageNumber, pageSize 10}, comm and state "1", is
        // posted as the single form field data; NO_CACHE skips any cached reply.
        Disposable request = EasyHttp.post("knowledgea/couponList")
                .baseUrl("https://www.service.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(requestMap))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<CardRollToBeUsedResult>() {
                    @Override
                    public void onSuccess(CardRollToBeUsedResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed call shows the exception message, then marks both refresh and
                        // load-more as failed after 500 ms, with load-more also set to no more
                        // data.
                        showToast(e.getMessage());
                        refreshLayout.finishRefresh(500, false);
                        refreshLayout.finishLoadMore(500, false, true);
                    }

                    private void handleResult(CardRollToBeUsedResult result) {
                        List<CardRollToBeUsedResult.CouponListBean> couponList = result.getCouponList();
                        // Replaces the adapter's contents with this response's list instead of
                        // adding to it.
                        adapter.setNewData(couponList);
                        refreshLayout.finishRefresh(500, true);
                        // A page with at least one coupon resets the no-more-data flag; a page
                        // with zero coupons ends load-more with no-more-data set to true.
                        if (couponList.size() > 0) {
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishLoadMore(500, true, false);
                        } else if (couponList.size() == 0) {
                            refreshLayout.finishLoadMore(500, true, true);
                        }
                    }
                });

        requests.add(request);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels each request recorded in requests through EasyHttp.cancelSubscription, after
        // super.onDestroyView has run.
        for (Disposable request : requests) {
            EasyHttp.cancelSubscription(request);
        }
    }
}
