/*
 * Shows a paged, two-column list of knowledge items, either for another user (whose id is stored
 * under the MMKV key OTHER_USERID) or for the current user, chosen by the class of the parent
 * fragment. initViews builds the adapter and its load-more hook, and may start the first load.
 * refresh cancels pending requests and resets to page 1, and loadData routes to one of two POST
 * requests. Their callbacks replace the list on page 1 and append on later pages. The shared
 * pageNumber field is advanced before each load-more request and stepped back on error, and every
 * request handle is kept in disposables so refresh and onDestroy can cancel it.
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
import com.lormezo.customized.activity.home.LoreDetailActivity;
import com.lormezo.customized.activity.home.OtherInfoActivity;
import com.lormezo.customized.base.BaseFragment;
import com.lormezo.customized.fragment.mine.MineFragment;
import com.lormezo.customized.result.OtherLoreResult;
import com.lormezo.customized.utils.JfUtility;
import com.lormezo.customized.view.layoutmanager.CustomGridLayoutManger;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherLoreFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rcv_other_lore)
    RecyclerView rcvOtherLore;
    /**
     * Handles of requests started by loadHisKnowledge and loadPersonalKnowledge; refresh cancels
     * them and empties the list, while onDestroy only cancels them.
     */
    private List<Disposable> disposables = new ArrayList<>();
    private BaseQuickAdapter<OtherLoreResult.ListBean, BaseViewHolder> loreAdapter;
    private MMKV kv;
    /**
     * 1-based page sent to the server; page 1 makes a callback replace the adapter data, and any
     * higher page makes it append.
     */
    private int pageNumber = 1;
    /**
     * Items asked for per page, sent next to pageNumber inside the "page" map.
     */
    private int pageSize = 10;

    @Override
    public void initData() {
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_other_lore, null);
    }

    @Override
    protected void initViews(View view) {
        kv = MMKV.defaultMMKV();
        // Two items per row.
        rcvOtherLore.setLayoutManager(new CustomGridLayoutManger(activity, 2));
        // The adapter starts with no data; items arrive only through setNewData or addData in the
        // request callbacks.
        loreAdapter = new BaseQuickAdapter<OtherLoreResult.ListBean, BaseViewHolder>(R.layout.item_home_other_lore, null) {
            @Override
            protected void convert(BaseViewHolder helper, OtherLoreResult.ListBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, OtherLoreResult.ListBean item) {
                // Only the first of the semicolon-separated cover URLs is shown; for "a.jpg;b.jpg"
                // only a.jpg is loaded.
                String cover = item.getLateralCover().split(";")[0];
                Glide.with(activity).load(cover).into(((ImageView) helper.getView(R.id.iv_image)));
                ((TextView) helper.getView(R.id.tv_title)).setText(item.getTitle());
                ((TextView) helper.getView(R.id.tv_sign)).setText(item.getIntroduction());
                ((TextView) helper.getView(R.id.tv_rmk)).setText("喜欢 " + JfUtility.formatNum(Long.parseLong(item.getPraiseNum())) + "·评论 " + JfUtility.formatNum(Long.parseLong(item.getCommentNum())) + "·播放 " + JfUtility.formatNum(Long.parseLong(item.getWatchNum())));
                ImageView audio = helper.getView(R.id.iv_audio);
                // Type "2" shows the audio icon and any other type hides it, which also resets a
                // recycled row that showed it before.
                if (item.getType().equals("2")) audio.setVisibility(View.VISIBLE);
                else audio.setVisibility(View.GONE);
            }
        };
        // The empty placeholder, kept visible together with headers, is set only when the host is
        // not MineFragment.
        if (getParentFragment().getClass() != MineFragment.class) {
            View empty = getLayoutInflater().inflate(R.layout.layout_other_other_lore_empty, null);
            loreAdapter.setEmptyView(empty);
            loreAdapter.setHeaderAndEmpty(true);
        }
        rcvOtherLore.setAdapter(loreAdapter);
        // Load-more fires when four items remain below the visible end of the list.
        loreAdapter.setPreLoadNumber(4);
        loreAdapter.setOnLoadMoreListener(() -> {
            // The page number is advanced before the request; a failed request rolls it back, so
            // the retry asks for the same page.
            pageNumber++;
            loadData();
        }, rcvOtherLore);
        loreAdapter.setOnItemClickListener(this);
        // The first load runs only if an other-user id is stored or the host activity is
        // OtherInfoActivity; otherwise the list waits for an outside call to refresh.
        if (!TextUtils.isEmpty(kv.decodeString("OTHER_USERID")) || getActivity().getClass() == OtherInfoActivity.class) {
            refresh();
        }
    }

    public void refresh() {
        // loreAdapter is null until initViews runs, so an earlier call does nothing.
        if (loreAdapter != null) {
            // A later page still in flight is cancelled, so it cannot land as page 1.
            for (Disposable sub : disposables) {
                EasyHttp.cancelSubscription(sub);
            }
            disposables.clear();
            pageNumber = 1;
            loadData();
        }
    }

    public void clearData() {
        if (loreAdapter != null) {
            // Empties the list but leaves pageNumber unchanged; the next refresh sets it back to
            // 1.
            loreAdapter.setNewData(null);
        }
    }

    private void loadData() {
        // The parent fragment's class picks the endpoint; for any other parent class no request is
        // made.
        if (getParentFragment().getClass() == OtherHomepageFragment.class) {
            loadHisKnowledge();
        } else if (getParentFragment().getClass() == MineFragment.class) {
            loadPersonalKnowledge();
        }
    }

    private void loadHisKnowledge() {
        Map<String, Object> params = new HashMap<>();
        // The body is one "data" form field holding JSON with comm, page and otherUid; for the
        // second page, page is {"pageNumber":2,"pageSize":10}.
        params.put("comm", JfUtility.getCommMap(getActivity()));
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageNumber", pageNumber);
        pageMap.put("pageSize", pageSize);
        params.put("page", pageMap);
        params.put("otherUid", kv.decodeString("OTHER_USERID"));
        Disposable loreSub = EasyHttp.post("recommendca/hisKnowledge")
                .baseUrl("https://www.api.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<OtherLoreResult>() {
                    @Override
                    public void onSuccess(OtherLoreResult response) {
                        handleResult(response);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Undoes the increment made by the load-more listener; loadMoreFail puts
                        // the adapter's footer into its failed state.
                        pageNumber--;
                        loreAdapter.loadMoreFail();
                    }

                    public void handleResult(OtherLoreResult result) {
                        if (result != null) {
                            List<OtherLoreResult.ListBean> items = result.getList();
                            // Only a first-page result may reset the scroll position, because a
                            // new user's list is being shown from the start.
                            if (pageNumber == 1) {
                                loreAdapter.setNewData(items);
                                resetScrollIfUserChanged();
                            } else {
                                loreAdapter.addData(items);
                            }
                            // Loading stops on an empty page or once pageNumber reaches the
                            // server's page count; with getPages() of 3, page 2 calls
                            // loadMoreComplete and page 3 calls loadMoreEnd.
                            if (items.size() == 0 || pageNumber >= result.getPages()) {
                                loreAdapter.loadMoreEnd();
                            } else {
                                loreAdapter.loadMoreComplete();
                            }
                        }
                    }
                });
        // Stored so refresh and onDestroy can cancel this request.
        disposables.add(loreSub);
    }

    private void loadPersonalKnowledge() {
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageNumber", pageNumber);
        pageMap.put("pageSize", pageSize);
        params.put("page", pageMap);
        // Same body as loadHisKnowledge without otherUid, sent to the current user's endpoint;
        // results are handled the same way except that the scroll position is never reset.
        Disposable loreSub = EasyHttp.post("usera/personalKnowledge")
                .baseUrl("https://www.api.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<OtherLoreResult>() {
                    @Override
                    public void onSuccess(OtherLoreResult response) {
                        handleResult(response);
                    }

                    @Override
                    public void onError(ApiException e) {
                        pageNumber--;
                        loreAdapter.loadMoreFail();
                    }

                    public void handleResult(OtherLoreResult result) {
                        List<OtherLoreResult.ListBean> items = result.getList();
                        if (pageNumber == 1) {
                            loreAdapter.setNewData(items);
                        } else {
                            loreAdapter.addData(items);
                        }
                        if (items.size() == 0 || pageNumber >= result.getPages()) {
                            loreAdapter.loadMoreEnd();
                        } else {
                            loreAdapter.loadMoreComplete();
                        }
                    }
                });
        disposables.add(loreSub);
    }

    /* when the last shown user's id doesn't match the current user's id,
    reset the list scroll to its top */
    private void resetScrollIfUserChanged() {
        // The empty-string default keeps equals from being called on null, so a first load with no
        // stored id always scrolls to the top.
        if (!kv.decodeString("COURSE_LAST_USERID", "").equals(kv.decodeString("OTHER_USERID"))) {
            rcvOtherLore.scrollToPosition(0);
        }
        // Records the user just shown, so the next first-page load compares against it.
        kv.encode("COURSE_LAST_USERID", kv.decodeString("OTHER_USERID"));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's data list; the item's kid is passed as "loreId" and its
        // bid as "bid".
        List<OtherLoreResult.ListBean> items = adapter.getData();
        Bundle bundle = new Bundle();
        bundle.putString("loreId", items.get(position).getKid());
        bundle.putString("bid", items.get(position).getBid());
        openActivity(LoreDetailActivity.class, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still running so their callbacks no longer reach the adapter after the
        // fragment is destroyed.
        for (Disposable sub : disposables) {
            EasyHttp.cancelSubscription(sub);
        }
    }
}
