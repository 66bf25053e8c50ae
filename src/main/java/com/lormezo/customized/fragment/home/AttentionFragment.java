/*
 * Shows a paged feed of videos from followed users, with a horizontal strip of recommended users
 * placed inside the third card, and lets the user follow or unfollow those recommendations.
 * initViews builds both adapters over the videoList and recommendList fields, wires the refresh,
 * load-more and scroll listeners, then calls loadData for page 0. loadData sends pageNumber and
 * pageSize, and its callback replaces or appends to the lists and sets the refresh layout's footer
 * state; followUser sends a follow request for one uid. Each request's Disposable is kept in
 * disposables so onDestroy can cancel it, and the fragment stays registered with EventBus from
 * initEvents until onDestroy.
 */
package com.lormezo.customized.fragment.home;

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
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.LoginDialogActivity;
import com.lormezo.customized.activity.home.OtherInfoActivity;
import com.lormezo.customized.activity.home.RAActivity;
import com.lormezo.customized.activity.home.SvideoPlayActivity;
import com.lormezo.customized.base.BaseFragment;
import com.lormezo.customized.events.CEvent;
import com.lormezo.customized.result.AttentionResult;
import com.lormezo.customized.utils.AnimationUtil;
import com.lormezo.customized.utils.ButtonUtils;
import com.lormezo.customized.utils.JfUtility;
import com.lormezo.customized.view.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionFragment extends BaseFragment {
    @BindView(R.id.rcv_attention)
    RecyclerView rcvAttention;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The feed adapter reads its rows straight from videoList, so the list is changed in place and
     * then notified rather than replaced.
     */
    private BaseQuickAdapter<AttentionResult.VideoPageBean.ListBean, BaseViewHolder> videoAdapter;
    private BaseQuickAdapter<AttentionResult.RecommendUserBean.ContentBean, BaseViewHolder> recommendAdapter;
    /**
     * These lists are handed to the adapters in initViews, and loadData's callback clears and
     * refills them in place, so the same list objects must be kept for the adapters to see new
     * data.
     */
    private List<AttentionResult.VideoPageBean.ListBean> videoList;
    private List<AttentionResult.RecommendUserBean.ContentBean> recommendList;

    /**
     * The default MMKV store; it is read for the stored userid when a video cover is tapped.
     */
    private MMKV mmkv;

    /**
     * Every request started by loadData and followUser is added here and cancelled in onDestroy;
     * entries are not removed before then.
     */
    private List<Disposable> disposables = new ArrayList<>();

    /**
     * Zero-based page asked for by the next loadData call: refresh sets it to 0 and load-more
     * raises it before the call.
     */
    private int pageNumber = 0;
    /**
     * Sent with each request, and also compared with the length of the returned page to decide
     * whether more pages may exist.
     */
    private int pageSize = 10;

    @Override
    public void initData() {
    }

    @Override
    public void initEvents() {
        // Pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.fragment_home_attention, null);
    }

    @Override
    protected void initViews(View view) {
        mmkv = MMKV.defaultMMKV();

        videoList = new ArrayList<>();
        recommendList = new ArrayList<>();

        // Adapter for the recommended-user strip. It is attached to a RecyclerView only inside the
        // feed card at position 2, and its data arrives through recommendList on a page-0 load.
        recommendAdapter = new BaseQuickAdapter<AttentionResult.RecommendUserBean.ContentBean, BaseViewHolder>(
                R.layout.item_home_attention_interested,recommendList) {
            @Override
            protected void convert(BaseViewHolder helper, AttentionResult.RecommendUserBean.ContentBean item) {
                bindRecommendUser(helper,item);
            }

            protected void bindRecommendUser(BaseViewHolder helper, AttentionResult.RecommendUserBean.ContentBean item){
                // Rows without a data object are skipped, and none of their views are set.
                if (item.getData()!=null){
                    ImageView ivFace = helper.getView(R.id.iv_face);
                    Glide.with(activity).load(item.getData().getHeadImage()).apply(
                            new RequestOptions().circleCrop()).into(ivFace);
                    ivFace.setOnClickListener(v ->
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("uid",item.getData().getUid());
                        openActivity(OtherInfoActivity.class,bundle);
                    });
                    helper.setText(R.id.tv_nickname,item.getData().getNickName());
                    // Counts arrive as strings and go through Long.parseLong before formatting, so
                    // a count that is not numeric throws NumberFormatException during binding.
                    helper.setText(R.id.tv_works_num,"作品 "+
                            JfUtility.formatNum(Long.parseLong(item.getData().getOpusNum())));
                    helper.setText(R.id.tv_fence_num,"粉丝 "+
                            JfUtility.formatNum(Long.parseLong(item.getData().getFansNum())));
                    LinearLayout llAttention = helper.getView(R.id.ll_attention);
                    TextView tvAttention = helper.getView(R.id.tv_attention);
                    TextView tvAdd = helper.getView(R.id.tv_add);
                    // An attention value of "0" means not followed, and the button shows 关注 with
                    // the plus mark; any other value shows 已关注 and hides the plus.
                    if (item.getData().getAttention().equals("0")){
                        llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
                        tvAttention.setText("关注");
                        tvAdd.setVisibility(View.VISIBLE);
                    }else {
                        llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
                        tvAttention.setText("已关注");
                        tvAdd.setVisibility(View.GONE);
                    }
                    // A tap requires login, otherwise LoginDialogActivity opens; a fast second tap
                    // on the same button is ignored through ButtonUtils.isFastDoubleClick.
                    llAttention.setOnClickListener(v ->{
                        if (JfUtility.isLogin()){
                            if (!ButtonUtils.isFastDoubleClick(llAttention)){
                                if (item.getData().getAttention().equals("0")){
                                    // The item and the button are flipped locally before the
                                    // request, so the change shows at once and also lasts when
                                    // this row is bound again.
                                    item.getData().setAttention("1");
                                    llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
                                    tvAttention.setText("已关注");
                                    tvAdd.setVisibility(View.GONE);
                                }else {
                                    item.getData().setAttention("0");
                                    llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
                                    tvAttention.setText("关注");
                                    tvAdd.setVisibility(View.VISIBLE);
                                }
                                // The same call is made for follow and for unfollow, and it
                                // carries only the uid; a failure shows a toast but does not
                                // restore the local state.
                                followUser(item.getData().getUid());
                            }
                        }else {
                            openActivity(LoginDialogActivity.class);
                        }
                    });
                }
            }
        };

        rcvAttention.setLayoutManager(new LinearLayoutManager(activity));
        int headerTop = JfUtility.dip2px(activity,2);
        int headerBottom = JfUtility.dip2px(activity,13);
        new SpaceItemDecoration(headerTop,headerBottom,headerBottom);
        int innerLeft = JfUtility.dip2px(activity,2);
        int innerBottom = JfUtility.dip2px(activity,13);
        // Spacing for the recommended-user strip. It is created once so the same instance can be
        // removed and re-added each time position 2 is bound.
        SpaceItemDecoration interestDecoration = new SpaceItemDecoration(innerLeft,innerBottom,innerBottom);
        int top = JfUtility.dip2px(activity,0);
        int left = JfUtility.dip2px(activity,56);
        int bottom = JfUtility.dip2px(activity,50);
        SpaceItemDecoration listDecoration = new SpaceItemDecoration(top,left,bottom,1);

        // Both option sets are built once and shared by every bindVideo call; avatars are cropped
        // to a circle and use img_avatar while loading and on failure.
        RequestOptions avatarOptions = new RequestOptions().circleCrop().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar);
        // Covers use the search_error drawable for placeholder and error, with the disk cache
        // strategy set to RESOURCE.
        RequestOptions coverOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.drawable.search_error).placeholder(R.drawable.search_error);

        // Each row holds one followed user's video, and the row at layout position 2 also hosts
        // the recommended-user strip.
        videoAdapter = new BaseQuickAdapter<AttentionResult.VideoPageBean.ListBean, BaseViewHolder>(R.layout.item_home_attention,videoList) {
            @Override
            protected void convert(BaseViewHolder helper, AttentionResult.VideoPageBean.ListBean item) {
                bindVideo(helper,item);
            }

            protected void bindVideo(BaseViewHolder helper, AttentionResult.VideoPageBean.ListBean item) {
                if (item!=null){
                    ImageView ivFace = helper.getView(R.id.iv_face);
                    Glide.with(activity).load(item.getHeadImage()).apply(
                            avatarOptions).into(ivFace);

                    ivFace.setOnClickListener(v ->
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("uid",item.getUid());
                        openActivity(OtherInfoActivity.class,bundle);
                    });
                    helper.setText(R.id.tv_nickname,item.getUserName());
                    helper.setText(R.id.tv_fans,"粉丝："+
                            JfUtility.formatNum(Long.parseLong(item.getFansNum())));

                    helper.setText(R.id.tv_title,item.getTitle());
                    ImageView ivCover = helper.getView(R.id.iv_image);
                    Glide.with(activity).load(item.getStaticCover()).apply(coverOptions).into(ivCover);

                    ivCover.setOnClickListener(v ->
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("vid",item.getVid());
                        // "oneself"="1" is added only when the video's uid equals the stored
                        // userid; otherwise the key is absent from the bundle.
                        if (item.getUid().equals(mmkv.decodeString("userid"))){
                            bundle.putString("oneself","1");
                        }
                        openActivity(SvideoPlayActivity.class, bundle);
                    });
                    // Builds one stats line from the praise, comment and watch counts, each parsed
                    // with Long.parseLong and formatted by JfUtility.formatNum.
                    helper.setText(R.id.tv_rmk,"点赞"+
                            JfUtility.formatNum(Long.parseLong(item.getPraiseNum())) +
                            " · 评论"+ JfUtility.formatNum(Long.parseLong(item.getCommentNum())) +
                            " · 播放"+ JfUtility.formatNum(Long.parseLong(item.getWatchNum())));
                    Group group = helper.getView(R.id.group_interested);
                    // Only the row at layout position 2, the third card, shows the interested
                    // group, and every other row hides it, so a recycled view does not carry the
                    // strip to another position.
                    if (helper.getLayoutPosition()==2){
                        group.setVisibility(View.VISIBLE);
                        //初始化感兴趣用户列表
                        RecyclerView rcvInterested = helper.getView(R.id.rcv_interested);
                        // The layout manager is replaced on every bind of this row, which gives a
                        // horizontal, non-reversed strip.
                        rcvInterested.setLayoutManager(new LinearLayoutManager(activity,
                                RecyclerView.HORIZONTAL, false));
                        // Removed before it is added, so a rebind of position 2 keeps one spacing.
                        rcvInterested.removeItemDecoration(interestDecoration);
                        rcvInterested.addItemDecoration(interestDecoration);
                        rcvInterested.setAdapter(recommendAdapter);
                        // Nested scrolling is turned off on the inner strip so it does not take
                        // part in the outer list's nested scrolling.
                        rcvInterested.setNestedScrollingEnabled(false);
                        //跳转我感兴趣页面
                        TextView tvMore = helper.getView(R.id.tv_more);
                        tvMore.setOnClickListener(v -> openActivity(RAActivity.class));
                    }else {
                        group.setVisibility(View.GONE);
                    }
                }
            }
        };

        // The adapter shows this view while videoList is empty, for example after a page-0 load
        // that returns no videos.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_attention, null);
        videoAdapter.setEmptyView(emptyView);
        videoAdapter.setOnItemClickListener((adapter, view1, position) -> {

        });

        rcvAttention.addItemDecoration(listDecoration);
        // The feed decoration is added only here, because initViews sets up this list once,
        // whereas the strip's decoration is removed and re-added on each bind.
        rcvAttention.setAdapter(videoAdapter);

        // Pull to refresh resets to the first page, and loading more advances it.
        refreshLayout.setOnRefreshListener((RefreshLayout refreshlayout) -> {
            pageNumber = 0;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener((RefreshLayout refreshlayout) -> {
            // pageNumber is incremented before the request; onError rolls it back, so a failed
            // load asks for the same page next time.
            pageNumber++;
            loadData();
        });

        rcvAttention.addOnScrollListener(new RecyclerView.OnScrollListener(){
            // Looked up when the listener is created, so the parent fragment's view must already
            // contain cl_top at that point; the bar that moves belongs to the parent, not to this
            // fragment.
            private ConstraintLayout topLayout = getParentFragment().getView().findViewById(R.id.cl_top);
            private int scrollDistance = 0;
            private boolean topVisible = true;
            // 20dp converted to pixels; scrolling must add up past this amount in one direction
            // before the top bar moves.
            private int slideDistance = JfUtility.dip2px(activity,20);
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive while the list moves toward later items. Distances add up across
                // callbacks and return to 0 each time a threshold is crossed, whether or not an
                // animation runs. Example: with a 60 px threshold, three scrolls of dy 25 add up
                // to 75, so translationTop is called once.
                scrollDistance+=dy;
                if (scrollDistance>slideDistance){
                    // topVisible keeps each animation from repeating: translationTop runs only
                    // while the bar is marked visible, and translationBottom only while it is not.
                    if (topVisible){
                        AnimationUtil.translationTop(topLayout);
                        topVisible = false;
                    }
                    scrollDistance = 0;
                }else if (scrollDistance<-slideDistance){
                    if (!topVisible){
                        AnimationUtil.translationBottom(topLayout);
                        topVisible = true;
                    }
                    scrollDistance = 0;
                }
            }
        });

        // The first load, for page 0, is made after all the listeners are in place.
        loadData();
    }

    /**
     * The request body {"comm": ..., "page": {"pageNumber", "pageSize"}} is turned into JSON by
     * Gson and sent as the single "data" parameter; NO_CACHE makes every call go to the server.
     */
    private void loadData() {
        Map<String,Object> map = new HashMap<>();
        map.put("comm",JfUtility.getCommMap(getActivity()));
        Map<String,Object> pageMap = new HashMap<>();
        pageMap.put("pageNumber",pageNumber);
        pageMap.put("pageSize",pageSize);
        map.put("page",pageMap);
        Disposable disposable = EasyHttp
                .post("recommenda/attentDynamic")
                .baseUrl("https://www.server.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data",new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<AttentionResult>() {
                    @Override
                    public void onSuccess(AttentionResult response) {
                        handleResult(response);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // The guard keeps pageNumber from going below 0 when a page-0 refresh
                        // fails.
                        if (pageNumber > 0) {
                            pageNumber--;
                        }
                        // Both indicators are finished because the failed call may have come from
                        // either a refresh or a load-more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    public void handleResult(AttentionResult response){
                        // Without a video page, only the refresh indicator is finished, and the
                        // lists and the footer are left as they were.
                        if (response.getVideoPage() == null){
                            refreshLayout.finishRefresh();
                        }else {
                            List<AttentionResult.VideoPageBean.ListBean> videoResult = response.getVideoPage().getList();
                            // Page 0 replaces the feed, and only on page 0 is the recommended-user
                            // list replaced as well, and only if the response carries one.
                            if (pageNumber==0){
                                videoList.clear();
                                videoList.addAll(videoResult);
                                videoAdapter.notifyDataSetChanged();

                                if (response.getRecommendUser() != null){
                                    List<AttentionResult.RecommendUserBean.ContentBean>
                                            recommendResult = response.getRecommendUser().getContent();
                                    recommendList.clear();
                                    recommendList.addAll(recommendResult);
                                    recommendAdapter.notifyDataSetChanged();
                                }
                            }
                            // Later pages are appended while the loaded videos are fewer than
                            // the video total.
                            if (pageNumber!=0 && videoList.size()!=response.getVideoPage().getTotal()){
                                videoList.addAll(videoResult);
                                videoAdapter.notifyDataSetChanged();
                            }

                            refreshLayout.finishRefresh();
                            // More pages are allowed only when this page was full and the feed has
                            // not reached the total. Example with a total of 25 and pageSize 10:
                            // pages 0 and 1 return 10 each, leaving 20 loaded and the footer
                            // reset; page 2 returns 5, leaving 25, so the footer switches to no
                            // more data.
                            if (videoResult.size()==pageSize && videoList.size()!=response.getVideoPage().getTotal()){
                                refreshLayout.resetNoMoreData();
                                refreshLayout.finishLoadMore();
                            }else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Posts the comm map plus attentId to the attention endpoint; success is ignored, and a
     * failure shows the error message as a toast.
     */
    private void followUser(String uid) {
        Map<String,Object> map = new HashMap<>();
        map.put("comm",JfUtility.getCommMap(getActivity()));
        map.put("attentId",uid);
        Disposable disposable = EasyHttp
                .post("usera/attention")
                .baseUrl("https://www.server.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data",new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object response) {

                    }
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.onUploadProgress event){

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible it posts changeFooterBg(false) on EventBus.
        if (!hidden){
            EventBus.getDefault().post(new CEvent.changeFooterBg(false));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches initEvents, and every stored Disposable is passed to
        // EasyHttp.cancelSubscription so pending requests are disposed.
        EventBus.getDefault().unregister(this);
        for (Disposable disposable : disposables){
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
