/*
 * Shows, in a pull-to-refresh list, the coupons the server returns for state "3". initViews wires
 * the RecyclerView, adapter and refresh layout, then calls loadCoupons. loadCoupons posts a JSON
 * body built from the page counter, the common map and the state, and its callback replaces the
 * adapter's data and closes the refresh and load-more indicators. pageNumber is shared by
 * initViews, the refresh listener and loadCoupons, and each request's Disposable is kept so that
 * onDestroyView can cancel it.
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

public class CardRollExpiredFragment extends BaseFragment {

    /**
     * Set by the constructor of CardRollExpiredFragment_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private CardRollUsedMultiAdapter adapter;

    /**
     * Holds the page after the last one requested, because loadCoupons sends the current value and
     * then increments it.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    /**
     * Gets one entry for every call to loadCoupons, and nothing here removes any, so onDestroyView
     * cancels every request made since the fragment was created, finished or not.
     */
    private List<Disposable> requests = new ArrayList<>();

    @Override
    public View createView(LayoutInflater inflater) {

        return inflater.inflate(R.layout.fragment_expired,null);
    }

    @Override
    protected void initViews(View rootView) {
        ArrayList<CardRollToBeUsedResult.CouponListBean> list = new ArrayList<>();
        rcvData.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts empty; the second argument 2 sets this screen apart from CardRollUsedFragment,
        // which passes 1 to the same adapter class.
        adapter = new CardRollUsedMultiAdapter(list, 2);
        rcvData.setAdapter(adapter);

        refreshLayout.setEnableAutoLoadMore(true);
        // Lets load-more run while the list is shorter than the screen, for example after a page
        // of fewer than 10 coupons.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        // Resetting the counter before loading makes a pull-to-refresh send page 1 again.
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
        // This is a post-increment: with pageNumber at 1 the request sends 1 and the field becomes
        // 2.
        pageMap.put("pageNumber", pageNumber++);
        pageMap.put("pageSize", pageSize);

        requestMap.put("page", pageMap);
        requestMap.put("comm", commMap);
        requestMap.put("state", "3");//1-已使用 2-待使用，3-已过期

        // The body is a single form field, data, holding the JSON of requestMap with keys page,
        // comm and state, for example page {pageNumber 1, pageSize 10}; NO_CACHE sends every call
        // to the server instead of using a cached reply.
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
                        // On failure, both indicators close after 500 ms marked unsuccessful, and
                        // load-more is also flagged as having no more data.
                        showToast(e.getMessage());
                        refreshLayout.finishRefresh(500, false);
                        refreshLayout.finishLoadMore(500, false, true);
                    }

                    private void handleResult(CardRollToBeUsedResult result) {
                        List<CardRollToBeUsedResult.CouponListBean> couponList = result.getCouponList();
                        // setNewData replaces the whole list, so the adapter shows only the page
                        // from this response.
                        adapter.setNewData(couponList);
                        refreshLayout.finishRefresh(500, true);
                        // A non-empty page clears a no-more-data flag left by an earlier empty or
                        // failed load; an empty page of 0 coupons sets that flag instead.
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

        // Passes each stored request to EasyHttp.cancelSubscription after the base class has torn
        // down the view.
        for (Disposable request : requests) {
            EasyHttp.cancelSubscription(request);
        }
    }
}
