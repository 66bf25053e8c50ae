/*
 * Shows a paged grid of liked items three columns wide, and opens the player when one is tapped.
 * Which list it loads depends on the parent fragment. Inside OtherHomepageFragment it asks for
 * another user's likes, identified by OTHER_USERID in MMKV; inside MineFragment it asks for the
 * current user's own likes. initViews builds the adapter and calls refresh when a user id is
 * stored or the host is OtherInfoActivity. refresh starts again at page 1 and load-more moves to
 * the next page, both through loadData, whose callbacks either replace or append the adapter data.
 * Each request is kept in disposables so it can be cancelled.
 */
package com.lormezo.customized.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.home.OtherInfoActivity;
import com.lormezo.customized.activity.home.SvideoPlayActivity;
import com.lormezo.customized.base.BaseFragment;
import com.lormezo.customized.fragment.mine.MineFragment;
import com.lormezo.customized.result.OtherWorkResult;
import com.lormezo.customized.utils.JfUtility;
import com.lormezo.customized.view.layoutmanager.CustomGridLayoutManger;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页-喜欢列表
 */
public class OtherLikeFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rcv_other_like)
    RecyclerView rcvOtherLike;

    /**
     * Holds the loaded rows; it stays null until initViews, which is why refresh and clearData
     * check it first.
     */
    private BaseQuickAdapter<OtherWorkResult.ListBean, BaseViewHolder> adapter;
    /**
     * The 1-based page that the next or current request asks for; load-more raises it before the
     * request and a failure lowers it again.
     */
    private int pageNumber = 1;
    /**
     * Twelve items fill four rows of the three-column grid.
     */
    private int pageSize = 12;
    /**
     * Grows with each request and is emptied only by refresh, so onDestroy cancels every request
     * made since the last refresh.
     */
    private List<Disposable> disposables = new ArrayList<>();
    private MMKV kv;
    /**
     * Set by loadData to the endpoint in use and passed to the player, so the player can keep
     * paging the same list.
     */
    public String postUrl;

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated without a parent, so the layout's root layout parameters are not applied here.
        return inflater.inflate(R.layout.fragment_other_like, null);
    }

    @Override
    protected void initViews(View view) {
        kv = MMKV.defaultMMKV();
        // The second argument gives three columns, to match pageSize.
        rcvOtherLike.setLayoutManager(new CustomGridLayoutManger(activity, 3));
        adapter = new BaseQuickAdapter<OtherWorkResult.ListBean, BaseViewHolder>(R.layout.item_home_other_like, null) {
            @Override
            protected void convert(BaseViewHolder helper, OtherWorkResult.ListBean item) {
                // A null row is left unbound. The praise count is parsed as a long before
                // formatting, so it must be a numeric string.
                if (item != null) {
                    Glide.with(activity).load(item.getStaticCover())
                            .into((ImageView) helper.getView(R.id.iv_image));
                    ((TextView) helper.getView(R.id.tv_like_num)).setText(JfUtility.formatNum(Long.parseLong(item.getPraiseNum())));
                    ((TextView) helper.getView(R.id.tv_title)).setText(item.getTitle());
                }
            }
        };
        rcvOtherLike.setAdapter(adapter);
        // Load-more fires when four items are left before the end of the list.
        adapter.setPreLoadNumber(4);
        adapter.setOnLoadMoreListener(() -> {
            pageNumber++;
            loadData();
        }, rcvOtherLike);
        // The empty-state view is only set when the host is not MineFragment; setHeaderAndEmpty
        // keeps any header visible together with the empty view.
        if (getParentFragment().getClass() != MineFragment.class) {
            View emptyView = getLayoutInflater().inflate(R.layout.layout_other_like_empty, null);
            adapter.setEmptyView(emptyView);
            adapter.setHeaderAndEmpty(true);
        }
        adapter.setOnItemClickListener(this);
        String userId = kv.decodeString("OTHER_USERID");
        // With no stored other-user id the first load waits for an explicit refresh, unless the
        // host activity is OtherInfoActivity.
        if (!TextUtils.isEmpty(userId) || getActivity().getClass() == OtherInfoActivity.class) {
            refresh();
        }
    }

    public void refresh() {
        if (adapter != null) {
            // Resetting to page 1 makes the result replace the list instead of being appended to
            // it; a later page still in flight is cancelled, so it cannot land as page 1.
            for (Disposable disposable : disposables) {
                EasyHttp.cancelSubscription(disposable);
            }
            disposables.clear();
            pageNumber = 1;
            loadData();
        }
    }

    /**
     * Empties the visible list without touching pageNumber or any request in flight.
     */
    public void clearData() {
        if (adapter != null) {
            adapter.setNewData(null);
        }
    }

    /**
     * getParentFragment is called without a null check, so this fragment must be nested in a
     * parent fragment. With any parent other than these two, nothing loads and postUrl keeps its
     * old value.
     */
    private void loadData() {
        if (getParentFragment().getClass() == OtherHomepageFragment.class) {
            postUrl = "recommendca/hisEnjoy";
            loadHisEnjoy();
        } else if (getParentFragment().getClass() == MineFragment.class) {
            postUrl = "usera/personalLike";
            loadPersonalLike();
        }
    }

    private void loadHisEnjoy() {
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        Map<String, Integer> page = new HashMap<>();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        params.put("page", page);
        // The target user is read from MMKV on every request, so a stored id that changes between
        // pages changes whose likes are appended.
        params.put("otherUid", kv.decodeString("OTHER_USERID"));

        Disposable disposable = EasyHttp.post("recommendca/hisEnjoy")
                .baseUrl("https://api.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<OtherWorkResult>() {
                    @Override
                    public void onSuccess(OtherWorkResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed request, page 1 included, is shown as a failed load-more, and
                        // the page is rolled back, so the retry asks for the same page again.
                        pageNumber--;
                        adapter.loadMoreFail();
                    }

                    // Page 1 replaces the list and may scroll to the top; later pages append.
                    // Loading ends when a page comes back empty or pageNumber reaches the page
                    // count: with 3 pages, page 3 calls loadMoreEnd and page 2 calls
                    // loadMoreComplete.
                    public void handleResult(OtherWorkResult result) {
                        List<OtherWorkResult.ListBean> list = result.getList();
                        if (pageNumber == 1) {
                            adapter.setNewData(list);
                            scrollToTopIfUserChanged();
                        } else {
                            adapter.addData(list);
                        }
                        if (list.size() == 0 || pageNumber >= result.getPages()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Scrolls to the top only when the user shown now differs from the last one stored; the
     * empty-string default makes the first shown user count as a change. The current id is then
     * saved for the next comparison.
     */
    private void scrollToTopIfUserChanged() {
        if (!kv.decodeString("COURSE_LAST_USERID", "").equals(kv.decodeString("OTHER_USERID"))) {
            rcvOtherLike.scrollToPosition(0);
        }
        kv.encode("COURSE_LAST_USERID", kv.decodeString("OTHER_USERID"));
    }

    /**
     * Same paging and result handling as loadHisEnjoy, except that it sends no otherUid and never
     * resets the scroll position.
     */
    private void loadPersonalLike() {
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        Map<String, Integer> page = new HashMap<>();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        params.put("page", page);

        Disposable disposable = EasyHttp.post("usera/personalLike")
                .baseUrl("https://api.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<OtherWorkResult>() {
                    @Override
                    public void onSuccess(OtherWorkResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        pageNumber--;
                        adapter.loadMoreFail();
                    }

                    public void handleResult(OtherWorkResult result) {
                        List<OtherWorkResult.ListBean> list = result.getList();
                        if (pageNumber == 1) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        if (list.size() == 0 || pageNumber >= result.getPages()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void initData() {}

    /**
     * Only rows with a vid open the player. It gets the whole adapter list, the current page state
     * and postUrl so it can show neighbouring items and load more, and "oneself" is set to "1"
     * when the list is the user's own.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<OtherWorkResult.ListBean> datas = adapter.getData();
        if (datas.get(position) != null && !TextUtils.isEmpty(datas.get(position).getVid())) {
            Bundle params = new Bundle();
            if (getParentFragment().getClass() == MineFragment.class) {
                params.putString("oneself", "1");
            }
            params.putString("vid", datas.get(position).getVid());
            params.putSerializable("datas", (Serializable) datas);
            params.putInt("pageNumber", pageNumber);
            params.putInt("pageSize", pageSize);
            params.putInt("position", position);
            params.putString("postUrl", postUrl);
            openActivity(SvideoPlayActivity.class, params);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the requests still held, so their callbacks do not touch the adapter after the
        // fragment is destroyed.
        super.onDestroy();
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
