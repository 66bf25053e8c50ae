/*
 * Shows the coupons the server returns for state "2" in a refreshable list. initViews sets up the
 * RecyclerView, adapter and refresh layout and starts the first load. loadCoupons builds a JSON
 * body from pageNumber, the common map and the state, posts it, and its callback replaces the
 * adapter's data and closes the refresh indicators. The refresh listener, initViews and
 * loadCoupons share pageNumber, and every request's Disposable is collected for onDestroyView to
 * cancel.
 */
package com.lormezo.customized.fragment.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.adapter.CardRollToBeUsedMultiAdapter;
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

public class CardRollToBeUsedFragment extends BaseFragment {

    /**
     * Filled in by CardRollToBeUsedFragment_ViewBinding's constructor and set to null again by its
     * unbind.
     */
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private CardRollToBeUsedMultiAdapter adapter;

    /**
     * Grows by one Disposable per load and is never trimmed here, so onDestroyView cancels every
     * request made since creation.
     */
    private List<Disposable> requests = new ArrayList<>();

    /**
     * Next page to send; loadCoupons reads it and then adds one.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_to_be_used, null);
    }

    @Override
    protected void initViews(View rootView) {
        ArrayList<CardRollToBeUsedResult.CouponListBean> list = new ArrayList<>();
        rcvData.setLayoutManager(new LinearLayoutManager(getContext()));
        // This adapter takes only the list, unlike the used and expired screens, which pass an
        // extra number to a different adapter class.
        adapter = new CardRollToBeUsedMultiAdapter(list);
        rcvData.setAdapter(adapter);

        refreshLayout.setEnableAutoLoadMore(true);
        // Unlike the other two screens, this one does not call
        // setEnableLoadMoreWhenContentNotFull(true) and turns load-more off instead.
        refreshLayout.setEnableLoadMore(false);
        // Pulling down resets the counter, so the reload asks for page 1.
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
        // Sends the value before incrementing it: for example, with pageNumber at 1 the body
        // carries 1 and the field becomes 2.
        pageMap.put("pageNumber", pageNumber++);
        pageMap.put("pageSize", pageSize);

        requestMap.put("page", pageMap);
        requestMap.put("comm", commMap);
        requestMap.put("state", "2");//1-已使用 2-待使用，3-已过期

        // Sends requestMap as JSON in the form field data, for example page {pageNumber 1,
        // pageSize 10}, comm, and state "2"; CacheMode.NO_CACHE makes every call go to the server.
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
                // The error message is toasted, then both indicators close after 500 ms as failed,
                // with no-more-data set on load-more.
                showToast(e.getMessage());
                refreshLayout.finishRefresh(500, false);
                refreshLayout.finishLoadMore(500, false, true);
            }

            private void handleResult(CardRollToBeUsedResult result) {
                List<CardRollToBeUsedResult.CouponListBean> couponList = result.getCouponList();
                // setNewData swaps in the response's list in place of whatever was shown before.
                adapter.setNewData(couponList);
                refreshLayout.finishRefresh(500, true);
                // When coupons arrive, any earlier no-more-data flag is cleared; when the list is
                // empty, load-more closes with no-more-data set to true.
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
        // Hands each collected request to EasyHttp.cancelSubscription once the base class has
        // destroyed the view.
        for (Disposable request : requests) {
            EasyHttp.cancelSubscription(request);
        }
    }
}
