/*
 * Shows item_message_notice rows in a RecyclerView and requests system messages page by page.
 * initView builds the list and adapter, then registers refresh and load-more callbacks that set
 * pageNumber and call loadNoticeList. initData sends the first request, unlike MyStudyActivity,
 * which sends it from initView. onError shows the message and updates the refresh layout. Each
 * request's Disposable is stored and handed to a_2.a in onDestroy.
 */
package com.lormezo.tongyingtongnian.activity.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.github.library.b_2;
import com.github.library.c_2;
import com.google.gson.Gson;
import com.lormezo.tongyingtongnian.R;
import com.lormezo.tongyingtongnian.base.BaseActivity;
import com.lormezo.tongyingtongnian.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouyou.http.a_2;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知
 */
public class NoticeActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The adapter's backing list, filled only here in initView.
     */
    private List<String> noticeList;
    private b_2<String, c_2> adapter;
    private int pageNumber = 1;
    private int pageSize = 10;
    private List<Disposable> requestDisposables = new ArrayList<>();

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_notice);
    }

    @Override
    public void initView() {
        noticeList = new ArrayList<>();
        // Five empty strings give five rows; the row binder sets no views, so each row shows its
        // layout as inflated.
        noticeList.add("");
        noticeList.add("");
        noticeList.add("");
        noticeList.add("");
        noticeList.add("");

        rcvData.setLayoutManager(new LinearLayoutManager(this));

        adapter = new b_2<String, c_2>(R.layout.item_message_notice, noticeList) {
            @Override
            protected void a(c_2 helper, String item) {

            }
        };

        rcvData.setAdapter(adapter);

        // The cast to b.d selects the overload of refreshLayout.a that receives this lambda. It
        // restarts from page 1.
        refreshLayout.a((com.scwang.smartrefresh.layout.b.d) refreshLayout -> {
            pageNumber = 1;
            loadNoticeList();
        });

        refreshLayout.a((com.scwang.smartrefresh.layout.b.b) refreshLayout -> {
            // Incremented before the request, so the first load-more asks for page 2.
            pageNumber++;
            loadNoticeList();
        });
    }

    @Override
    public void initData() {
        // The refresh callbacks registered in initView only cover later loads, so this sends the
        // first one.
        loadNoticeList();
    }

    @Override
    public void initListener() {

    }

    /**
     * Sends the same body shape as MyStudyActivity, {"comm": …, "page": {pageNumber, pageSize}},
     * as a JSON "data" parameter with caching off.
     */
    private void loadNoticeList() {
        // Request body: common parameters plus paging
        Map<String, Object> params = new HashMap<>();
        Map commonParams = JfUtility.getCommMap(this);
        Map<String, Object> pageParams = new HashMap<>();
        pageParams.put("pageNumber", pageNumber);
        pageParams.put("pageSize", pageSize);

        params.put("comm", commonParams);
        params.put("page", pageParams);

        Disposable requestDisposable = ((com.zhouyou.http.request.b) a_2.a("messagea/systemMessage")
                .a("https://www.service.example/timeKnowledge/")
                .a(CacheMode.NO_CACHE)
                .b("data", new Gson().toJson(params)))
                .a(new com.zhouyou.http.b.d<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                    }

                    @Override
                    public void onError(ApiException e) {
                        NoticeActivity.this.showToast(e.getMessage());
                        refreshLayout.i(false);
                        refreshLayout.a(0, false, true);
                    }
                });

        requestDisposables.add(requestDisposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every request ever made is handed to a_2.a, after super.onDestroy.
        for (Disposable requestDisposable : requestDisposables) {
            a_2.a(requestDisposable);
        }
    }
}
