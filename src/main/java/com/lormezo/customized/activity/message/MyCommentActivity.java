/*
 * Shows the comment messages returned by messagea/queryCommentList as a paged list with
 * pull-to-refresh and load-more. initViews builds an adapter over the items list and wires the
 * refresh and load-more listeners; each listener sets page and calls loadComments, and
 * initListeners issues the first request. loadComments posts the page number and size, and its
 * callback merges the returned rows into items, sets the refresh layout's no-more-data state and
 * redraws the adapter. Listeners and callbacks share the page field, so a failed request steps it
 * back. initEvents uses shootText, which exists only after initViews has inflated the empty view,
 * and onDestroy cancels every request kept in disposables.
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
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.home.OtherInfoActivity;
import com.lormezo.customized.activity.home.SvideoPlayActivity;
import com.lormezo.customized.activity.shot.ShotActivity;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.result.MsgCommentResult;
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

/**
 * 消息——我的评论列表
 */
public class MyCommentActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Button inside the empty view that opens ShotActivity; assigned in initViews and given its
     * listener in initEvents.
     */
    private TextView shootText;

    /**
     * Backing list handed to the adapter, which renders it directly, so changes made here appear
     * only after notifyDataSetChanged.
     */
    private List<MsgCommentResult.CommentMessageWKBean.ListBean> items;

    private BaseQuickAdapter<MsgCommentResult.CommentMessageWKBean.ListBean, BaseViewHolder> adapter;

    /**
     * Every request started by loadComments is added here so onDestroy can cancel it; entries are
     * never removed.
     */
    private List<Disposable> disposables = new ArrayList<>();

    /**
     * 1-based page number sent as pageNumber: load-more raises it, refresh resets it to 1, and a
     * failed request lowers it again.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    public void initData() {
        setContentView(R.layout.activity_my_comment);
    }

    @Override
    public void initViews() {
        items = new ArrayList<>();
        xrData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<MsgCommentResult.CommentMessageWKBean.ListBean, BaseViewHolder>(R.layout.item_my_comment, items) {
            @Override
            protected void convert(BaseViewHolder helper, MsgCommentResult.CommentMessageWKBean.ListBean item) {
                bindItem(helper, item);
            }

            // Rows are recycled, so the marker's visibility is set in both branches; leaving one
            // out would let a row keep the state of the item it showed before.
            protected void bindItem(BaseViewHolder helper, final MsgCommentResult.CommentMessageWKBean.ListBean item) {

                TextView msg_status = helper.getView(R.id.msg_status);
                if(item.getStatus().equals("0")){
                    msg_status.setVisibility(View.VISIBLE);
                }else{
                    msg_status.setVisibility(View.GONE);
                }

                // Only the first entry of the semicolon-separated cover list is loaded: " a.jpg ;
                // b.jpg" splits into " a.jpg " and " b.jpg ", and trimming the first gives
                // "a.jpg".
                String imgUrl = item.getStaticCover().split(";")[0].trim();

                //加载影片封面图
                ImageView iv_image = helper.getView(R.id.iv_image);
                Glide.with(MyCommentActivity.this)
                        .load(imgUrl).into(iv_image);

                //头像
                ImageView ivFace = helper.getView(R.id.iv_face);
                Glide.with(MyCommentActivity.this)
                        .load(item.getHeadImage()).apply(new RequestOptions()
                        .error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar).circleCrop())
                        .into(ivFace);

                //昵称
                helper.setText(R.id.tv_nickname, "@" + item.getUserName());
                //评论内容
                helper.setText(R.id.tv_rmk, item.getCommentContent());
                //时间
                helper.setText(R.id.tv_time, DateUtil.getTimeFormatText(
                        DateUtil.getDateByDateTimeFormat(item.getCreateTime())));

                //查看个人信息
                ivFace.setOnClickListener(view -> {
                    // The listener is set again on every bind, so the captured item is the one
                    // this row currently shows; its uid goes to OtherInfoActivity under the key
                    // "uid".
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", item.getUid());
                    openActivity(OtherInfoActivity.class, bundle);
                });
            }

        };
        xrData.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // Inflated without a parent and handed to the adapter, which shows it whenever items is
        // empty; setHeaderAndEmpty lets a header appear together with it.
        View view = getLayoutInflater().inflate(R.layout.layout_my_comment_empty, null);
        shootText = view.findViewById(R.id.tv_shooting);

        adapter.setEmptyView(view);
        adapter.setHeaderAndEmpty(true);
        //下拉刷新
        refreshLayout.setOnRefreshListener(
                refreshLayout1 -> {
                    // Refresh empties the list and redraws at once, then reloads page 1;
                    // handleResult also clears on page 1, so rows are never doubled.
                    items.clear();
                    adapter.notifyDataSetChanged();
                    page = 1;
                    loadComments();
                });

        //上拉加载
        refreshLayout.setOnLoadMoreListener(
                refreshLayout1 -> {
                    // Load-more asks for the next page before knowing it exists; if page 3 fails,
                    // onError steps back to 2, so the next attempt asks for 3 again.
                    page = page + 1;
                    loadComments();
                });
    }

    @Override
    public void initListeners() {
        // The first page is fetched here, after initViews has set up the adapter and refresh
        // layout that the callback uses.
        loadComments();
    }

    @Override
    public void initEvents() {
        shootText.setOnClickListener(view -> openActivity(ShotActivity.class));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //点击item，跳转到该影片
        Bundle bundle = new Bundle();
        // position indexes items directly because the adapter was built over that same list.
        bundle.putString("vid", items.get(position).getVid());
        openActivity(SvideoPlayActivity.class, bundle);
    }

    /**
     * 加载各种评论消息(我的评论)
     */
    private void loadComments() {
        // The body is JSON with a "comm" map from JfUtility and a "page" map, for example
        // {"comm":{…},"page":{"pageNumber":2,"pageSize":10}}, sent as the form parameter "data".
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("comm", JfUtility.getCommMap(MyCommentActivity.this));
        HashMap<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageNumber", page);
        pageMap.put("pageSize", pageSize);
        hashMap.put("page", pageMap);
        Disposable disposable = EasyHttp.post("messagea/queryCommentList")
                .baseUrl("https://backend.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(hashMap))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<MsgCommentResult>() {
                    @Override
                    public void onSuccess(MsgCommentResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Only load-more pages are rolled back; page 1 stays 1, so a failed
                        // refresh retries the first page.
                        if (page > 1) {
                            page--;
                        }
                        // Both finish calls are made because either the refresh or the load-more
                        // spinner may have started this request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    public void handleResult(MsgCommentResult result) {
                        // Page 1 replaces the list instead of appending to it.
                        if (page == 1) {
                            items.clear();
                        }
                        // A missing body or list still stops both spinners and falls through to
                        // the redraw, leaving the current rows in place.
                        if (result.getCommentMessageWK() == null || result.getCommentMessageWK().getList() == null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        } else {
                            List<MsgCommentResult.CommentMessageWKBean.ListBean> list = result.getCommentMessageWK().getList();
                            if (list != null)
                                items.addAll(list);

                            refreshLayout.finishRefresh(true);
                            // pages is the total page count: with pages = 3, pages 1 and 2 keep
                            // load-more enabled and page 3 marks no more data; resetNoMoreData
                            // turns load-more back on after a refresh.
                            if (page < result.getCommentMessageWK().getPages()) {
                                refreshLayout.finishLoadMore();
                                refreshLayout.resetNoMoreData();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }

                        adapter.notifyDataSetChanged();

                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling each stored request keeps its callback from touching views after the activity
        // has been destroyed.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
