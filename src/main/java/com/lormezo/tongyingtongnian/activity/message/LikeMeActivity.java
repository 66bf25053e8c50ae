/*
 * Lists likes the user has received, paged ten at a time from queryPraiseList into the likes list
 * shown in a RecyclerView inside a SmartRefreshLayout. Pull-to-refresh resets pageNumber to 1 and
 * load-more increments it, and both call requestLikeList, whose callback clears the list for page
 * 1, appends the page and tells the refresh layout whether more pages remain. Rows open the liked
 * video, avatars open the liker's profile, and an empty view links to ShotActivity. Every
 * request's Disposable is collected so onDestroy can pass each one to a_2.a.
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

import com.github.library.b_2;
import com.github.library.c_2;
import com.google.gson.Gson;
import com.lormezo.tongyingtongnian.R;
import com.lormezo.tongyingtongnian.activity.home.OtherInfoActivity;
import com.lormezo.tongyingtongnian.activity.home.SvideoPlayActivity;
import com.lormezo.tongyingtongnian.activity.shot.ShotActivity;
import com.lormezo.tongyingtongnian.base.BaseActivity;
import com.lormezo.tongyingtongnian.result.MsgLikeMeResult;
import com.lormezo.tongyingtongnian.utils.DateUtil;
import com.lormezo.tongyingtongnian.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouyou.http.a_2;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赞我的
 */
public class LikeMeActivity extends BaseActivity implements b_2.a {
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private List<MsgLikeMeResult.PageResultBean.ListBean> likes;
    /**
     * Grows by one entry per request, including each refresh and each page load.
     */
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * 1-based; handleResult treats 1 as a fresh list to replace.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private b_2<MsgLikeMeResult.PageResultBean.ListBean, c_2> adapter;
    private TextView emptyShootText;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_like_me);
    }

    @Override
    public void initView() {
        likes = new ArrayList<>();
        xrData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new b_2<MsgLikeMeResult.PageResultBean.ListBean, c_2>(R.layout.item_like_me, likes) {
            @Override
            protected void a(c_2 helper, MsgLikeMeResult.PageResultBean.ListBean item) {
                TextView tv_status = (TextView) helper.a(R.id.msg_status);
                // Status "0" shows the msg_status marker; any other value hides it, which also
                // resets recycled rows.
                if (item.getStatus().equals("0")) {

                    tv_status.setVisibility(View.VISIBLE);
                } else {
                    tv_status.setVisibility(View.GONE);

                }
                // Only the first ";"-separated cover is loaded, e.g. "a.jpg;b.jpg" gives "a.jpg";
                // a value without ";" is used whole.
                String staticCover = item.getStaticCover().split(";")[0];
                com.bumptech.glide.c_2.a(LikeMeActivity.this).a(staticCover).a((ImageView) helper.a(R.id.iv_image));
                ImageView ivFace = (ImageView) helper.a(R.id.iv_face);

                com.bumptech.glide.c_2.a(LikeMeActivity.this).a(item.getHeadImage()).a(new com.bumptech.glide.f.d().b(R.drawable.img_avatar).a(R.drawable.img_avatar).i()).a(ivFace);

                helper.a(R.id.tv_nickname, "@" + item.getUserName());
                // Type "1" labels a liked work and "2" a liked comment; any other value sets no
                // text on tv_rmk.
                switch (item.getType()) {
                    case "1":
                        helper.a(R.id.tv_rmk, "赞了您的作品");
                        break;
                    case "2":
                        helper.a(R.id.tv_rmk, "赞了您的评论");
                        break;
                }
                helper.a(R.id.tv_time, DateUtil.getTimeFormatText(DateUtil.getDateByDateTimeFormat(item.getPraiseTime())));
                // Avatar taps open the liker's profile by uid, separate from the row tap that
                // opens the video.
                ivFace.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", item.getUid());
                    LikeMeActivity.this.openActivity(OtherInfoActivity.class, bundle);
                });

            }
        };
        xrData.setAdapter(adapter);
        adapter.a(this);
        // The empty view's shoot text is kept in a field so initListeners can attach its click
        // handler.
        View inflate = getLayoutInflater().inflate(R.layout.layout_like_me_empty, null);
        emptyShootText = (TextView) inflate.findViewById(R.id.tv_shooting);
        adapter.d(inflate);
        adapter.a(true);
        //下拉刷新
        refreshLayout.a((com.scwang.smartrefresh.layout.b.d) refresh -> {
            // Clearing and notifying before the request empties the screen immediately;
            // handleResult clears again because pageNumber is 1.
            likes.clear();
            adapter.notifyDataSetChanged();
            pageNumber = 1;
            requestLikeList();
        });
        //加载更多
        refreshLayout.a((com.scwang.smartrefresh.layout.b.b) refresh -> {
            // The page is advanced before the request, so handleResult compares the new number
            // with the page count.
            pageNumber++;
            requestLikeList();
        });
    }

    @Override
    public void initData() {
        requestLikeList();
    }

    @Override
    public void initListeners() {
        emptyShootText.setOnClickListener(v -> {
            openActivity(ShotActivity.class);
        });
    }

    /**
     * Row tap opens the video by vid; position indexes straight into likes.
     */
    @Override
    public void a(View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("vid", likes.get(position).getVid());

        openActivity(SvideoPlayActivity.class, bundle);
    }

    private void requestLikeList() {

        Map<String, Object> maps = new HashMap<>();
        // The body is {"comm": common map, "page": {"pageNumber": n, "pageSize": 10}}, sent as
        // JSON in the "data" field.
        maps.put("comm", JfUtility.getCommMap(this));
        Map<String, Object> pages = new HashMap<>();
        pages.put("pageNumber", pageNumber);
        pages.put("pageSize", pageSize);

        maps.put("page", pages);

        Disposable disposable = ((com.zhouyou.http.request.b) a_2.a("messagea/queryPraiseList")
                .a("https://api.example/timeKnowledge/")
                .a(CacheMode.NO_CACHE)
                .b("data", new Gson().toJson(maps)))
                .a(new com.zhouyou.http.b.d<MsgLikeMeResult>() {
                    @Override
                    public void onSuccess(MsgLikeMeResult data) {
                        handleResult(data);
                    }

                    @Override
                    public void onError(ApiException e) {
                        LikeMeActivity.this.toast(e.getMessage());
                        // Passes false to both refreshLayout.a overloads, whichever gesture
                        // started the request.
                        refreshLayout.a(500, false);
                        refreshLayout.a(500, false, true);
                    }

                    public void handleResult(MsgLikeMeResult data) {
                        // Page 1 replaces the list; later pages append to it.
                        if (pageNumber == 1) {
                            likes.clear();
                        }
                        if (data.getPageResult() != null) {
                            // A page result with no list is handled like a missing page result:
                            // false to refreshLayout.i and true as the last argument of
                            // refreshLayout.a.
                            if (data.getPageResult().getList() == null) {
                                refreshLayout.i(false);
                                refreshLayout.a(500, false, true);

                            } else {
                                List<MsgLikeMeResult.PageResultBean.ListBean> list = data.getPageResult().getList();

                                if (list != null) {
                                    likes.addAll(list);
                                }

                                refreshLayout.i(true);
                                // E.g. with 3 pages, pages 1 and 2 pass false as the last argument
                                // and page 3 passes true.
                                if (pageNumber < data.getPageResult().getPages()) {
                                    refreshLayout.a(500, true, false);

                                } else {
                                    refreshLayout.a(500, true, true);

                                }
                            }
                        } else {
                            refreshLayout.i(false);
                            refreshLayout.a(500, false, true);
                        }
                        // Notifies once per response, after whichever branch ran.
                        adapter.notifyDataSetChanged();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes every request's Disposable to a_2.a, not just the latest one.
        for (Disposable disposable : disposables) {
            a_2.a(disposable);
        }
    }
}
