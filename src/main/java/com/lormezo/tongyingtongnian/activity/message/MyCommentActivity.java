/*
 * Shows a paged list of comment messages in a RecyclerView inside a SmartRefreshLayout, and opens
 * the commenter's profile or the commented video from it. initView builds the row binder over the
 * comments list and wires pull-to-refresh and load-more to requestComments. requestComments posts
 * one page request, and its success callback fills or appends the list. The row binder, the
 * listeners and the callbacks all share comments and pageNumber. Each request's Disposable is kept
 * so that onDestroy can cancel it.
 */
package com.lormezo.tongyingtongnian.activity.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.github.library.b_2;
import com.github.library.c_2;
import com.google.gson.Gson;
import com.lormezo.tongyingtongnian.R;
import com.lormezo.tongyingtongnian.activity.home.OtherInfoActivity;
import com.lormezo.tongyingtongnian.activity.home.SvideoPlayActivity;
import com.lormezo.tongyingtongnian.activity.shot.ShotActivity;
import com.lormezo.tongyingtongnian.base.BaseActivity;
import com.lormezo.tongyingtongnian.result.MsgCommentResult;
import com.lormezo.tongyingtongnian.utils.DateUtil;
import com.lormezo.tongyingtongnian.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCommentActivity extends BaseActivity implements b_2.a {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private List<Disposable> disposables = new ArrayList<>();

    /**
     * List handed to the adapter; refresh clears it, each successful page appends to it, and
     * a(View, int) indexes into it by position.
     */
    private List<MsgCommentResult.CommentMessageWKBean.ListBean> comments;
    /**
     * 1-based page to request next; refresh resets it to 1 and load-more raises it by one before
     * requesting.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private b_2<MsgCommentResult.CommentMessageWKBean.ListBean, c_2> adapter;
    /**
     * Link inside the empty-list view; it is assigned in initView, so setListener must run after
     * initView or it dereferences null.
     */
    private TextView shootingView;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_my_comment);
    }

    @Override
    public void initView() {
        comments = new ArrayList<>();
        xrData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new b_2<MsgCommentResult.CommentMessageWKBean.ListBean, c_2>(R.layout.item_my_comment, comments) {

            @Override
            protected void a(c_2 helper, MsgCommentResult.CommentMessageWKBean.ListBean item) {
                TextView status = (TextView) helper.a(R.id.msg_status);
                // A status of "0" shows the msg_status badge and any other value hides it; both
                // branches are needed because RecyclerView reuses row views, so a state left by an
                // earlier item would otherwise carry over.
                if(item.getStatus().equals("0")){
                    status.setVisibility(View.VISIBLE);
                }else {
                    status.setVisibility(View.GONE);
                }
                String url = item.getStaticCover();
                // staticCover is split on ';' and only the first entry, trimmed, is loaded, e.g.
                // "a.jpg; b.jpg" gives "a.jpg".
                String cover = url.split(";")[0].trim();
                Glide.with(MyCommentActivity.this).load(cover).into((ImageView) helper.a(R.id.iv_image));
                ImageView face = (ImageView) helper.a(R.id.iv_face);
                Glide.with(MyCommentActivity.this).load(item.getHeadImage()).a(new com.bumptech.glide.f.d().b(R.drawable.img_avatar).a(R.drawable.img_avatar).i()).into(face);
                helper.a(R.id.tv_nickname, "@"+item.getUserName());
                helper.a(R.id.tv_rmk, item.getCommentContent());
                // createTime is parsed by DateUtil.getDateByDateTimeFormat, and getTimeFormatText
                // then formats the resulting date for the tv_time text.
                helper.a(R.id.tv_time, DateUtil.getTimeFormatText(DateUtil.getDateByDateTimeFormat(item.getCreateTime())));
                // Tapping the avatar opens OtherInfoActivity with the commenter's uid, separately
                // from the a(View, int) handler that opens the video.
                face.setOnClickListener(v->{
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", item.getUid());
                    openActivity(OtherInfoActivity.class, bundle);
                });
            }
        };
        xrData.setAdapter(adapter);
        // Registers this activity as the b_2.a listener, whose a(View, int) override below
        // receives a view and a position.
        adapter.a(this);
        // Inflated with a null parent and passed to the adapter through d; its tv_shooting link is
        // kept for setListener.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_my_comment_empty, null);
        shootingView = (TextView) emptyView.findViewById(R.id.tv_shooting);
        adapter.d(emptyView);
        adapter.a(true);
        // the casts pick the refresh and the load-more listener overloads
        refreshLayout.a((com.scwang.smartrefresh.layout.b.d) layout -> {
            // Refresh empties the list and redraws before requesting, so old rows are not shown
            // while page 1 loads.
            comments.clear();
            adapter.notifyDataSetChanged();
            pageNumber = 1;
            requestComments();
        });
        refreshLayout.a((com.scwang.smartrefresh.layout.b.b) layout -> {
            // The page number goes up first, so the request asks for the next page.
            pageNumber++;
            requestComments();
        });
    }

    @Override
    public void initData() {
        requestComments();
    }

    @Override
    public void setListener() {
        shootingView.setOnClickListener(v->{
            openActivity(ShotActivity.class);
        });
    }

    @Override
    public void a(View itemView, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("vid", comments.get(position).getVid());
        openActivity(SvideoPlayActivity.class, bundle);
    }

    private void requestComments(){
        // The body is one JSON object: the common map under "comm" and {"pageNumber": n,
        // "pageSize": 10} under "page", serialized by Gson and sent as the "data" value.
        Map<String,Object> maps = new HashMap<>();
        maps.put("comm", JfUtility.getCommMap(this));

        Map<String,Object> page = new HashMap<>();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        maps.put("page", page);

        // NO_CACHE makes each page and each refresh go to the server rather than to a cached
        // response.
        Disposable disposable = EasyHttp.a("messagea/queryCommentList")
                .a("https://api.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .b("data", new Gson().toJson(maps))
                .a(new com.zhouyou.http.b.d<MsgCommentResult>() {

                    @Override
                    public void onSuccess(MsgCommentResult msgCommentResult) {
                        // Page 1 replaces the list instead of appending to it.
                        if (pageNumber == 1) {
                            comments.clear();
                        }
                        if (msgCommentResult.getCommentMessageWK() != null && msgCommentResult.getCommentMessageWK().getList() != null) {
                            List<MsgCommentResult.CommentMessageWKBean.ListBean> list = msgCommentResult.getCommentMessageWK().getList();
                            if (list != null) {
                                comments.addAll(list);
                            }
                            refreshLayout.i(true);
                            // The last argument is false only while more pages remain: with pages
                            // = 3, pageNumber 2 gives 2 < 3 and passes false, while pageNumber 3
                            // passes true.
                            if(pageNumber < msgCommentResult.getCommentMessageWK().getPages()){
                                refreshLayout.a(500, true, false);
                            }else{
                                refreshLayout.a(500, true, true);
                            }
                        } else {
                            // A null commentMessageWK or list passes false to i and as the second
                            // argument, with true as the last argument.
                            refreshLayout.i(false);
                            refreshLayout.a(500, false, true);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Both the two-argument and the three-argument refreshLayout.a calls are
                        // made, because the failed request may have come from either the refresh
                        // listener or the load-more listener.
                        showToast(e.getMessage());
                        refreshLayout.a(500, false);
                        refreshLayout.a(500, false, true);
                    }
                });
        // Every request is recorded here for the cancel loop in onDestroy.
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels each request this screen started, so that no callback touches comments or the
        // views after the activity is destroyed.
        for(Disposable disposable : disposables){
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
