/*
 * Shows system notices in a list with pull-to-refresh and load-more, both of which call loadData
 * after adjusting the page counter. initViews fills the list with placeholder rows and wires both
 * gestures. initListeners starts the first load. Each request is recorded in requests, and
 * onDestroy cancels every recorded request.
 */
package com.lormezo.customized.activity.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    private List<String> items;
    /**
     * The 1-based page requested by the next loadData call; refresh resets it to 1, load-more
     * increments it, and a failed load moves it back.
     */
    private int page = 1;
    private int pageSize = 10;
    private List<Disposable> requests = new ArrayList<>();
    @Override
    public void initData() {
        setContentView(R.layout.activity_notice);
    }

    @Override
    public void initViews() {
        // placeholder rows
        items = new ArrayList<>();
        items.add("");
        items.add("");
        items.add("");
        items.add("");
        items.add("");
        rcvData.setLayoutManager(new LinearLayoutManager(this));
        // bindItem sets nothing, so each row shows item_message_notice exactly as inflated.
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_message_notice,items) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper,String item){

            }
        };
        rcvData.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            page++;
            loadData();
        });
    }

    @Override
    public void initListeners() {
        // The first load starts here rather than in initViews, after the gesture listeners have
        // been attached.
        loadData();
    }

    @Override
    public void initEvents() {

    }

    private void loadData(){

        // The request body has the same shape as in the study list: a single "data" parameter
        // holding JSON with "comm" and a "page" object that carries pageNumber and pageSize.
        Map<String, Object> map = new HashMap<>();

        // The local map shadows the page field, so the field is read as this.page.
        Map<String, Object> page = new HashMap<>();
        page.put("pageNumber",this.page);
        page.put("pageSize",this.pageSize);
        map.put("comm",JfUtility.getCommMap(this));
        map.put("page",page);


       Disposable  subscription= EasyHttp.post("messagea/systemMessage")
                .baseUrl("https://www.studyapp.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(
                new com.zhouyou.http.callback.SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object response) {

                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // A failed load-more asks for the same page next time.
                        if (NoticeActivity.this.page > 1) {
                            // For example, a failure on page 3 resets it to 2, so the next
                            // load-more increments back to 3; a failed page-1 refresh leaves it at
                            // 1.
                            NoticeActivity.this.page--;
                        }
                        refreshLayout.finishRefresh(false);
                        // Ends both gestures as failed, since either one could have started the
                        // request.
                        refreshLayout.finishLoadMore(0, false,true);
                    }
                });
        requests.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels each recorded request so that no callback runs against a destroyed activity.
        for (Disposable subscription : requests) {
            EasyHttp.cancelSubscription(subscription);
        }
    }
}
