/*
 * Shows user search results in a vertical list with pull-to-refresh and load-more, and lets each
 * row open a profile or toggle following. A sticky startSearch event sets the keyword, cancels the
 * previous search and fetches page 0; refresh and load-more reuse that keyword with page 0 or the
 * next page. searchUsers posts the query, and its callback either replaces or extends userList,
 * which the adapter renders in place. pageNumber is shared by the listeners and the callback,
 * which reads it when the response arrives rather than when the request was sent. Each request's
 * Disposable is kept so onDestroy can cancel them.
 */
package com.lormezo.customized.fragment.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.LoginDialogActivity;
import com.lormezo.customized.activity.home.OtherInfoActivity;
import com.lormezo.customized.base.BaseFragment;
import com.lormezo.customized.events.CEvent;
import com.lormezo.customized.result.SearchLoreResult;
import com.lormezo.customized.result.SearchUserResult;
import com.lormezo.customized.utils.ButtonUtils;
import com.lormezo.customized.utils.JfUtility;
import com.lormezo.customized.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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

public class SearchUserFragment extends BaseFragment {
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Renders userList itself, so changes to that list appear after notifyDataSetChanged.
     */
    private BaseQuickAdapter<SearchUserResult.ResultDataBean.ContentBean, BaseViewHolder> adapter;
    private List<SearchUserResult.ResultDataBean.ContentBean> userList;
    /**
     * Holds every request started here so onDestroy can cancel them together.
     */
    private List<Disposable> disposables = new ArrayList<>();
    // The last search request, cancelled when a new search starts
    private Disposable searchRequest;
    /**
     * Zero-based page sent by searchUsers; onSearchResult treats 0 as a fresh search and clears
     * the list.
     */
    private int pageNumber = 0;
    private int pageSize = 10;
    /**
     * Reused by refresh and load-more, and read at bind time to highlight nicknames.
     */
    private String keyword = "";

    @Override
    public void initData() {

    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_search_user, null);
    }

    @Override
    protected void initViews(View view) {
        // Registration happens before userList is assigned, and a sticky event can be delivered
        // during register on the main thread, which is why onEvent creates the list when it is
        // still null.
        EventBus.getDefault().register(this);
        userList = new ArrayList<>();
        xrData.setLayoutManager(new LinearLayoutManager(activity));
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.img_avatar)
                .error(R.drawable.img_avatar);
        adapter = new BaseQuickAdapter<SearchUserResult.ResultDataBean.ContentBean, BaseViewHolder>(R.layout.item_home_search_user, userList) {
            @Override
            protected void convert(BaseViewHolder viewHolder, SearchUserResult.ResultDataBean.ContentBean item) {
                if (item.getData() != null) {
                    Glide.with(activity).load(item.getData().getHeadImage()).apply(requestOptions).into((ImageView) viewHolder.getView(R.id.iv_face));
                    // getFansNum must hold a decimal integer string, because Long.parseLong throws
                    // on anything else.
                    viewHolder.setText(R.id.tv_fence, "粉丝：" + JfUtility.formatNum(Long.parseLong(item.getData().getFansNum())));
                    LinearLayout ll_attention = viewHolder.getView(R.id.ll_attention);
                    TextView tv_attention = viewHolder.getView(R.id.tv_attention);
                    TextView tv_add = viewHolder.getView(R.id.tv_add);
                    // An attention value of "0" gets the attention background with tv_add shown;
                    // any other value gets the already background and hides tv_add. getAttention
                    // must not return null.
                    if (item.getData().getAttention().equals("0")) {
                        ll_attention.setBackgroundResource(R.drawable.shape_home_attention_bg);
                        tv_attention.setText("关注");
                        tv_add.setVisibility(View.VISIBLE);
                    } else {
                        ll_attention.setBackgroundResource(R.drawable.shape_home_already_bg);
                        tv_attention.setText("已关注");
                        tv_add.setVisibility(View.GONE);
                    }
                    ll_attention.setOnClickListener(view1 -> {
                        if (JfUtility.isLogin()) {
                            // Rapid repeat taps on this view are ignored, so one gesture cannot
                            // flip the flag twice.
                            if (ButtonUtils.isFastDoubleClick(ll_attention)) {
                                return;
                            }
                            // The flag and the row flip before followUser is sent, so the row
                            // changes at once; followUser's callbacks never touch them.
                            if (item.getData().getAttention().equals("0")) {
                                item.getData().setAttention("1");
                                ll_attention.setBackgroundResource(R.drawable.shape_home_already_bg);
                                tv_attention.setText("已关注");
                                tv_add.setVisibility(View.GONE);
                            } else {
                                item.getData().setAttention("0");
                                ll_attention.setBackgroundResource(R.drawable.shape_home_attention_bg);
                                tv_attention.setText("关注");
                                tv_add.setVisibility(View.VISIBLE);
                            }
                            followUser(item.getData().getUid());
                        } else {
                            // Logged-out users get the login screen instead, and the flag stays
                            // unchanged.
                            openActivity(LoginDialogActivity.class);
                        }
                    });
                    ((TextView) viewHolder.getView(R.id.tv_nickname)).setText(StringUtil.getHighLightKeyWord(getResources().getColor(R.color.red_ff1), item.getData().getNickName(), keyword));
                }
            }
        };
        xrData.setAdapter(adapter);
        xrData.setNestedScrollingEnabled(false);
        View emptyView = getLayoutInflater().inflate(R.layout.layout_searchsumup_empty, null);
        adapter.setEmptyView(emptyView);
        adapter.setHeaderAndEmpty(true);
        // i indexes userList directly; the outer item's getId() goes to increaseTemperature, while
        // the profile screen gets the inner uid.
        adapter.setOnRecyclerViewItemClickListener((view1, i) -> {
            if (ButtonUtils.isFastDoubleClick(view1)) return;
            if (userList.get(i).getData() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", userList.get(i).getData().getUid());
                openActivity(OtherInfoActivity.class, bundle);
                increaseTemperature(userList.get(i).getId());
            }
        });
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNumber = 0;
            searchUsers(keyword);
        });
        // Load-more moves to the next page. If that request fails, onError moves it back.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageNumber++;
            searchUsers(keyword);
        });
    }

    // Sends the follow/unfollow request for the given user
    private void followUser(String attentId) {
        Map<String, Object> submit = new HashMap();
        submit.put("comm", JfUtility.getCommMap(activity));
        submit.put("attentId", attentId);

        Disposable disposable = EasyHttp.post("usera/attention")
                .baseUrl("https://www.server.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(submit))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object response) {

                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Because the subscription is sticky, the latest startSearch event is also delivered on
     * registration, so a search posted before this fragment existed still runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(CEvent.startSearch event) {
        keyword = event.content;
        if (userList == null) {
            userList = new ArrayList<>();
        }
        // Cancelling the previous search keeps a late response for the old keyword out of the new
        // list; refresh and load-more do not cancel.
        EasyHttp.cancelSubscription(searchRequest);
        pageNumber = 0;
        searchUsers(event.content);
    }

    // Reports that a search result was opened
    private void increaseTemperature(String syninfoId) {
        // The response and any error are ignored, but the Disposable is still kept so onDestroy
        // can cancel it.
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
     * Posts searchType "2" with the keyword and a page map of pageNumber and pageSize, as JSON in
     * the form field "data".
     */
    private void searchUsers(String keyword) {
        Map<String, Object> submit = new HashMap();
        submit.put("comm", JfUtility.getCommMap(getActivity()));
        submit.put("keyword", keyword);
        Map<String, Object> page = new HashMap();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        submit.put("page", page);
        submit.put("searchType", "2");
        Disposable disposable = EasyHttp.post("recommendca/searchByType")
                .baseUrl("https://www.server.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(submit))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<SearchUserResult>() {
                    @Override
                    public void onSuccess(SearchUserResult response) {
                        onSearchResult(response);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // A failed load-more asks for the same page next time.
                        if (pageNumber > 0) {
                            pageNumber--;
                        }
                        // Both indicators stop after 500 ms as failed, and the true third argument
                        // marks load-more as having no more data until a later success resets it.
                        refreshLayout.finishRefresh(500, false);
                        refreshLayout.finishLoadMore(500, false, true);
                    }

                    public void onSearchResult(SearchUserResult result) {
                        if (pageNumber == 0) {
                            userList.clear();
                        }
                        if (result != null && result.getResultData() != null && result.getResultData().getContent() != null) {
                            List<SearchUserResult.ResultDataBean.ContentBean> content = result.getResultData().getContent();
                            // Entries whose getData() is null are skipped, so userList can hold
                            // fewer items than the server returned.
                            for (int i = 0; i < content.size(); i++) {
                                if (content.get(i).getData() != null) {
                                    userList.add(content.get(i));
                                }
                            }
                            adapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh(500, true);
                            // Load-more ends on a short page or once the list reaches
                            // totalElements. With pageSize 10 and 23 in total, pages 0 and 1 bring
                            // the list to 20, and page 2 returns only 3 items, which ends it. With
                            // 20 in total, page 1 brings the list to 20 and ends it even though
                            // that page was full.
                            if (content.size() != pageSize || userList.size() == result.getResultData().getTotalElements()) {
                                refreshLayout.finishLoadMore(500, true, true);
                            } else {
                                // Clears a no-more-data state left by an earlier search or error
                                // so load-more can fire again.
                                refreshLayout.setNoMoreData(false);
                                refreshLayout.finishLoadMore(500, true, false);
                            }
                        } else {
                            // A missing body or content list is treated as success with nothing
                            // more to load.
                            refreshLayout.finishRefresh(500, true);
                            refreshLayout.finishLoadMore(500, true, true);
                        }
                    }
                });
        searchRequest = disposable;
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops startSearch events from reaching this fragment after destruction;
        // the saved requests are then cancelled so their callbacks do not run.
        EventBus.getDefault().unregister(this);
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
