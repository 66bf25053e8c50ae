/*
 * Lists one teacher's knowledge items in a two-column grid, ten per page, and opens
 * LoreDetailActivity for a tapped item. initData reads teacherId, initViews builds the adapter and
 * its empty view, initListeners wires paging and item clicks, and initEvents asks for page 1.
 * pageNumber is shared by the load-more listener, loadLore and its callbacks: the listener raises
 * it before a request and onError lowers it again after a failed later page. The pending request
 * is kept so that onDestroy can cancel it.
 */
package com.lormezo.customized.activity.home;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.result.OtherLoreResult;
import com.lormezo.customized.utils.JfUtility;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A teacher's knowledge ("TA的知识"), opened from a video's knowledge button: the rows of a
 * user's homepage knowledge tab for the extra teacherId. OtherLoreFragment picks its source
 * from its parent fragment, so this screen asks recommendca/hisKnowledge itself.
 */
public class LoreActivity extends BaseActivity {

    /**
     * Starts with no data; the first page's answer fills it through setNewData and later pages
     * append to it.
     */
    private BaseQuickAdapter<OtherLoreResult.ListBean, BaseViewHolder> adapter;
    private RecyclerView rcvLore;
    private String teacherId;
    /**
     * 1-based number of the page last asked for; the load-more listener raises it before loadLore
     * runs.
     */
    private int pageNumber = 1;
    /**
     * Only the latest request is kept, so onDestroy cancels that one.
     */
    private Disposable request;

    @Override
    public void initData() {
        setContentView(R.layout.activity_lore);
        teacherId = getIntent().getStringExtra("teacherId");
    }

    @Override
    public void initViews() {
        rcvLore = findViewById(R.id.rcv_lore);
        // Two items per row.
        rcvLore.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new BaseQuickAdapter<OtherLoreResult.ListBean, BaseViewHolder>(R.layout.item_home_other_lore, null) {
            @Override
            protected void convert(BaseViewHolder helper, OtherLoreResult.ListBean item) {
                // As on the homepage: the first of the ';'-joined covers, and the audio badge for type "2".
                Glide.with(LoreActivity.this).load(item.getLateralCover().split(";")[0]).apply(RequestOptions.errorOf(R.drawable.search_error)).into((ImageView) helper.getView(R.id.iv_image));
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_sign, item.getIntroduction());
                // Each count string is parsed as a long and shortened by formatNum, and the
                // praise, comment and watch counts are joined with '·'.
                helper.setText(R.id.tv_rmk, "喜欢 " + JfUtility.formatNum(Long.parseLong(item.getPraiseNum())) + "·评论 " + JfUtility.formatNum(Long.parseLong(item.getCommentNum())) + "·播放 " + JfUtility.formatNum(Long.parseLong(item.getWatchNum())));
                helper.getView(R.id.iv_audio).setVisibility("2".equals(item.getType()) ? View.VISIBLE : View.GONE);
            }
        };
        TextView empty = new TextView(this);
        empty.setText("TA还没有发布知识");
        empty.setGravity(Gravity.CENTER);
        empty.setTextColor(getResources().getColor(R.color.black_8b));
        // Shown by the adapter while it has no rows, for example when the first page comes back
        // empty.
        adapter.setEmptyView(empty);
        rcvLore.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        // Load-more fires when the grid gets within four items of its end, before the user reaches
        // the last row.
        adapter.setPreLoadNumber(4);
        adapter.setOnLoadMoreListener(() -> {
            // The page number rises first so that loadLore asks for the next page; onError takes
            // it back if the request fails.
            pageNumber++;
            loadLore();
        }, rcvLore);
        adapter.setOnItemClickListener((a, view, position) -> {
            Bundle bundle = new Bundle();
            // The tapped row's kid and bid become LoreDetailActivity's loreId and bid extras.
            bundle.putString("loreId", adapter.getData().get(position).getKid());
            bundle.putString("bid", adapter.getData().get(position).getBid());
            openActivity(LoreDetailActivity.class, bundle);
        });
    }

    @Override
    public void initEvents() {
        // The first load asks for page 1, since pageNumber starts there.
        loadLore();
    }

    private void loadLore() {
        // The body is sent as one JSON string in the data field, holding comm, page (pageNumber,
        // pageSize 10) and otherUid.
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        Map<String, Object> page = new HashMap<>();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", 10);
        params.put("page", page);
        params.put("otherUid", teacherId);
        request = EasyHttp.post("recommendca/hisKnowledge")
                .baseUrl("https://www.api.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<OtherLoreResult>() {
                    @Override
                    public void onSuccess(OtherLoreResult result) {
                        List<OtherLoreResult.ListBean> items = result.getList();
                        // Page 1 replaces the adapter's data, so a first load starts clean; every
                        // later page is appended.
                        if (pageNumber == 1) adapter.setNewData(items);
                        else adapter.addData(items);
                        // Paging stops on an empty page or once pageNumber reaches pages; for
                        // example, with 3 pages, the answer for page 3 ends load-more.
                        if (items.isEmpty() || pageNumber >= result.getPages()) adapter.loadMoreEnd();
                        else adapter.loadMoreComplete();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed load-more asks for the same page on retry.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        // Marks the load-more footer as failed, so the same page can be asked for
                        // again.
                        adapter.loadMoreFail();
                        showToast(e.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the pending request, if there is one, so no callback runs after the screen has
        // closed.
        EasyHttp.cancelSubscription(request);
    }
}
