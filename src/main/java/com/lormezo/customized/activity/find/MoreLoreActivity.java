/*
 * Shows a two-column, paged grid of knowledge entries loaded from the
 * discoverca/knowledgeSelectionPage endpoint, and opens LoreDetailActivity for a tapped entry.
 * Setup is split across hooks: initData sets the layout, initViews builds the adapter and pull
 * listeners, and initEvents starts the first load. The pull listeners change pageNumber before
 * calling loadData, and the response callback reads that same field to decide whether to replace
 * or append. The items list is the adapter's own data, so each change to it is followed by a
 * notify call. Every request's Disposable is stored so onDestroy can cancel it.
 */
package com.lormezo.customized.activity.find;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.home.LoreDetailActivity;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.result.FindMoreLoreResult;
import com.lormezo.customized.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreLoreActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<FindMoreLoreResult.ListBean, BaseViewHolder> adapter;
    /**
     * Same instance the adapter renders, created in initViews; onItemClick indexes it by adapter
     * position.
     */
    private List<FindMoreLoreResult.ListBean> items;
    /**
     * Grows by one handle per request; onDestroy cancels them all so no callback runs against a
     * destroyed activity.
     */
    private List<Disposable> disposables=new ArrayList<>();
    /**
     * 1-based page index sent to the server; set to 1 on refresh and incremented before each
     * load-more request.
     */
    private int pageNumber=1;
    /**
     * Also the "full page" threshold: a response with fewer entries than this ends paging.
     */
    private int pageSize=10;

    @Override
    public void initData() {
        setContentView(R.layout.activity_more_lore);
    }

    @Override
    public void initViews() {
        items=new ArrayList<>();
        rcvData.setLayoutManager(new GridLayoutManager(this,2));
        // Passing items in means adding to or clearing items changes what the adapter shows once
        // it is notified.
        adapter=new BaseQuickAdapter<FindMoreLoreResult.ListBean, BaseViewHolder>(R.layout.item_lore,items) {
            @Override
            protected void convert(BaseViewHolder helper, FindMoreLoreResult.ListBean item) {
                // Only the first semicolon-separated entry of lateralCover is loaded, trimmed;
                // e.g. "a.jpg; b.jpg" loads "a.jpg".
                Glide.with(MoreLoreActivity.this).load(item.getLateralCover().split(";")[0].trim())
                        .into((ImageView)helper.getView(R.id.iv_image));
                helper.setText(R.id.tv_title,item.getTitle());
                helper.setText(R.id.tv_rmk,item.getIntroduction());
                // Praise and watch counts must be numeric strings or Long.parseLong throws; a null
                // or empty comment count is read as 0. Each count is passed through
                // JfUtility.formatNum and the three results are joined into one string.
                String num=""+ JfUtility.formatNum(Long.parseLong(item.getPraiseNum()))+""+JfUtility.formatNum(Long.parseLong(TextUtils.isEmpty(item.getCommentNum())?"0":item.getCommentNum()))+""+JfUtility.formatNum(Long.parseLong(item.getWatchNum()));
                helper.setText(R.id.tv_rmk2,num);
                TextView tvAudio=helper.getView(R.id.tv_audio);
                // Type "1" hides the audio marker and any other value shows it; getType() must not
                // return null here.
                if(item.getType().equals("1")){
                    tvAudio.setVisibility(View.GONE);
                }else{
                    tvAudio.setVisibility(View.VISIBLE);
                }
            }
        };
        rcvData.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(this);
        // pageNumber is set before loadData because handleResult reads it to choose between
        // replacing and appending.
        refreshLayout.setOnRefreshListener(layout -> {pageNumber=1; loadData();});//下拉刷新
        refreshLayout.setOnLoadMoreListener(layout -> {pageNumber++; loadData();});//上拉获取更多

    }

    @Override
    public void initEvents() {
        loadData();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle=new Bundle();
        // The entry's kid is passed under the key loreId and its bid under bid; LoreDetailActivity
        // reads them from the bundle.
        bundle.putString("loreId",items.get(position).getKid());
        bundle.putString("bid",items.get(position).getBid());
        openActivity(LoreDetailActivity.class,bundle);
    }
    /**
     * Posts one form field, data, holding JSON of the common parameters from JfUtility.getCommMap
     * and the current page. Caching is off, so each call goes to the network. On success the
     * response goes to handleResult. On error a toast is shown and both indicators are closed as
     * failed after 500 ms.
     */
    private void loadData(){
        Map pageMap=new HashMap();
        pageMap.put("pageNumber",pageNumber);
        pageMap.put("pageSize",pageSize);
        Map infoMap=new HashMap();
        infoMap.put("comm", JfUtility.getCommMap(this));
        infoMap.put("page",pageMap);
        Disposable disposable= EasyHttp.post("discoverca/knowledgeSelectionPage")
                .baseUrl("").cacheMode(CacheMode.NO_CACHE)
                .params("data",new Gson().toJson(infoMap))
                .execute(new SimpleCallBack<FindMoreLoreResult>() {
                    @Override
                    public void onSuccess(FindMoreLoreResult o) {
                        handleResult(o);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());

                        refreshLayout.finishRefresh(500,false);//传入false表示刷新失败
                        refreshLayout.finishLoadMore(500,false,true);//上拉加载更多失败
                    }
                    public void handleResult(FindMoreLoreResult result){
                        List<FindMoreLoreResult.ListBean> infos=result.getList();
                        // Page 1 replaces the list; later pages are appended to it.
                        if(pageNumber==1){
                            items.clear();
                        }
                        // On later pages nothing is appended once the list already holds total
                        // entries, so a repeated request cannot duplicate rows.
                        if(pageNumber==1||items.size()!=result.getTotal()){
                            items.addAll(infos);
                            adapter.notifyDataSetChanged();
                        }
                        refreshLayout.finishRefresh(500,true);
                        // Example with total 23: pages 1 and 2 bring 10 each, so 20 ≠ 23 and
                        // paging stays open; page 3 brings 3, 3 ≠ 10, so load-more closes with no
                        // more data.
                        if(infos.size()==pageSize&&items.size()!=result.getTotal()){
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishLoadMore(500,true,false);
                        }else{
                            refreshLayout.finishLoadMore(500,true,true);
                        }

                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for(Disposable disposable:disposables){
            EasyHttp.cancelSubscription(disposable);
        }


    }

}
