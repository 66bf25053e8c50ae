/*
 * Shows the user's study messages as a paged list that supports pull-to-refresh and load-more, and
 * opens an online or offline detail screen when a row is tapped. initViews builds the adapter over
 * an initially empty list, attaches an empty view and starts the first load. initEvents wires the
 * refresh and load-more gestures, which adjust the shared page counter before calling loadData.
 * Each response either replaces the rows (page 1) or appends them, and it drives the refresh
 * layout's finished and no-more-data state. Every request is kept in requests so that onDestroy
 * can cancel it.
 */
package com.lormezo.customized.activity.message;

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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.find.MoreLoreActivity;
import com.lormezo.customized.activity.find.OfflineDetailActivity;
import com.lormezo.customized.activity.home.LoreDetailActivity;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.result.MyStudyResult;
import com.lormezo.customized.result.MyStudyResult.ListBean;
import com.lormezo.customized.utils.DateUtil;
import com.lormezo.customized.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyStudyActivity extends BaseActivity implements OnItemClickListener {
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Holds the rows shown in the list; handleResult replaces them with setNewData or extends them
     * with addData, and onItemClick reads them back by position.
     */
    private BaseQuickAdapter<ListBean, BaseViewHolder> adapter;
    private List<ListBean> items;
    private TextView emptyText;
    /**
     * The 1-based page that the next loadData call asks for; refresh resets it to 1 and load-more
     * increments it before the call.
     */
    private int page = 1;
    private int pageSize = 10;
    private List<Disposable> requests = new ArrayList<>();
    @Override
    public void initData() {
        setContentView(R.layout.activity_my_study);
    }

    @Override
    public void initViews() {
        // The adapter is given this list, so its data starts out empty and the empty view shows
        // until the first response arrives.
        items = new ArrayList<>();
        rcvData.setLayoutManager(new LinearLayoutManager(this));
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.search_error)
                .error(R.drawable.search_error);
        // Each row shows the title in 《》 marks, the introduction, a formatted notice time, a
        // vertical cover image and an unread marker.
        adapter = new BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.item_my_study,items) {
            @Override
            protected void convert(BaseViewHolder helper, ListBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper,ListBean item){
                helper.setText(R.id.tv_title,"《"+item.getTitle()+"》");
                helper.setText(R.id.tv_content,item.getIntroduction());
                helper.setText(R.id.tv_time, DateUtil.getTimeFormatText(DateUtil.getDateByDateTimeFormat(item.getNoticTime())));
                Glide.with(mContext).load(item.getVerticalCover()).apply(options)
                        .into((ImageView) helper.getView(R.id.iv_image));
                ImageView msgStatus = helper.getView(R.id.msg_status);
                // The marker must be set both ways, because a recycled row view keeps the
                // visibility it had for an earlier item; only a status of "0" shows it.
                if(item.getMessageStatus().equals("0")){
                    msgStatus.setVisibility(View.VISIBLE);
                }else{
                    msgStatus.setVisibility(View.GONE);
                }
            }
        };
        rcvData.setAdapter(adapter);
        adapter.setOnItemClickListener(this);


        View empty = getLayoutInflater().inflate(R.layout.layout_mystudy_empty, null);
        adapter.setEmptyView(empty);
        // Lets the empty view appear even when the adapter has a header, instead of being
        // suppressed by it.
        adapter.setHeaderAndEmpty(true);
        // emptyText is assigned here and used in initEvents, so initViews must run before
        // initEvents.
        emptyText = empty.findViewById(R.id.tv_shooting);
        loadData();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initEvents() {
        // Tapping the text in the empty state opens MoreLoreActivity.
        emptyText.setOnClickListener(view -> {
            openActivity(MoreLoreActivity.class);
        });
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            page++;
            loadData();
        });
    }

    /**
     * Posts one form parameter, "data", whose value is JSON of the form {"comm": common fields,
     * "page": {"pageNumber": page, "pageSize": 10}}; the result arrives asynchronously in
     * handleResult or onError.
     */
    private void loadData(){

        Map<String, Object> map = new HashMap<>();

        // This local map shadows the page field, which is why the field is read as this.page.
        Map<String, Object> page = new HashMap<>();
        page.put("pageNumber",this.page);
        page.put("pageSize",this.pageSize);
        map.put("comm",JfUtility.getCommMap(this));
        map.put("page",page);


       Disposable  subscription= EasyHttp.post("messagea/queryKnowledgeList")
                .baseUrl("https://www.studyapp.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(
                new com.zhouyou.http.callback.SimpleCallBack<MyStudyResult>() {
                    @Override
                    public void onSuccess(MyStudyResult response) {
                        handleResult(response);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        refreshLayout.finishRefresh(false);
                        // Ends both a refresh and a load-more as failed, since either gesture
                        // could have started this request.
                        refreshLayout.finishLoadMore(0, false,true);
                    }

                    public void handleResult(MyStudyResult response){
                        List<ListBean> list = response.getList();
                        // A null list ends both gestures as failed and leaves the rows unchanged.
                        if(list==null){
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(0, false,true);
                            return;
                        }
                        // More pages remain while the requested page is below the server's page
                        // count: with pages = 3, page 2 keeps load-more enabled, but page 3 ends
                        // load-more with no more data.
                        if(MyStudyActivity.this.page<response.getPages()){
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishLoadMore(0, true,false);
                        }else {
                            refreshLayout.finishLoadMore(0, true,true);
                        }
                        refreshLayout.finishRefresh(true);
                        // Page 1 comes from the first load or from a refresh and replaces the
                        // rows; later pages are appended.
                        if(MyStudyActivity.this.page==1){
                            adapter.setNewData(list);
                        }else{
                            adapter.addData(list);
                        }
                    }
                });
        requests.add(subscription);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the item from the activity's adapter field rather than from the adapter parameter,
        // although both refer to the same list.
        ListBean listBean= this.adapter.getData().get(position);
        //0：线上 1：线下
        Bundle bundle;
        // An online item passes loreId and bid to LoreDetailActivity, while an offline item passes
        // only kid to OfflineDetailActivity; any other value opens nothing.
        if(listBean.getIsOffLine().equals("0")){
            bundle = new Bundle();
            bundle.putString("loreId",listBean.getKid());
            bundle.putString("bid",listBean.getBid());
            openActivity(LoreDetailActivity.class, bundle);
        }else if(listBean.getIsOffLine().equals("1")){
            bundle = new Bundle();
            bundle.putString("kid", listBean.getKid());
            openActivity(OfflineDetailActivity.class, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request that was started, so no callback touches the views of a destroyed
        // activity.
        for (Disposable subscription : requests) {
            EasyHttp.cancelSubscription(subscription);
        }
    }
}
