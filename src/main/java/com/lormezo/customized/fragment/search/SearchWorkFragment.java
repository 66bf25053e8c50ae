/*
 * Shows work search results in a two-column grid with pull-to-refresh and load-more; tapping an
 * item opens the video player. A sticky startSearch event stores the keyword, cancels the previous
 * search and loads page 0, and refresh and load-more reuse that keyword. loadWorks posts the
 * query, and its callback replaces or extends works, which the adapter renders in place.
 * pageNumber is shared by the listeners and the callback, which reads it when the response
 * arrives. Each request's Disposable is kept for onDestroy to cancel.
 */
package com.lormezo.customized.fragment.search;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.home.SvideoPlayActivity;
import com.lormezo.customized.base.BaseFragment;
import com.lormezo.customized.events.CEvent;
import com.lormezo.customized.result.SearchLoreResult;
import com.lormezo.customized.result.SearchWorkResult;
import com.lormezo.customized.utils.JfUtility;
import com.lormezo.customized.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchWorkFragment extends BaseFragment {
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<SearchWorkResult.ResultDataBean.ContentBean, BaseViewHolder> adapter;
    /**
     * Backs the adapter directly; only entries with a non-null getData() are added to it.
     */
    private List<SearchWorkResult.ResultDataBean.ContentBean> works;
    private List<Disposable> disposables = new ArrayList<>();
    // The last search request, cancelled when a new search starts
    private Disposable searchRequest;
    /**
     * Zero-based page sent by loadWorks; 0 makes onSearchResult clear works first.
     */
    private int pageNumber = 0;
    private int pageSize = 10;
    /**
     * Reused by refresh and load-more, and read at bind time to highlight titles.
     */
    private String keyword = "";

    @Override
    public void initData() {

    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_search_work, null);
    }

    @Override
    protected void initViews(View view) {
        // A sticky event can arrive during this call, before works is assigned, which is why
        // onEvent creates the list when it is null.
        EventBus.getDefault().register(this);
        works = new ArrayList<>();
        xrData.setLayoutManager(new GridLayoutManager(activity, 2));
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .error(R.drawable.img_avatar)
                .placeholder(R.drawable.img_avatar);
        // Covers are disk-cached only as the final decoded resource, not as the original data.
        RequestOptions cover = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        adapter = new BaseQuickAdapter<SearchWorkResult.ResultDataBean.ContentBean, BaseViewHolder>(R.layout.item_home_search_work, works) {
            @Override
            protected void convert(BaseViewHolder viewHolder, SearchWorkResult.ResultDataBean.ContentBean item) {

                if (item.getData() != null) {
                    Glide.with(activity).load(item.getData().getStaticCover()).apply(cover).into((ImageView) viewHolder.getView(R.id.iv_image));
                    viewHolder.setText(R.id.tv_rmk, StringUtil.getHighLightKeyWord(getResources().getColor(R.color.red_ff1), item.getData().getTitle(), keyword));
                    Glide.with(activity).load(item.getData().getTeacherHeadImage()).apply(requestOptions).into((ImageView) viewHolder.getView(R.id.iv_face));

                    viewHolder.setText(R.id.tv_nickname, item.getData().getUserName());
                    // An empty or null praise count is treated as 0.
                    viewHolder.setText(R.id.tv_like_num, JfUtility.formatNum(Long.parseLong(TextUtils.isEmpty(item.getData().getPraiseNum()) ? "0" : item.getData().getPraiseNum())));
                }
            }
        };
        xrData.setAdapter(adapter);
        xrData.setNestedScrollingEnabled(false);
        View emptyView = getLayoutInflater().inflate(R.layout.layout_searchsumup_empty, null);
        adapter.setEmptyView(emptyView);
        adapter.setHeaderAndEmpty(true);
        adapter.setOnRecyclerViewItemClickListener((view1, i) -> {
            if (works.get(i).getData() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("vid", works.get(i).getData().getVid());
                // getUid must not be null; an item whose uid matches the stored "userid" also gets
                // "oneself" = "1" for the player.
                if (works.get(i).getData().getUid().equals(MMKV.defaultMMKV().decodeString("userid"))) {
                    bundle.putString("oneself", "1");
                }
                openActivity(SvideoPlayActivity.class, bundle);
                // The outer item's id is reported, not the inner vid.
                increaseTemperature(works.get(i).getId());

            }

        });
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Page 0 makes the callback clear works before adding results.
            pageNumber = 0;
            loadWorks(keyword);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageNumber++;
            loadWorks(keyword);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(CEvent.startSearch event) {
        this.keyword = event.content;
        if (works == null) {
            works = new ArrayList<>();
        }
        // Cancelling the previous search keeps its late response out of the new keyword's list.
        EasyHttp.cancelSubscription(searchRequest);
        pageNumber = 0;
        loadWorks(event.content);
    }

    // Reports that a search result was opened
    private void increaseTemperature(String syninfoId) {
        Map<String, Object> submit = new HashMap();
        submit.put("comm", JfUtility.getCommMap(getActivity()));
        submit.put("syninfoId", syninfoId);
        Disposable disposable = EasyHttp.post("recommendca/temperateIncrease")
                .baseUrl("https://www.server.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(submit))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<SearchLoreResult>() {
                    @Override
                    public void onSuccess(SearchLoreResult response) {

                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
        disposables.add(disposable);
    }

    /**
     * Posts searchType "1" with the keyword and a page map of pageNumber and pageSize, as JSON in
     * the form field "data".
     */
    private void loadWorks(String keyword) {
        Map<String, Object> submit = new HashMap();
        submit.put("comm", JfUtility.getCommMap(getActivity()));
        submit.put("keyword", keyword);
        Map<String, Object> page = new HashMap();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        submit.put("page", page);
        submit.put("searchType", "1");
        Disposable disposable = EasyHttp.post("recommendca/searchByType")
                .baseUrl("https://www.server.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(submit))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<SearchWorkResult>() {
                    @Override
                    public void onSuccess(SearchWorkResult response) {
                        onSearchResult(response);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        refreshLayout.finishRefresh(500, false);
                        // Both indicators stop after 500 ms as failed, and load-more is marked as
                        // having no more data.
                        refreshLayout.finishLoadMore(500, false, true);
                    }

                    public void onSearchResult(SearchWorkResult result) {
                        if (pageNumber == 0) {
                            works.clear();
                        }
                        if (result != null && result.getResultData() != null && result.getResultData().getContent() != null) {
                            List<SearchWorkResult.ResultDataBean.ContentBean> content = result.getResultData().getContent();
                            // Later pages are appended until everything is loaded
                            if (pageNumber == 0 || works.size() != result.getResultData().getTotalElements()) {
                                for (int i = 0; i < content.size(); i++) {
                                    if (content.get(i).getData() != null) {
                                        works.add(content.get(i));
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                            refreshLayout.finishRefresh(500, true);
                            // With pageSize 10 and 23 in total, page 2 returns 3 items, a short
                            // page, and load-more ends; with 10 in total, page 0 brings works to
                            // 10 and ends it.
                            if (content.size() != pageSize || works.size() == result.getResultData().getTotalElements()) {
                                refreshLayout.finishLoadMore(500, true, true);
                            } else {
                                // Clears a no-more-data state from an earlier search or error so
                                // load-more works again.
                                refreshLayout.setNoMoreData(false);
                                refreshLayout.finishLoadMore(500, true, false);
                            }
                        } else {
                            // A missing body or content list counts as success with nothing more
                            // to load.
                            refreshLayout.finishRefresh(500, true);
                            refreshLayout.finishLoadMore(500, true, true);
                        }
                    }
                });
        // Only the latest loadWorks request is remembered, whichever trigger started it.
        searchRequest = disposable;
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops later startSearch events, and cancelling the saved requests stops
        // their callbacks from running after destruction.
        EventBus.getDefault().unregister(this);
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
