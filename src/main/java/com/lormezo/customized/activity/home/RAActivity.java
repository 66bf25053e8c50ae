/*
 * Shows a paged, pull-to-refresh list of user profiles, each row with an avatar, nickname, sign,
 * sex icon and a follow toggle. loadRecommendations posts the comm map with pageIndex and
 * pageSize, and its callback fills contentList, which the adapter renders. Refresh resets
 * pageIndex to 0, and load-more advances it. A follow toggle flips the row's attention flag at
 * once and then calls requestAttention. Tapping a row opens OtherInfoActivity with that row's uid,
 * and each request's Disposable is kept so onDestroy can cancel it.
 */
package com.lormezo.customized.activity.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.result.RAResult;
import com.lormezo.customized.utils.ButtonUtils;
import com.lormezo.customized.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RAActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Backed by contentList, the same list object the network callback clears and appends to, so
     * notifyDataSetChanged is enough to show a new page.
     */
    private BaseQuickAdapter<RAResult.ResultDataBean.ContentBean, BaseViewHolder> adapter;
    private List<RAResult.ResultDataBean.ContentBean> contentList;
    /**
     * Zero-based page number sent as pageNumber; 0 makes the next response replace the list
     * instead of being appended to it.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Grows by one for each request made in this activity and is read only in onDestroy.
     */
    private List<io.reactivex.disposables.Disposable> disposables = new ArrayList<>();

    @Override
    public void initData() {
        setContentView(R.layout.activity_ra);
    }

    @Override
    public void initViews() {
        contentList = new ArrayList<>();
        rcvData.setLayoutManager(new LinearLayoutManager(this));
        // Built once and shared by every row: avatars are cropped to a circle, with img_avatar
        // shown while loading and when loading fails.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().circleCrop().placeholder(R.drawable.img_avatar).error(R.drawable.img_avatar);
        adapter = new BaseQuickAdapter<RAResult.ResultDataBean.ContentBean, BaseViewHolder>(R.layout.item_ra, contentList) {
            @Override
            protected void convert(BaseViewHolder helper, RAResult.ResultDataBean.ContentBean contentBean) {
                // Rows whose data is null are left unbound and get no click handler.
                if (contentBean.getData() != null) {
                    com.bumptech.glide.Glide.with(RAActivity.this).load(contentBean.getData().getHeadImage()).apply(options)
                            .into((ImageView) helper.getView(R.id.iv_face));
                    helper.setText(R.id.tv_nickname, contentBean.getData().getNickName());
                    helper.setText(R.id.tv_rmk, contentBean.getData().getSign());
                    ImageView sexImg = helper.getView(R.id.iv_sex);
                    // A sex value of "1" shows the male icon; any other value shows the female
                    // one.
                    if (contentBean.getData().getSex().equals("1")) {
                        sexImg.setImageResource(R.drawable.icon_sex_male);
                    } else {
                        sexImg.setImageResource(R.drawable.icon_sex_female);
                    }
                    LinearLayout attentionLayout = helper.getView(R.id.ll_attention);
                    TextView attentionText = helper.getView(R.id.tv_attention);
                    TextView addIcon = helper.getView(R.id.tv_add);
                    // Attention "0" means not followed: the row shows the follow style with the
                    // add icon, and any other value shows the followed style without it.
                    if (contentBean.getData().getAttention().equals("0")) {
                        attentionLayout.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
                        attentionText.setText("关注");
                        addIcon.setVisibility(View.VISIBLE);
                    } else {
                        attentionLayout.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
                        attentionText.setText("已关注");
                        addIcon.setVisibility(View.GONE);
                    }
                    // The handler reads the bean's attention when tapped, not when bound, so
                    // repeated taps keep alternating. Taps are ignored when the user is not logged
                    // in or taps twice too fast, before anything changes.
                    attentionLayout.setOnClickListener(view -> {
                        if (!JfUtility.isLogin()) {
                            return;
                        }
                        if (ButtonUtils.isFastDoubleClick(attentionLayout)) {
                            return;
                        }
                        // The flag and the button change before the request is sent, and the same
                        // request is posted for follow and unfollow; the error path of
                        // requestAttention only shows a toast.
                        if (contentBean.getData().getAttention().equals("0")) {
                            contentBean.getData().setAttention("1");
                            attentionLayout.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
                            attentionText.setText("已关注");
                            addIcon.setVisibility(View.GONE);
                        } else {
                            contentBean.getData().setAttention("0");
                            attentionLayout.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
                            attentionText.setText("关注");
                            addIcon.setVisibility(View.VISIBLE);
                        }
                        requestAttention(contentBean.getData().getUid());
                    });
                }
            }
        };
        rcvData.setAdapter(adapter);
        // Position indexes contentList directly, since no header is added to this adapter.
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("uid", contentList.get(position).getData().getUid());
            openActivity(OtherInfoActivity.class, bundle);
        });
        // Refresh restarts from page 0, which makes handleResult clear the list before adding the
        // response.
        refreshLayout.setOnRefreshListener(layout -> {
            pageIndex = 0;
            loadRecommendations();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            // The page number is advanced before the request and rolled back if the request fails.
            pageIndex += 1;
            loadRecommendations();
        });
    }

    @Override
    public void initEvents() {
        loadRecommendations();
    }

    @Override
    public void initListeners() {

    }

    /**
     * Posts the comm map and the target uid as JSON under data; success needs no handling because
     * the row was already updated.
     */
    private void requestAttention(String attetionId) {
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        params.put("attentId", attetionId);
        io.reactivex.disposables.Disposable disposable = EasyHttp.post("usera/attention")
                .baseUrl("https://www.app-server.example/timeKnowledge/").cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                    }
                });
        disposables.add(disposable);
    }

    /**
     * The request body is {comm, page:{pageNumber, pageSize}}, serialized to JSON and sent as the
     * data parameter, with caching off so every refresh reaches the server.
     */
    private void loadRecommendations() {
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        Map<String, Object> page = new HashMap<>();
        page.put("pageNumber", pageIndex);
        page.put("pageSize", pageSize);
        params.put("page", page);
        io.reactivex.disposables.Disposable disposable = EasyHttp.post("recommendca/recommendAttent")
                .baseUrl("https://www.app-server.example/timeKnowledge/").cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<RAResult>() {
                    @Override
                    public void onSuccess(RAResult ra) {
                        handleResult(ra);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // A failed load-more asks for the same page next time.
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                        // Both finishers are called because the callback does not know which
                        // gesture started the request; the last argument of finishLoadMore sets
                        // no-more-data after a failure.
                        refreshLayout.finishRefresh(500, false);
                        refreshLayout.finishLoadMore(500, false, true);
                    }

                    public void handleResult(RAResult ra) {
                        List<RAResult.ResultDataBean.ContentBean> pageItems = ra.getResultData().getContent();
                        // Example with pageSize 10 and totalElements 25: page 0 clears the list
                        // and adds 10, page 1 brings it to 20, and page 2 adds 5 to reach 25.
                        if (pageIndex == 0) {
                            contentList.clear();
                        }
                        // A later page is appended until the total is reached.
                        if (pageIndex == 0 || contentList.size() != ra.getResultData().getTotalElements()) {
                            contentList.addAll(pageItems);
                            adapter.notifyDataSetChanged();
                        }
                        refreshLayout.finishRefresh(500, true);
                        // More data stays enabled only when this page was full and the total is
                        // not yet reached. In the example, page 2 holds 5 items, so the else
                        // branch marks no more data, and a full last page, such as page 1 of a
                        // total of 20, ends the same way.
                        if (pageItems.size() == pageSize
                                && contentList.size() != ra.getResultData().getTotalElements()) {
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishLoadMore(500, true, false);
                        } else {
                            refreshLayout.finishLoadMore(500, true, true);
                        }
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request started here, so pending requests stop delivering results once the
        // activity is gone.
        for (io.reactivex.disposables.Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
