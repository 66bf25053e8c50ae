/*
 * Shows a two-column grid of recommended teachers from discoverca/recomandTeacher and lets the
 * user follow or unfollow each one in place. A tap on a cell opens OtherInfoActivity for that
 * user, and a tap on the attention button posts to usera/attention. When that post succeeds, the
 * button flips by updating the bean's attention flag and rebinding that one row. The items list is
 * the adapter's data. loadRecommend replaces it with each successful response, and the pull
 * listeners call loadRecommend if the gestures are enabled again. Users who are not logged in are
 * sent to LoginDialogActivity instead of posting.
 */
package com.lormezo.customized.activity.find;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.LoginDialogActivity;
import com.lormezo.customized.activity.home.OtherInfoActivity;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.result.FindRecommendResult;
import com.lormezo.customized.utils.ButtonUtils;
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

public class MoreRecActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<FindRecommendResult.ResultDataBean,BaseViewHolder> adapter;
    /**
     * Same list the adapter renders; replaced wholesale by each successful load.
     */
    private List<FindRecommendResult.ResultDataBean> items;
    /**
     * Collects the handles of recommendation and attention requests.
     */
    private List<Disposable> disposables=new ArrayList<>();
    private int pageNumber=1;
    private int pageSize=10;
    @Override
    public void initData() {
        setContentView(R.layout.activity_more_rec);
    }

    @Override
    public void initViews() {
        items=new ArrayList<>();
        rcvData.setLayoutManager(new GridLayoutManager(this,2));
        // Each cell binds a photo and an attention button whose look and click depend on the
        // bean's attention flag.
        adapter=new BaseQuickAdapter<FindRecommendResult.ResultDataBean,BaseViewHolder>(R.layout.item_find_more_recommend_image,items) {

            @Override
            protected void convert(BaseViewHolder helper, FindRecommendResult.ResultDataBean item) {
                LinearLayout llAttention=helper.getView(R.id.ll_attention);
                // getTruingPhoto() must not be null, since it is trimmed before loading.
                Glide.with(MoreRecActivity.this).load(item.getTruingPhoto().trim()).into((ImageView)helper.getView(R.id.iv_image));
                // Flag "1" gets the not-attention background and "0" the attention background. Any
                // other value leaves the background as it was, and a null flag throws.
                if(item.getAttention().equals("1")){
                    helper.setText(R.id.tv_attention,"");
                    helper.setText(R.id.tv_add,"");
                    llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
                }else if(item.getAttention().equals("0")){
                    helper.setText(R.id.tv_attention,"");
                    helper.setText(R.id.tv_add,"");
                    llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
                }

                // A new listener is set each time the cell binds, so it always refers to the bean
                // currently shown.
                llAttention.setOnClickListener(view -> {
                    // Taps that come too quickly after the previous one are ignored.
                    if(ButtonUtils.isFastDoubleClick(llAttention))return;
                    if(JfUtility.isLogin()){
                        Map infoMap=new HashMap();
                        infoMap.put("comm", JfUtility.getCommMap(MoreRecActivity.this));
                        infoMap.put("attentId", item.getUid());
                        // Sends the common parameters plus the shown user's uid as attentId; the
                        // response body is not read, only success or failure.
                        Disposable disposable= EasyHttp.post("usera/attention")
                                .baseUrl("").cacheMode(CacheMode.NO_CACHE)
                                .params("data",new Gson().toJson(infoMap))
                                .execute(new SimpleCallBack<Object>() {
                                    @Override
                                    public void onError(ApiException e) {
                                        showToast(e.getMessage());
                                    }

                                    @Override
                                    public void onSuccess(Object o) {
                                        // Reads the current flag from the bound bean and writes
                                        // the flipped value onto the bean at the holder's present
                                        // position; e.g. "1" becomes "0".
                                        FindRecommendResult.ResultDataBean teacher=getData().get(helper.getLayoutPosition());
                                        if(item.getAttention().equals("1")){
                                            teacher.setAttention("0");
                                        }else if(item.getAttention().equals("0")){
                                            teacher.setAttention("1");
                                        }
                                        // Passing the bean as payload lets the adapter rebind only
                                        // this row.
                                        notifyItemChanged(helper.getLayoutPosition(),teacher);
                                    }
                                });
                        disposables.add(disposable);
                    }else{
                        // Without a login the request is not sent; the login dialog opens instead.
                        openActivity(LoginDialogActivity.class);
                    }

                });
            }
        };
        rcvData.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(this);
        // Both pull gestures are switched off, so the listeners set after them run only if the
        // gestures are enabled again.
        refreshLayout.setEnableRefresh(false);
        // Refresh clears the list before reloading.
        refreshLayout.setOnRefreshListener(layout -> {items.clear(); pageNumber=1; loadRecommend();});//下拉刷新
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(layout -> {pageNumber++; loadRecommend();});//上拉获取更多
    }

    @Override
    public void initEvents() {
        loadRecommend();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle=new Bundle();
        // The user's uid is the only value passed to OtherInfoActivity.
        bundle.putString("uid",items.get(position).getUid());
        openActivity(OtherInfoActivity.class,bundle);
    }
    /**
     * Always asks for page 1 with six entries and caching off; a successful result replaces the
     * whole grid.
     */
    public void loadRecommend(){
        Map pageMap=new HashMap();
        pageMap.put("pageNumber",1);
        pageMap.put("pageSize",6);
        Map infoMap=new HashMap();
        infoMap.put("comm", JfUtility.getCommMap(this));
        infoMap.put("page",pageMap);
        Disposable disposable= EasyHttp.post("discoverca/recomandTeacher")
                .baseUrl("").cacheMode(CacheMode.NO_CACHE)
                .params("data",new Gson().toJson(infoMap))
                .execute(new SimpleCallBack<FindRecommendResult>() {

                    @Override
                    public void onError(ApiException e) {
                        // On failure the list is left as it was and only a toast is shown.
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(FindRecommendResult o) {
                        handleResult(o)  ;
                    }
                    public void handleResult(FindRecommendResult recommendResult){
                        // A null result or null resultData keeps the current list; otherwise the
                        // list is replaced and fully redrawn.
                        if(recommendResult!=null&&recommendResult.getResultData()!=null){
                            items.clear();
                            items.addAll(recommendResult.getResultData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        disposables.add(disposable);
    }

}
