/*
 * Loads a user's studied knowledge page by page into a two-column grid. refresh chooses the path
 * by the parent fragment. Under MineFragment the list loads at once. Under OtherHomepageFragment,
 * the visibility request runs first and loads the list only when study is public. pageNumber is
 * shared by refresh, load-more and the callbacks: it moves forward before a request and back when
 * a load-more fails. Each request is kept so onDestroy can cancel it. A tap opens the online or
 * the offline detail screen.
 */
package com.lormezo.customized.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.find.OfflineDetailActivity;
import com.lormezo.customized.activity.home.LoreDetailActivity;
import com.lormezo.customized.activity.home.OtherInfoActivity;
import com.lormezo.customized.base.BaseFragment;
import com.lormezo.customized.fragment.mine.MineFragment;
import com.lormezo.customized.result.MyStudyResult;
import com.lormezo.customized.result.OtherInfoResult;
import com.lormezo.customized.utils.JfUtility;
import com.lormezo.customized.view.layoutmanager.CustomGridLayoutManger;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页-学习列表: the knowledge a user studies (messagea/queryKnowledgeList), in a two-column grid.
 * Under MineFragment it is my own list; under OtherHomepageFragment it is the other user's, shown
 * only when their profile (recommendca/hisPersonInfo) has studyVisible "1", else the empty view
 * says it is not public.
 */
public class OtherStudyFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView rcvOtherStudy;
    private BaseQuickAdapter<MyStudyResult.ListBean, BaseViewHolder> adapter;
    private TextView emptyText;
    private MMKV kv;
    /**
     * Every request made is added here and cancelled in onDestroy. Nothing is removed when a
     * request finishes.
     */
    private List<Disposable> requests = new ArrayList<>();
    /**
     * Pages count from 1, ten items each.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_other_study, null);
    }

    @Override
    protected void initViews(View view) {
        kv = MMKV.defaultMMKV();
        rcvOtherStudy = view.findViewById(R.id.rcv_other_study);
        rcvOtherStudy.setLayoutManager(new CustomGridLayoutManger(activity, 2));
        adapter = new BaseQuickAdapter<MyStudyResult.ListBean, BaseViewHolder>(R.layout.item_home_other_study, null) {
            @Override
            protected void convert(BaseViewHolder helper, MyStudyResult.ListBean item) {
                // The grid cell shows the vertical cover, the title and the introduction.
                Glide.with(activity).load(item.getVerticalCover()).into((ImageView) helper.getView(R.id.iv_image));
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_sign, item.getIntroduction());
            }
        };
        // Like the sibling tabs, my own page stays blank when empty.
        if (getParentFragment().getClass() != MineFragment.class) {
            emptyText = (TextView) getLayoutInflater().inflate(R.layout.layout_other_study_empty, null);
            adapter.setEmptyView(emptyText);
            // Lets the empty view show even when the adapter has a header.
            adapter.setHeaderAndEmpty(true);
        }
        rcvOtherStudy.setAdapter(adapter);
        // Load-more starts when the list is scrolled within four items of its end.
        adapter.setPreLoadNumber(4);
        // The page number goes up before the request. The error callback steps it back, so a retry
        // asks for the same page.
        adapter.setOnLoadMoreListener(() -> {
            pageNumber++;
            loadList();
        }, rcvOtherStudy);
        adapter.setOnItemClickListener(this);
        // The first load happens here only when an OTHER_USERID is stored or the host is
        // OtherInfoActivity; otherwise it waits for an outside call to refresh.
        if (!TextUtils.isEmpty(kv.decodeString("OTHER_USERID")) || getActivity().getClass() == OtherInfoActivity.class) {
            refresh();
        }
    }

    @Override
    public void initData() {
    }

    public void refresh() {
        // Does nothing before initViews has built the adapter. With a parent of any other class,
        // nothing loads.
        if (adapter != null) {
            pageNumber = 1;
            if (getParentFragment().getClass() == MineFragment.class) {
                loadList();
            } else if (getParentFragment().getClass() == OtherHomepageFragment.class) {
                loadVisibility();
            }
        }
    }

    public void clearData() {
        if (adapter != null) {
            // Empties the grid without sending a request or changing the page number.
            adapter.setNewData(null);
        }
    }

    /**
     * The user shown on another user's page: the parent's "uid" argument, else OTHER_USERID, as
     * OtherHomepageFragment picks it.
     */
    private String otherUid() {
        Bundle args = getParentFragment().getArguments();
        // An empty "uid" argument counts as absent, so the stored OTHER_USERID is used instead.
        if (args != null && !TextUtils.isEmpty(args.getString("uid"))) {
            return args.getString("uid");
        }
        return kv.decodeString("OTHER_USERID");
    }

    private Map<String, Object> params() {
        // Every request carries the common "comm" map. otherUid is added for any parent other than
        // MineFragment. The map is sent as JSON under "data".
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        if (getParentFragment().getClass() != MineFragment.class) {
            params.put("otherUid", otherUid());
        }
        return params;
    }

    private void loadVisibility() {
        requests.add(EasyHttp.post("recommendca/hisPersonInfo")
                .baseUrl("https://api.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params()))
                .execute(new SimpleCallBack<OtherInfoResult>() {
                    @Override
                    public void onSuccess(OtherInfoResult result) {
                        // The empty text is set before the list loads, so an empty public list
                        // says none studied yet. A private list is cleared and load-more ends, so
                        // no page is requested.
                        if ("1".equals(result.getStudyVisible())) {
                            emptyText.setText("TA还没有学习过知识");
                            loadList();
                        } else {
                            emptyText.setText("TA的学习未公开");
                            adapter.setNewData(null);
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed visibility check leaves the list as it was and shows the
                        // load-more failure.
                        adapter.loadMoreFail();
                    }
                }));
    }

    private void loadList() {
        Map<String, Object> params = params();
        Map<String, Integer> page = new HashMap<>();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        // For the second page this adds {"pageNumber":2,"pageSize":10} next to comm and otherUid.
        params.put("page", page);
        requests.add(EasyHttp.post("messagea/queryKnowledgeList")
                .baseUrl("https://www.studyapp.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<MyStudyResult>() {
                    @Override
                    public void onSuccess(MyStudyResult result) {
                        // A null list from the server is treated as an empty page.
                        List<MyStudyResult.ListBean> list = result.getList() == null ? new ArrayList<>() : result.getList();
                        // Page 1 replaces the grid, as after a refresh; later pages append to it.
                        if (pageNumber == 1) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        // Paging stops on an empty page or when the last page is reached: with
                        // pages 3, page 3 ends it.
                        if (list.isEmpty() || pageNumber >= result.getPages()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed load-more asks for the same page on retry.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        adapter.loadMoreFail();
                    }
                }));
    }

    /**
     * Online knowledge opens its detail {loreId, bid}; offline ("isOffLine" "1") its offline
     * detail {kid}, as MyStudyActivity does.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the item from the adapter field instead of the callback parameter of the same
        // name.
        MyStudyResult.ListBean item = this.adapter.getData().get(position);
        Bundle bundle = new Bundle();
        if ("1".equals(item.getIsOffLine())) {
            bundle.putString("kid", item.getKid());
            openActivity(OfflineDetailActivity.class, bundle);
        } else {
            bundle.putString("loreId", item.getKid());
            bundle.putString("bid", item.getBid());
            openActivity(LoreDetailActivity.class, bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels each stored request so no callback touches the views after the fragment is
        // destroyed.
        for (Disposable request : requests) {
            EasyHttp.cancelSubscription(request);
        }
    }
}
