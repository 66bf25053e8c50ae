/*
 * Shows paged search results in a two-column grid with pull-to-refresh and load-more. A sticky
 * startSearch event supplies the keyword, resets to the first page and calls searchLore, which
 * posts keyword and page as JSON and passes the reply to handleResult. That callback replaces or
 * extends contents, which the adapter reads directly, and tells refreshLayout whether more pages
 * remain. Refresh and load-more reuse the stored keyword with pageIndex reset or advanced. Tapping
 * an item opens its detail screen and posts a separate temperature request, and every request is
 * tracked so onDestroy can cancel it.
 */
package com.lormezo.customized.fragment.search;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.home.LoreDetailActivity;
import com.lormezo.customized.base.BaseFragment;
import com.lormezo.customized.events.CEvent;
import com.lormezo.customized.result.SearchLoreResult;
import com.lormezo.customized.utils.ButtonUtils;
import com.lormezo.customized.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 有料-Fragment
 */
public class SearchLoreFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Backing list of the adapter; once the adapter exists it is only changed in place and
     * followed by notifyDataSetChanged, so the adapter keeps seeing it.
     */
    private List<SearchLoreResult.ResultDataBean.ContentBean> contents;
    private BaseQuickAdapter<SearchLoreResult.ResultDataBean.ContentBean, BaseViewHolder> adapter;

    /**
     * Every request this fragment sends, search or temperature, kept so onDestroy can cancel them
     * all.
     */
    private List<Disposable> requests = new ArrayList<>();
    /**
     * The last search request, cancelled when a new search starts so its late reply cannot replace
     * the new results.
     */
    private Disposable searchRequest;

    /**
     * Zero-based page number sent as pageNumber; reset to 0 by a new search or a refresh, advanced
     * by load-more.
     */
    private int pageIndex = 0;
    /**
     * Sent to the server and reused in handleResult to decide whether another page may exist.
     */
    private int pageSize = 10;

    /**
     * Last keyword received, reused by refresh and load-more.
     */
    private String keyword = "";

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated without a parent, so layout attributes on the root element are not applied by
        // the inflater.
        return inflater.inflate(R.layout.fragment_search_lore, null);
    }

    @Override
    protected void initViews(View view) {
        // When this runs on the main thread, registering delivers a pending sticky startSearch at
        // once, which can run onEvent before contents and the adapter below exist; onEvent creates
        // contents itself for that case, and the search reply arrives only later, after the
        // adapter is set.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        contents = new ArrayList<>();

        xrData.setLayoutManager(new GridLayoutManager(activity, 2));

        // One options object shared by all rows; RESOURCE stores the image on disk after decoding.
        final RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        adapter = new BaseQuickAdapter<SearchLoreResult.ResultDataBean.ContentBean, BaseViewHolder>(R.layout.item_lore, contents) {

            @Override
            protected void convert(BaseViewHolder helper, SearchLoreResult.ResultDataBean.ContentBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(final BaseViewHolder helper, final SearchLoreResult.ResultDataBean.ContentBean item) {

                if (item.getData() != null) {
                    // The cover field can hold several URLs separated by semicolons; only the
                    // first is shown, e.g. "a.jpg; b.jpg" gives "a.jpg".
                    String url = item.getData().getLateralCover().split(";")[0].trim();
                    Glide.with(activity).load(url).apply(requestOptions).into((ImageView) helper.getView(R.id.iv_image));
                    helper.setText(R.id.tv_title, item.getData().getTitle());
                    helper.setText(R.id.tv_rmk, item.getData().getIntroduction());

                    // The counts arrive as strings and are parsed with Long.parseLong; an empty or
                    // null count is treated as 0.
                    helper.setText(R.id.tv_rmk2, "喜欢 " + JfUtility.formatNum(Long.parseLong(TextUtils.isEmpty(item.getData().getPraiseNum()) ? "0" : item.getData().getPraiseNum())) +
                            " · 评论 " + JfUtility.formatNum(Long.parseLong(TextUtils.isEmpty(item.getData().getCommentNum()) ? "0" : item.getData().getCommentNum())) +
                            " · 播放 " + JfUtility.formatNum(Long.parseLong(TextUtils.isEmpty(item.getData().getWatchNum()) ? "0" : item.getData().getWatchNum())));

                    TextView tvAudio = helper.getView(R.id.tv_audio);
                    // Both branches set visibility because row views are recycled; type "2" shows
                    // the audio marker, any other type hides it.
                    if (item.getData().getType().equals("2"))
                        tvAudio.setVisibility(View.VISIBLE);
                    else tvAudio.setVisibility(View.GONE);

                }
            }
        };

        xrData.setAdapter(adapter);
        View emptyView = getLayoutInflater().inflate(R.layout.layout_searchsumup_empty, null);
        adapter.setEmptyView(emptyView);
        adapter.setHeaderAndEmpty(true);

        adapter.setOnItemClickListener(this);

        // Refresh starts again at page 0; the old rows stay on screen until handleResult clears
        // them.
        refreshLayout.setOnRefreshListener(layout -> {
            pageIndex = 0;
            searchLore(keyword);
        });

        // Load-more advances the page before sending; onError steps it back if the request fails.
        refreshLayout.setOnLoadMoreListener(layout -> {
            pageIndex++;
            searchLore(keyword);
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //频繁点击
        if (ButtonUtils.isFastDoubleClick(view)) {
            return;
        }
        if (contents.get(position).getData() == null) return;

        //有料详情
        Bundle bundle = new Bundle();
        // The detail screen receives the data's kid as loreId plus its bid, while the temperature
        // request below uses the item's own id.
        bundle.putString("loreId", contents.get(position).getData().getKid());
        bundle.putString("bid", contents.get(position).getData().getBid());
        openActivity(LoreDetailActivity.class, bundle);

        increaseTemperature(contents.get(position).getId());
    }

    /**
     * Sticky, so a search posted before this fragment registered is still delivered; MAIN mode
     * lets it touch the list and views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(CEvent.startSearch event) {
        this.keyword = event.content;
        if (contents==null)contents = new ArrayList<>();
        com.zhouyou.http.EasyHttp.cancelSubscription(searchRequest);
        // Page 0 makes handleResult replace the list instead of appending to it.
        pageIndex = 0;
        searchLore(event.content);
    }

    /**
     * Sends the search request for the given keyword and current page.
     */
    private void searchLore(String keyword) {

        // The body is one form parameter, data, holding JSON such as
        // {"comm":…,"keyword":"cat","page":{"pageNumber":0,"pageSize":10},"searchType":"5"}.
        Map map = new HashMap();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("keyword", keyword);
        Map pageMap = new HashMap();
        pageMap.put("pageNumber", pageIndex);
        pageMap.put("pageSize", pageSize);
        map.put("page", pageMap);
        map.put("searchType", "5");

        Disposable request = com.zhouyou.http.EasyHttp
                .post("recommendca/searchByType")
                .baseUrl("https://www.service.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<SearchLoreResult>() {
                    @Override
                    public void onSuccess(SearchLoreResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // A failed load-more gives its page back, so the next load-more asks for it
                        // again.
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                        // Both are finished because either a refresh or a load-more may have sent
                        // this request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    public void handleResult(SearchLoreResult result) {

                        // Page 0 clears the list even when the reply has no content, so an empty
                        // first page leaves the empty view showing.
                        if (pageIndex == 0) {
                            contents.clear();
                        }
                        if (result != null && result.getResultData() != null && result.getResultData().getContent() != null) {

                            List<SearchLoreResult.ResultDataBean.ContentBean> contentBeans = result.getResultData().getContent();

                            for (int i = 0; i < contentBeans.size(); i++) {
                                // Entries without data are dropped, so contents can hold fewer
                                // items than the server reported.
                                if (contentBeans.get(i).getData() != null)
                                    contents.add(contentBeans.get(i));
                            }

                            adapter.notifyDataSetChanged();

                            refreshLayout.finishRefresh();

                            // More pages are assumed only when this page came back full and the
                            // kept count differs from totalElements: with 25 in total, pages of
                            // 10, 10 and 5 give load-more, load-more, then no more data.
                            if (contentBeans.size() == pageSize && contents.size() != result.getResultData().getTotalElements()) {
                                refreshLayout.finishLoadMore();
                                // Re-enables load-more after an earlier search ended in the
                                // no-more-data state.
                                refreshLayout.resetNoMoreData();
                            } else refreshLayout.finishLoadMoreWithNoMoreData();

                        } else {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                });
        // Stored so the next startSearch event can cancel this request; refresh and load-more do
        // not cancel it.
        searchRequest = request;
        requests.add(request);
    }

    /**
     * Posts the item id as syninfoId and ignores both reply and error; the request is still
     * tracked so onDestroy can cancel it.
     */
    private void increaseTemperature(String kId) {

        Map map = new HashMap();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("syninfoId", kId);

        Disposable request = com.zhouyou.http.EasyHttp
                .post("recommendca/temperateIncrease")
                .baseUrl("https://www.service.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<SearchLoreResult>() {
                    @Override
                    public void onSuccess(SearchLoreResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                    }

                    public void handleResult(SearchLoreResult result) {
                    }
                });
        requests.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further startSearch events reaching this fragment; the loop then cancels every
        // tracked request so no callback runs against it.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        for (Disposable request : requests) {
            com.zhouyou.http.EasyHttp.cancelSubscription(request);
        }
    }
}
