/*
 * Shows a paged list of likes the user has received on works or comments, loaded from the server
 * ten at a time. initListeners fetches the first page, pull-to-refresh resets to page 1, and
 * pull-up advances pageNumber. Every request goes through requestLikeList, whose callback merges
 * results into the shared likeItems list and settles the refresh layout. Tapping a row opens the
 * liked video and tapping an avatar opens the liker's profile. An empty list shows a view whose
 * button opens the shooting screen, and all requests are cancelled when the page is destroyed.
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
import com.lormezo.customized.result.MsgLikeMeResult;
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

/**
 * 赞我信息
 */
public class LikeMeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Every request made is added here so onDestroy can cancel any that are still running; entries
     * are never removed.
     */
    private List<Disposable> disposables = new ArrayList<>();

    /**
     * Comes from the empty view built in initViews, so initEvents must run after initViews.
     */
    private TextView tvShooting;

    private List<MsgLikeMeResult.PageResultBean.ListBean> likeItems;
    private BaseQuickAdapter<MsgLikeMeResult.PageResultBean.ListBean, BaseViewHolder> likeAdapter;

    /**
     * pageNumber is 1-based and is the page the latest request asked for; pageSize is fixed at 10.
     */
    private int pageNumber = 1, pageSize = 10;

    @Override
    public void initData() {
        setContentView(R.layout.activity_like_me);
    }

    @Override
    public void initViews() {
        likeItems = new ArrayList<>();

        xrData.setLayoutManager(new LinearLayoutManager(this));

        likeAdapter = new BaseQuickAdapter<MsgLikeMeResult.PageResultBean.ListBean, BaseViewHolder>(R.layout.item_like_me, likeItems) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, MsgLikeMeResult.PageResultBean.ListBean listBean) {
                baseViewHolder.setText(R.id.tv_nickname, "@" + listBean.getUserName());

                TextView tvStatus = baseViewHolder.getView(R.id.msg_status);
                // A status of "0" shows the msg_status marker; any other value hides it.
                if (listBean.getStatus().equals("0")) {
                    tvStatus.setVisibility(View.VISIBLE);
                } else {
                    tvStatus.setVisibility(View.GONE);
                }

                // The cover field may list several images separated by semicolons, and only the
                // first is shown, so "a.jpg;b.jpg" loads a.jpg.
                String cover = listBean.getStaticCover().split(";")[0];
                Glide.with(LikeMeActivity.this).load(cover).into((ImageView) baseViewHolder.getView(R.id.iv_image));

                ImageView ivFace = baseViewHolder.getView(R.id.iv_face);
                Glide.with(LikeMeActivity.this).load(listBean.getHeadImage())
                        .apply(new RequestOptions().error(R.drawable.img_avatar)
                                .placeholder(R.drawable.img_avatar)
                                .circleCrop())
                        .into(ivFace);

                // Type "1" is a like on a work and "2" a like on a comment; other values set no
                // text.
                switch (listBean.getType()) {
                    case "1":
                        baseViewHolder.setText(R.id.tv_rmk, "赞了您的作品");
                        break;
                    case "2":
                        baseViewHolder.setText(R.id.tv_rmk, "赞了您的评论");
                        break;
                }

                // DateUtil parses the praise time string and reformats it for display.
                baseViewHolder.setText(R.id.tv_time, DateUtil.getTimeFormatText(DateUtil.getDateByDateTimeFormat(listBean.getPraiseTime())));

                // The avatar has its own listener, so tapping it opens the liker's profile instead
                // of the video.
                ivFace.setOnClickListener(view -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", listBean.getUid());
                    openActivity(OtherInfoActivity.class, bundle);
                });
            }
        };

        xrData.setAdapter(likeAdapter);

        likeAdapter.setOnItemClickListener(this);

        View view = getLayoutInflater().inflate(R.layout.layout_like_me_empty, null);

        tvShooting = view.findViewById(R.id.tv_shooting);

        likeAdapter.setEmptyView(view);
        // Lets the empty view show even when a header is present.
        likeAdapter.setHeaderAndEmpty(true);

        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // Cleared before the request so the old rows vanish at once; handleResult also clears
            // on page 1.
            likeItems.clear();
            likeAdapter.notifyDataSetChanged();
            pageNumber = 1;
            requestLikeList();
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // The page is advanced before the request; onError rolls it back, so the next load
            // asks for the same page again.
            pageNumber++;
            requestLikeList();
        });
    }

    @Override
    public void initListeners() {
        // First load, with pageNumber still 1.
        requestLikeList();
    }

    @Override
    public void initEvents() {
        tvShooting.setOnClickListener(view -> {
            openActivity(ShotActivity.class);
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Bundle bundle = new Bundle();
        // position indexes likeItems directly, since no header is added.
        bundle.putString("vid", likeItems.get(position).getVid());
        openActivity(SvideoPlayActivity.class, bundle);
    }

    private void requestLikeList() {
        Map<String, Object> map = new HashMap<>();
        // The JSON body puts the common parameters under "comm" and {"pageNumber", "pageSize"}
        // under "page", and is sent as the form field "data".
        map.put("comm", JfUtility.getCommMap(this));

        Map<String, Object> page = new HashMap<>();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        map.put("page", page);

        Disposable request = EasyHttp.post("messagea/queryPraiseList")
                .baseUrl("https://www.app.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<MsgLikeMeResult>() {
                    @Override
                    public void onSuccess(MsgLikeMeResult msgLikeMeResult) {
                        handleResult(msgLikeMeResult);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Only later pages roll back; a failed first page stays on 1.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    private void handleResult(MsgLikeMeResult msgLikeMeResult) {
                        // Page 1 replaces the list, and later pages append to it.
                        if (pageNumber == 1) {
                            likeItems.clear();
                        }

                        if (msgLikeMeResult.getPageResult() != null && msgLikeMeResult.getPageResult().getList() != null) {
                            List<MsgLikeMeResult.PageResultBean.ListBean> list = msgLikeMeResult.getPageResult().getList();
                            if (list != null) {
                                likeItems.addAll(list);
                            }

                            refreshLayout.finishRefresh();
                            // With pages = 3, pages 1 and 2 leave load-more open and page 3 marks
                            // no more data. resetNoMoreData re-enables load-more after a refresh
                            // that follows reaching the end.
                            if (pageNumber < msgLikeMeResult.getPageResult().getPages()) {
                                refreshLayout.finishLoadMore();
                                refreshLayout.resetNoMoreData();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // A result with no page or list stops both animations, leaving the
                            // list as it is and load-more still enabled.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }

                        // Runs on every success path, so the rows appended or cleared above always
                        // reach the screen.
                        likeAdapter.notifyDataSetChanged();
                    }
                });

        disposables.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
