/*
 * Shows search results for a fixed searchType in a two-column grid with pull-to-refresh and
 * paging. A sticky EventBus event supplies the keyword and starts page 0, and the refresh and
 * load-more listeners reuse that keyword, either resetting pageIndex or advancing it.
 * requestSearch posts the keyword and page as JSON, and its callback fills loreList for the
 * adapter, clearing the list first for page 0. Tapping an item opens LoreDetailActivity and sends
 * a separate request keyed by the item's id. Every request handle is kept until onDestroy.
 */
package com.lormezo.tongyingtongnian.fragment.search;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.h;
import com.github.library.b_2;
import com.github.library.c_2;
import com.google.gson.Gson;
import com.lormezo.tongyingtongnian.R;
import com.lormezo.tongyingtongnian.activity.home.LoreDetailActivity;
import com.lormezo.tongyingtongnian.base.BaseFragment;
import com.lormezo.tongyingtongnian.events.CEvent;
import com.lormezo.tongyingtongnian.result.SearchLoreResult;
import com.lormezo.tongyingtongnian.utils.ButtonUtils;
import com.lormezo.tongyingtongnian.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouyou.http.a_2;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchLoreFragment extends BaseFragment implements b_2.a {
  @BindView(R.id.xr_data)
  RecyclerView xrData;
  @BindView(R.id.refreshLayout)
  SmartRefreshLayout refreshLayout;

  private b_2<SearchLoreResult.ResultDataBean.ContentBean, c_2> loreAdapter;
  private List<SearchLoreResult.ResultDataBean.ContentBean> loreList;
  /**
   * Gains one entry for each search or temperature request and is read only in onDestroy.
   */
  private List<io.reactivex.b.b> disposables = new ArrayList<>();
  /**
   * Zero-based page number sent as pageNumber. A new search and a refresh set it to 0, and
   * load-more increments it.
   */
  private int pageIndex = 0;
  private int pageSize = 10;
  /**
   * Last keyword received from a search event. It is empty until an event arrives, and refresh and
   * load-more reuse it.
   */
  private String keyword = "";

  @Override
  public void onVisibleLazy() {
  }

  @Override
  public View createView(LayoutInflater inflater) {
    return inflater.inflate(R.layout.fragment_search_lore, null);
  }

  @Override
  protected void initViews(View view) {
    // Registration delivers any sticky CEvent.startSearch already posted, so onEvent can run here,
    // before loreList and the adapter below are created.
    EventBus.getDefault().register(this);
    loreList = new ArrayList<>();

    xrData.setLayoutManager(new GridLayoutManager(context, 2));
    com.bumptech.glide.f.d requestOptions = new com.bumptech.glide.f.d().b(h.d);
    loreAdapter = new b_2<SearchLoreResult.ResultDataBean.ContentBean, c_2>(R.layout.item_lore, loreList) {
      @Override
      protected void a(c_2 helper, SearchLoreResult.ResultDataBean.ContentBean item) {
        if (item.getData() != null) {
          // Only the first entry of a semicolon-separated cover list is loaded; for example "
          // a.jpg;b.jpg" gives "a.jpg".
          String url = item.getData().getLateralCover().split(";")[0].trim();
          com.bumptech.glide.c_2.a(SearchLoreFragment.this.context).a(url).a(requestOptions).a((ImageView) helper.a(R.id.iv_image));
          helper.a(R.id.tv_title, item.getData().getTitle());
          helper.a(R.id.tv_rmk, item.getData().getIntroduction());
          // Each of the three count strings goes through Long.parseLong, so it must be a plain
          // integer string or binding throws NumberFormatException. The parsed values are then
          // formatted and joined after the like, comment and play labels.
          helper.a(R.id.tv_rmk2, "喜欢 " + JfUtility.formatNum(Long.parseLong(item.getData().getPraiseNum()))
                  + " · 评论 " + JfUtility.formatNum(Long.parseLong(item.getData().getCommentNum()))
                  + " · 播放 " + JfUtility.formatNum(Long.parseLong(item.getData().getWatchNum())));
          TextView textView = (TextView) helper.a(R.id.tv_audio);
          // tv_audio is shown only for type "2" and set to GONE for any other type, so a recycled
          // cell never keeps a stale visibility.
          if (item.getData().getType().equals("2")) {
            textView.setVisibility(View.VISIBLE);
          } else {
            textView.setVisibility(View.GONE);
          }
        }
      }
    };
    xrData.setAdapter(loreAdapter);
    View emptyView = getLayoutInflater().inflate(R.layout.layout_searchsumup_empty, null);
    loreAdapter.d(emptyView);
    loreAdapter.a(true);
    loreAdapter.a(this);

    // Pull-to-refresh restarts from page 0 with the stored keyword, and handleResult clears
    // loreList whenever pageIndex is 0.
    refreshLayout.a((com.scwang.smartrefresh.layout.b.d) refreshlayout -> {
      pageIndex = 0;
      requestSearch(keyword);
    });
    // Load-more advances the page before requesting, so pages 0, 1 and 2 are fetched in turn.
    refreshLayout.a((com.scwang.smartrefresh.layout.b.b) refreshlayout -> {
      pageIndex++;
      requestSearch(keyword);
    });
  }

  @Override
  public void a(View view, int position) {
    if (ButtonUtils.isFastDoubleClick(view)) {
      return;
    }
    if (loreList.get(position).getData() != null) {
      Bundle b = new Bundle();
      b.putString("loreId", loreList.get(position).getData().getKid());
      b.putString("bid", loreList.get(position).getData().getBid());
      openActivity(LoreDetailActivity.class, b);
      increaseTemperature(loreList.get(position).getId());
    }
  }

  /**
   * Because the subscription is sticky, a search posted before this fragment registered is still
   * received. Each event replaces the keyword and reloads from page 0.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onEvent(CEvent.startSearch content) {
    keyword = content.content;
    // loreList can still be null when the sticky event arrives during registration in initViews.
    if (loreList == null) {
      loreList = new ArrayList<>();
    }
    pageIndex = 0;
    requestSearch(content.content);
  }

  private void requestSearch(String content) {
    // The body goes out as one field named data, holding JSON shaped like {comm, keyword,
    // page:{pageNumber, pageSize}, searchType:"5"}.
    Map<String, Object> params = new HashMap<>();
    params.put("comm", JfUtility.getCommMap(getActivity()));
    params.put("keyword", content);
    Map<String, Object> pageMap = new HashMap<>();
    pageMap.put("pageNumber", pageIndex);    // 当前页面
    pageMap.put("pageSize", pageSize);       // 每页数据大小
    params.put("page", pageMap);
    params.put("searchType", "5");
    io.reactivex.b.b disposable = ((com.zhouyou.http.request.b) a_2.a("recommendca/searchByType")
            .a("https://www.app.example/timeKnowledge/")
            .a(CacheMode.NO_CACHE).b("data", new Gson().toJson(params)))
            .a(new com.zhouyou.http.b.d<SearchLoreResult>() {
              @Override
              public void onSuccess(SearchLoreResult res) {
                handleResult(res);
              }

              @Override
              public void onError(ApiException e) {
                // Shows the error message and makes the same two refreshLayout calls as a success,
                // but with false, leaving loreList unchanged.
                SearchLoreFragment.this.showMessage(e.getMessage());
                refreshLayout.a(500, false);
                refreshLayout.a(500, false, true);
              }

              public void handleResult(SearchLoreResult result) {
                // Page 0 replaces the list's contents, and later pages append to it.
                if (pageIndex == 0) {
                  loreList.clear();
                }
                if (result != null && result.getResultData() != null
                        && result.getResultData().getContent() != null) {
                  List<SearchLoreResult.ResultDataBean.ContentBean> data = result.getResultData().getContent();
                  for (int i = 0; i < data.size(); i++) {
                    // Entries without data are dropped, so loreList holds only items that the
                    // binder and the click handler can use.
                    if (data.get(i).getData() != null) {
                      loreList.add(data.get(i));
                    }
                  }
                  loreAdapter.notifyDataSetChanged();
                  refreshLayout.a(500, true);
                  // The third argument is false only when a full page came back and the list size
                  // still differs from totalElements. For example, with 23 in total, the two pages
                  // of 10 take this branch and the final page of 3 goes to the else branch.
                  if (data.size() == pageSize && loreList.size() != result.getResultData().getTotalElements()) {
                    refreshLayout.h(false);
                    refreshLayout.a(500, true, false);
                  } else {
                    refreshLayout.a(500, true, true);
                  }
                } else {
                  // A null result or missing content leaves loreList as it stands, cleared if this
                  // was page 0, and takes the same path as a final page.
                  refreshLayout.a(500, true);
                  refreshLayout.a(500, true, true);
                }
              }
            });
    disposables.add(disposable);
  }

  /**
   * Posts the item id as syninfoId and ignores both the response and any error.
   */
  private void increaseTemperature(String loreId) {
    Map<String, Object> params = new HashMap<>();
    params.put("comm", JfUtility.getCommMap(getActivity()));
    params.put("syninfoId", loreId);
    io.reactivex.b.b disposable = ((com.zhouyou.http.request.b) a_2.a("recommendca/temperateIncrease")
            .a("https://www.app.example/timeKnowledge/")
            .a(CacheMode.NO_CACHE).b("data", new Gson().toJson(params)))
            .a(new com.zhouyou.http.b.d<SearchLoreResult>() {
              @Override
              public void onSuccess(SearchLoreResult res) {
                handleResult(res);
              }

              @Override
              public void onError(ApiException e) {
              }

              public void handleResult(SearchLoreResult result) {
              }
            });
    disposables.add(disposable);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    for (io.reactivex.b.b disposable : disposables) {
      a_2.a(disposable);
    }
  }
}
