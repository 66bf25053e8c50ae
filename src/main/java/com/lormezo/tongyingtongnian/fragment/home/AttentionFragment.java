/*
 * Shows a paged, pull-to-refresh feed of video rows fetched from the recommenda/attentDynamic
 * endpoint, with a horizontal strip of recommended users placed inside the row at layout position
 * 2. initView builds both row adapters over lists the fragment owns, points refresh at page 0 and
 * load-more at the next page, and starts the first load. loadVideoPage then replaces or appends
 * the rows and picks the arguments for the final refreshLayout calls from whether more pages may
 * follow. Follow buttons in the strip flip the item's attention flag before calling followUser. A
 * scroll listener slides the parent fragment's cl_top header, and every request handle is kept
 * until onDestroy.
 */
package com.lormezo.tongyingtongnian.fragment.home;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.github.library.b_2;
import com.github.library.c_2;
import com.google.gson.Gson;
import com.lormezo.tongyingtongnian.R;
import com.lormezo.tongyingtongnian.activity.LoginDialogActivity;
import com.lormezo.tongyingtongnian.activity.home.OtherInfoActivity;
import com.lormezo.tongyingtongnian.activity.home.RAActivity;
import com.lormezo.tongyingtongnian.activity.home.SvideoPlayActivity;
import com.lormezo.tongyingtongnian.base.BaseFragment;
import com.lormezo.tongyingtongnian.events.CEvent;
import com.lormezo.tongyingtongnian.result.AttentionResult;
import com.lormezo.tongyingtongnian.utils.AnimationUtil;
import com.lormezo.tongyingtongnian.utils.ButtonUtils;
import com.lormezo.tongyingtongnian.utils.JfUtility;
import com.lormezo.tongyingtongnian.view.SpaceDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.a_2;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页->动态->关注
 */
public class AttentionFragment extends BaseFragment {

    @BindView(R.id.rcv_attention)
    RecyclerView rcvAttention;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Both lists are the same objects handed to the adapter constructors, so they are changed in
     * place with clear and addAll and never reassigned.
     */
    private List<AttentionResult.VideoPageBean.ListBean> videoList;
    private b_2<AttentionResult.VideoPageBean.ListBean,c_2> videoAdapter;

    private b_2<AttentionResult.RecommendUserBean.ContentBean,c_2> interestedAdapter;
    private List<AttentionResult.RecommendUserBean.ContentBean> recommendList;

    /**
     * Used only for the mmkv.c("userid") lookup that marks a video as the viewer's own.
     */
    private MMKV mmkv;

    //分页请求起始页
    private int pageIndex = 0;
    /**
     * Serves both as the requested page length and as the full-page test in onSuccess: a response
     * with fewer rows takes the last-page branch.
     */
    private int pageSize = 10;

    /**
     * Every request's handle is appended here, and none is removed until onDestroy walks the list.
     */
    private List<io.reactivex.b.b> disposables = new ArrayList<>();

    public AttentionFragment() {
    }

    @Override
    public void registerEventBus() {
        EventBus.a().a(this);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home_attention,null);
    }

    @Override
    protected void initView(View view) {
        mmkv = MMKV.a();
        videoList = new ArrayList<>();
        recommendList = new ArrayList<>();

        //感兴趣的人
        interestedAdapter = new b_2<AttentionResult.RecommendUserBean.ContentBean, c_2>(R.layout.item_home_attention_interested,recommendList) {
            @Override
            protected void a(c_2 helper, AttentionResult.RecommendUserBean.ContentBean item) {
                // A recommendation without a data object leaves the row's views untouched.
                if(item.getData() != null){
                    ImageView iv_face = helper.a(R.id.iv_face);
                    Glide.a(context)
                            .a(item.getData().getHeadImage())
                            .a(new com.bumptech.glide.f.d().i())
                            .a(iv_face);
                    iv_face.setOnClickListener(v -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("uid",item.getData().getUid());
                        openActivity(OtherInfoActivity.class,bundle);
                    });

                    helper.a(R.id.tv_nickname,item.getData().getNickName());

                    // Counts arrive as strings and are parsed with Long.parseLong, which throws
                    // NumberFormatException for null or non-numeric text, before
                    // JfUtility.formatNum formats them.
                    String workStr = JfUtility.formatNum(Long.parseLong(item.getData().getOpusNum()));
                    helper.a(R.id.tv_works_num,"作品 " + workStr);

                    String fenceStr = JfUtility.formatNum(Long.parseLong(item.getData().getFansNum()));
                    helper.a(R.id.tv_fence_num,"粉丝 " + fenceStr);

                    LinearLayout ll_attention = helper.a(R.id.ll_attention);
                    TextView tv_attention = helper.a(R.id.tv_attention);
                    TextView tv_add = helper.a(R.id.tv_add);

                    //是否关注(0:没关注  1:已关注)
                    if(item.getData().getAttention().equals("0")){
                        ll_attention.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
                        tv_attention.setText("关注");
                        tv_add.setVisibility(View.VISIBLE);
                    }else{
                        ll_attention.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
                        tv_attention.setText("已关注");
                        tv_add.setVisibility(View.GONE);
                    }

                    ll_attention.setOnClickListener(v -> {
                        if(JfUtility.isLogin()){
                            // When isFastDoubleClick returns true the tap does nothing: no toggle
                            // and no request.
                            if(!ButtonUtils.isFastDoubleClick(ll_attention)){
                                //先改变自身，再调用接口
                                if(item.getData().getAttention().equals("0")){
                                    item.getData().setAttention("1");
                                    ll_attention.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
                                    tv_attention.setText("已关注");
                                    tv_add.setVisibility(View.GONE);
                                }else{
                                    item.getData().setAttention("0");
                                    ll_attention.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
                                    tv_attention.setText("关注");
                                    tv_add.setVisibility(View.VISIBLE);
                                }
                                // followUser receives only the uid, not the new state, so
                                // following and unfollowing send the same request.
                                followUser(item.getData().getUid());
                            }
                        }else{
                            openActivity(LoginDialogActivity.class);
                        }
                    });
                }
            }
        };

        //列表配置
        rcvAttention.setLayoutManager(new LinearLayoutManager(context));

        int itemDp2 = JfUtility.dip2px(context,2);
        int itemDp13 = JfUtility.dip2px(context,13);
        new SpaceDecoration(itemDp2,itemDp13,itemDp13);

        int leftDp2 = JfUtility.dip2px(context,2);
        int leftDp13 = JfUtility.dip2px(context,13);
        SpaceDecoration listDecoration = new SpaceDecoration(leftDp2,leftDp13,leftDp13);

        int leftDp0 = JfUtility.dip2px(context,0);
        int rightDp56 = JfUtility.dip2px(context,56);
        int bDp50 = JfUtility.dip2px(context,50);
        // The four-argument decoration built from 0, 56 and 50 dp values is the one attached to
        // the main list.
        SpaceDecoration spaceDecoration = new SpaceDecoration(leftDp0,rightDp56,bDp50,1);

        // Both option objects are built once here and shared by every video row's bind instead of
        // being recreated per row.
        com.bumptech.glide.f.d face_opt = new com.bumptech.glide.f.d().i()
                .b(R.drawable.img_avatar)
                .a(R.drawable.img_avatar);

        com.bumptech.glide.f.d cover_opt = new com.bumptech.glide.f.d().b(com.bumptech.glide.load.engine.h.d)
                .b(R.drawable.search_error)
                .a(R.drawable.search_error);

        videoAdapter = new b_2<AttentionResult.VideoPageBean.ListBean, c_2>(R.layout.item_home_attention,videoList) {
            @Override
            protected void a(c_2 helper, AttentionResult.VideoPageBean.ListBean item) {
                if(item != null){
                    ImageView iv_face = helper.a(R.id.iv_face);
                    Glide.a(context)
                            .a(item.getHeadImage())
                            .a(face_opt)
                            .a(iv_face);
                    iv_face.setOnClickListener(v -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("uid",item.getUid());
                        openActivity(OtherInfoActivity.class,bundle);
                    });

                    helper.a(R.id.tv_nickname,item.getUserName());

                    String fensiStr = JfUtility.formatNum(Long.parseLong(item.getFansNum()));
                    helper.a(R.id.tv_fans,"粉丝：" + fensiStr);

                    helper.a(R.id.tv_title,item.getTitle());

                    ImageView iv_image = helper.a(R.id.iv_image);
                    Glide.a(context)
                            .a(item.getStaticCover())
                            .a(cover_opt)
                            .a(iv_image);
                    iv_image.setOnClickListener(v -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("vid",item.getVid());
                        // A video whose uid equals mmkv.c("userid") also carries "oneself"="1";
                        // for anyone else's video the key is absent rather than "0".
                        if(item.getUid().equals(mmkv.c("userid"))){
                            bundle.putString("oneself","1");
                        }
                        openActivity(SvideoPlayActivity.class,bundle);
                    });

                    String praiseStr = JfUtility.formatNum(Long.parseLong(item.getPraiseNum()));
                    String commentStr = JfUtility.formatNum(Long.parseLong(item.getCommentNum()));
                    String watchStr = JfUtility.formatNum(Long.parseLong(item.getWatchNum()));
                    helper.a(R.id.tv_rmk,"点赞"+praiseStr+" · 评论"+commentStr+" · 播放"+watchStr);

                    Group group_interested = helper.a(R.id.group_interested);
                    // Only the row at layout position 2 carries the recommended-users strip, so
                    // with fewer than three videos it never appears. Every other row hides the
                    // group explicitly, which matters because a recycled holder may have shown it
                    // before.
                    if(helper.getLayoutPosition() == 2){
                        group_interested.setVisibility(View.VISIBLE);
                        RecyclerView rcv_interested = helper.a(R.id.rcv_interested);
                        rcv_interested.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
                        rcv_interested.addItemDecoration(listDecoration);
                        rcv_interested.setAdapter(interestedAdapter);
                        rcv_interested.setNestedScrollingEnabled(false);

                        helper.a(R.id.tv_more).setOnClickListener(v -> {
                            openActivity(RAActivity.class);
                        });
                    }else{
                        group_interested.setVisibility(View.GONE);
                    }
                }
            }
        };
        View empty_view = getLayoutInflater().inflate(R.layout.layout_empty_attention,null);
        videoAdapter.d(empty_view);

        videoAdapter.a(new b_2.a() {
            @Override
            public void a(View view, int position) {
            }
        });

        rcvAttention.addItemDecoration(spaceDecoration);
        rcvAttention.setAdapter(videoAdapter);

        // The casts choose which listener overload of refreshLayout.a each lambda is registered
        // through; this first one resets to page 0, so a refresh always replaces the list.
        refreshLayout.a((com.scwang.smartrefresh.layout.b.d) refreshlayout -> {
            pageIndex = 0;
            loadVideoPage();
        });

        refreshLayout.a((com.scwang.smartrefresh.layout.b.b) refreshlayout -> {
            // Incremented before the request; onError rolls it back, so a failed load-more asks
            // for the same page next time.
            pageIndex++;
            loadVideoPage();
        });

        rcvAttention.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // cl_top is looked up in the parent fragment's view when the listener object is
            // created, so that view must already exist when initView runs.
            ConstraintLayout cl_top = getParentFragment().getView().findViewById(R.id.cl_top);
            int triggerDist = JfUtility.dip2px(context,20);
            int currentDist = 0;
            boolean headerShown = true;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy accumulates across calls in either direction. If triggerDist came to 60 px,
                // scrolls of 25, 25 and 25 reach 75 and call translationTop once; further downward
                // scrolling keeps resetting the sum without another call until an upward total
                // below -60 calls translationBottom.
                currentDist += dy;
                if(currentDist > triggerDist){
                    if(headerShown){
                        AnimationUtil.translationTop(cl_top);
                        headerShown = false;
                    }
                    // The sum resets after crossing either threshold even when headerShown already
                    // matches, so each direction change needs a fresh run past triggerDist.
                    currentDist = 0;
                }else if(currentDist < -triggerDist){
                    if(!headerShown){
                        AnimationUtil.translationBottom(cl_top);
                        headerShown = true;
                    }
                    currentDist = 0;
                }
            }
        });
        // The first page is loaded directly with pageIndex 0, not through refreshLayout's
        // listeners.
        loadVideoPage();
    }

    //获取视频分页接口
    private void loadVideoPage() {
        Map<String,Object> params = new HashMap<>();
        params.put("comm",JfUtility.getCommMap(getActivity()));

        Map<String,Object> page = new HashMap<>();
        // pageNumber starts at 0 and is the value of pageIndex when the map is built, so later
        // changes to pageIndex do not alter a request already sent.
        page.put("pageNumber",pageIndex);
        page.put("pageSize",pageSize);

        params.put("page",page);

        // Sent with CacheMode.NO_CACHE, with the JSON of params passed under the key "data"; the
        // returned handle is stored so onDestroy can pass it to a_2.a.
        io.reactivex.b.b disposable = a_2.a("recommenda/attentDynamic")
                .a("https://www.app.example/api/")
                .a(CacheMode.NO_CACHE)
                .b("data",new Gson().toJson(params))
                .a(new com.zhouyou.http.b.d<AttentionResult>() {
                    @Override
                    public void onSuccess(AttentionResult attentionResult) {
                        // A response without a video page only makes the two-argument
                        // refreshLayout.a call and leaves both lists and pageIndex unchanged, so a
                        // load-more that got such a reply keeps its incremented index.
                        if (attentionResult.getVideoPage() == null) {
                            refreshLayout.a(500,true);
                        } else {
                            List<AttentionResult.VideoPageBean.ListBean> result = attentionResult.getVideoPage().getList();

                            // Page 0 replaces everything; the recommended users are replaced too,
                            // but only when the response includes them, otherwise the previous
                            // strip stays.
                            if (pageIndex == 0) {
                                //第一页关注作品
                                videoList.clear();
                                videoList.addAll(result);
                                videoAdapter.notifyDataSetChanged();

                                //第一页感兴趣的人
                                if (attentionResult.getRecommendUser() != null) {
                                    List<AttentionResult.RecommendUserBean.ContentBean> recommends = attentionResult.getRecommendUser().getContent();
                                    recommendList.clear();
                                    recommendList.addAll(recommends);
                                    interestedAdapter.notifyDataSetChanged();
                                }
                            }

                            // Later pages, a short final one too, are appended while videoList
                            // is below the total.
                            if (pageIndex != 0 && videoList.size() != attentionResult.getVideoPage().getTotal()) {
                                //非第一页时追加数据
                                videoList.addAll(result);
                                // The total test above uses the size before appending, so a page
                                // is still added when it brings the list exactly to the total.
                                videoAdapter.notifyDataSetChanged();
                            }
                            // Example with total 23 and pageSize 10: page 0 loads 10 rows and page
                            // 1 appends to 20, both taking the first branch below with false as
                            // last argument; page 2 returns 3 rows, appends to 23 and, being
                            // short, takes the else branch with true. With total 20, page 1
                            // returns a full 10 but videoList then equals the total, so it takes
                            // the else branch too.
                            refreshLayout.a(500,true);
                            //判断是否是最后一页
                             if(result.size() == pageSize && videoList.size() != attentionResult.getVideoPage().getTotal()){
                                refreshLayout.h(false);
                                refreshLayout.a(500,true,false);
                            }else{
                                refreshLayout.a(500,true,true);
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // The guard keeps pageIndex at 0 when a refresh or the initial load fails.
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                        refreshLayout.a(500,false);
                        refreshLayout.a(500,false,true);
                    }
                });
        disposables.add(disposable);
    }

    //关注其它用户接口
    private void followUser(String uid) {
        Map<String,Object> params = new HashMap<>();
        params.put("comm",JfUtility.getCommMap(getActivity()));
        params.put("attentId",uid);

        io.reactivex.b.b disposable = a_2.a("usera/attention")
                .a("https://www.app.example/api/")
                .a(CacheMode.NO_CACHE)
                .b("data",new Gson().toJson(params))
                .a(new com.zhouyou.http.b.d<Object>() {
                    // Success needs no work because the row was already updated before the call;
                    // failure only shows the message.
                    @Override
                    public void onSuccess(Object tt) {
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.onUploadProgress event) {

    }

    //隐藏状态监听
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // Only becoming visible sends CEvent.changeFooterBg(false) through EventBus.a().c;
            // hiding sends nothing.
            EventBus.a().c(new CEvent.changeFooterBg(false));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.a().b(this);

        // Every request handle collected since creation, finished or not, is passed to a_2.a.
        for (io.reactivex.b.b disposable:disposables){
            a_2.a(disposable);
        }
    }
}
