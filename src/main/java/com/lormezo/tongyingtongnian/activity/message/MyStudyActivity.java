/*
 * Shows a paged list of study items fetched from the server, with pull-to-refresh and load-more
 * both going through loadKnowledgeList. initView builds the adapter over lessonList, registers
 * this activity as the item click handler, installs an empty-state view and sends the first
 * request. initListener then wires the empty view's text and the two refresh callbacks, so it
 * needs emptyShootingText, which only initView assigns. pageNumber is shared by the callbacks, the
 * request body and the response handler, which uses it to pick how the new page reaches the
 * adapter. Each request's Disposable is kept and handed to a_2.a in onDestroy.
 */
package com.lormezo.tongyingtongnian.activity.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.library.b_2;
import com.github.library.c_2;
import com.google.gson.Gson;
import com.lormezo.tongyingtongnian.R;
import com.lormezo.tongyingtongnian.activity.find.MoreLoreActivity;
import com.lormezo.tongyingtongnian.activity.find.OfflineDetailActivity;
import com.lormezo.tongyingtongnian.activity.home.LoreDetailActivity;
import com.lormezo.tongyingtongnian.base.BaseActivity;
import com.lormezo.tongyingtongnian.result.MyStudyResult;
import com.lormezo.tongyingtongnian.utils.DateUtil;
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
 * 我的学习
 */
public class MyStudyActivity extends BaseActivity implements b_2.a {
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Found inside the inflated empty-state layout; tapping it opens MoreLoreActivity.
     */
    private TextView emptyShootingText;

    private b_2<MyStudyResult.ListBean, c_2> adapter;
    /**
     * Handed to the adapter at construction; later pages reach the adapter through its a and b
     * calls, not through this field.
     */
    private List<MyStudyResult.ListBean> lessonList;

    /**
     * One-based page index. Refresh resets it to 1 and load-more increments it. handleResult reads
     * the value current when the response arrives, not the value that was sent.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * One entry is added per request, and all of them are handed to a_2.a in onDestroy.
     */
    private List<Disposable> requestDisposables = new ArrayList<>();

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_my_study);
    }

    @Override
    public void initView() {
        lessonList = new ArrayList<>();

        rcvData.setLayoutManager(new LinearLayoutManager(this));

        // Both calls pass R.drawable.search_error, and the same options object is applied to every
        // bound row.
        final RequestOptions requestOptions = new RequestOptions()
                .a(R.drawable.search_error)
                .b(R.drawable.search_error);

        adapter = new b_2<MyStudyResult.ListBean, c_2>(R.layout.item_my_study, lessonList) {
            @Override
            protected void a(c_2 holder, MyStudyResult.ListBean bean) {
                // The title is wrapped in 《》 book-title marks.
                holder.a(R.id.tv_title, "《" + bean.getTitle() + "》");
                holder.a(R.id.tv_content, bean.getIntroduction());
                // The noticTime string is parsed to a date first, then turned into display text by
                // DateUtil.getTimeFormatText.
                holder.a(R.id.tv_time, DateUtil.getTimeFormatText(DateUtil.getDateByDateTimeFormat(bean.getNoticTime())));
                Glide.with(this.c_3).load(bean.getVerticalCover()).apply(requestOptions).into((ImageView) holder.a(R.id.iv_image));
                ImageView msgStatus = (ImageView) holder.a(R.id.msg_status);
                // Both branches set visibility because rows are recycled, and a row that hid the
                // icon must show it again when rebound. A status of "0" shows it, and any other
                // value hides it.
                if (bean.getMessageStatus().equals("0")) {
                    msgStatus.setVisibility(View.VISIBLE);
                } else {
                    msgStatus.setVisibility(View.GONE);
                }
            }
        };

        rcvData.setAdapter(adapter);
        adapter.a(this);

        // Inflated with a null parent, handed to adapter.d, and searched for tv_shooting so
        // initListener can attach its click.
        View view = getLayoutInflater().inflate(R.layout.layout_mystudy_empty, null);
        adapter.d(view);
        adapter.a(true);
        emptyShootingText = (TextView) view.findViewById(R.id.tv_shooting);

        // The first page is requested here, which is why initData is left empty.
        loadKnowledgeList();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        emptyShootingText.setOnClickListener(view -> startActivity(MoreLoreActivity.class));

        // The cast to b.d chooses which overload of refreshLayout.a receives the lambda. This one
        // restarts from page 1.
        refreshLayout.a((com.scwang.smartrefresh.layout.b.d) refreshLayout -> {
            pageNumber = 1;
            loadKnowledgeList();
        });

        refreshLayout.a((com.scwang.smartrefresh.layout.b.b) refreshLayout -> {
            // Incremented before the request, so the first load-more after page 1 asks for page 2.
            pageNumber++;
            loadKnowledgeList();
        });
    }

    /**
     * Builds {"comm": common map, "page": {"pageNumber": n, "pageSize": 10}}, serialises it with
     * Gson and sends the JSON as one "data" parameter with caching off. For example, the second
     * load-more sends pageNumber 3.
     */
    private void loadKnowledgeList() {
        // Request body: common parameters plus paging
        Map<String, Object> params = new HashMap<>();
        Map commonParams = JfUtility.getCommMap(this);
        Map<String, Object> pageParams = new HashMap<>();
        pageParams.put("pageNumber", pageNumber);
        pageParams.put("pageSize", pageSize);

        params.put("comm", commonParams);
        params.put("page", pageParams);

        Disposable requestDisposable = ((com.zhouyou.http.request.b) a_2.a("messagea/queryKnowledgeList")
                .a("https://www.service.example/timeKnowledge/")
                .a(CacheMode.NO_CACHE)
                .b("data", new Gson().toJson(params)))
                .a(new com.zhouyou.http.b.d() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResult((MyStudyResult) o);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Uses the same i(false) and a(0, false, true) pair as a response whose
                        // list is null.
                        MyStudyActivity.this.showToast(e.getMessage());
                        refreshLayout.i(false);
                        refreshLayout.a(0, false, true);
                    }

                    // Treats a null list like an error. Otherwise it compares pageNumber with
                    // getPages(): with 3 pages, pages 1 and 2 call h(false) and a(0, true, false),
                    // while page 3 calls a(0, true, true). Page 1 goes to adapter.a and later
                    // pages to adapter.b, which is how a refresh differs from a load-more.
                    public void handleResult(MyStudyResult result) {
                        List<MyStudyResult.ListBean> list = result.getList();
                        if (list == null) {
                            refreshLayout.i(false);
                            refreshLayout.a(0, false, true);
                        } else {
                            if (pageNumber < result.getPages()) {
                                refreshLayout.h(false);
                                refreshLayout.a(0, true, false);
                            } else {
                                refreshLayout.a(0, true, true);
                            }
                            refreshLayout.i(true);

                            if (pageNumber == 1) {
                                adapter.a(list);
                            } else {
                                adapter.b(list);
                            }
                        }
                    }
                });

        requestDisposables.add(requestDisposable);
    }

    /**
     * Looks the tapped item up in adapter.a() by position. An isOffLine value other than "0" or
     * "1" does nothing. The same kid travels under the key "loreId" to the online screen and under
     * "kid" to the offline one.
     */
    @Override
    public void a(View view, int position) {
        MyStudyResult.ListBean bean = adapter.a().get(position);
        if (bean.getIsOffLine().equals("0")) {
            Bundle bundle = new Bundle();
            bundle.putString("loreId", bean.getKid());
            bundle.putString("bid", bean.getBid());
            startActivity(LoreDetailActivity.class, bundle);
        } else if (bean.getIsOffLine().equals("1")) {// 0：在线大课；1：线下大课
            Bundle bundle = new Bundle();
            bundle.putString("kid", bean.getKid());
            startActivity(OfflineDetailActivity.class, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and hands every stored request to a_2.a.
        for (Disposable requestDisposable : requestDisposables) {
            a_2.a(requestDisposable);
        }
    }
}
