package com.lormezo.tongyingtongnian.activity.find;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.github.library.b_2;
import com.github.library.c_2;
import com.google.gson.Gson;
import com.lormezo.tongyingtongnian.R;
import com.lormezo.tongyingtongnian.activity.LoginDialogActivity;
import com.lormezo.tongyingtongnian.activity.home.OtherInfoActivity;
import com.lormezo.tongyingtongnian.base.BaseActivity;
import com.lormezo.tongyingtongnian.result.FindRecommendResult;
import com.lormezo.tongyingtongnian.utils.ButtonUtils;
import com.lormezo.tongyingtongnian.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.b.d;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreRecActivity extends BaseActivity implements b_2.a {
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private b_2<FindRecommendResult.ResultDataBean,c_2> adapter;
    private List<FindRecommendResult.ResultDataBean> items;
    private List<Disposable> disposables=new ArrayList<>();
    private int pageNumber=1;
    private int pageSize=10;
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_more_rec);
    }

    @Override
    public void initView() {
        items=new ArrayList<>();
        rcvData.setLayoutManager(new GridLayoutManager(this,2));
        adapter=new b_2<FindRecommendResult.ResultDataBean,c_2>(R.layout.item_find_more_recommend_image,items) {

            @Override
            protected void a(c_2 helper, FindRecommendResult.ResultDataBean item) {
                LinearLayout llAttention=(LinearLayout)helper.a(R.id.ll_attention);
                Glide.with(MoreRecActivity.this).load(item.getTruingPhoto().toString().trim()).into((ImageView)helper.a(R.id.iv_image));
                if(item.getAttention().equals("1")){
                    helper.a(R.id.tv_attention,"");
                    helper.a(R.id.tv_add,"");
                    llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
                }else if(item.getAttention().equals("0")){
                    helper.a(R.id.tv_attention,"");
                    helper.a(R.id.tv_add,"");
                    llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
                }

                llAttention.setOnClickListener(view -> {
                    if(ButtonUtils.isFastDoubleClick(llAttention))return;
                    if(JfUtility.isLogin()){
                        Map infoMap=new HashMap();
                        infoMap.put("comm", JfUtility.getCommMap(MoreRecActivity.this));
                        infoMap.put("attentId", item.getUid());
                        Disposable disposable= EasyHttp.a("usera/attention")
                                .a("").a(CacheMode.NO_CACHE)
                                .b("data",new Gson().toJson(infoMap))
                                .a(new d<Object>() {
                                    @Override
                                    public void onError(ApiException e) {
                                        showToast(e.getMessage());
                                    }

                                    @Override
                                    public void onSuccess(Object o) {
                                        FindRecommendResult.ResultDataBean teacherDetailResult=a().get(helper.getLayoutPosition());
                                        if(item.getAttention().equals("1")){
                                            teacherDetailResult.setAttention("0");
                                        }else if(item.getAttention().equals("0")){
                                            teacherDetailResult.setAttention("1");
                                        }
                                        notifyItemChanged(helper.getLayoutPosition(),teacherDetailResult);
                                    }
                                });
                        disposables.add(disposable);
                    }else{
                        startActivity(LoginDialogActivity.class);
                    }

                });
            }
        };
        rcvData.setAdapter(adapter);
        adapter.a(this);
        refreshLayout.b(false);
        refreshLayout.a((com.scwang.smartrefresh.layout.b.d) i -> {items.clear(); pageNumber=1; loadRecommend();});//下拉刷新
        refreshLayout.a(false);
        refreshLayout.a((com.scwang.smartrefresh.layout.b.b) i -> {pageNumber++; loadRecommend();});//上拉获取更多
    }

    @Override
    public void initData() {
        loadRecommend();
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void a(View view, int position) {
        Bundle bundle=new Bundle();
        bundle.putString("uid",items.get(position).getUid());
        startActivity(OtherInfoActivity.class,bundle);
    }
    public void loadRecommend(){
        Map pageMap=new HashMap();
        pageMap.put("pageNumber",1);
        pageMap.put("pageSize",6);
        Map infoMap=new HashMap();
        infoMap.put("comm", JfUtility.getCommMap(this));
        infoMap.put("page",pageMap);
        Disposable disposable= EasyHttp.a("discoverca/recomandTeacher")
                .a("").a(CacheMode.NO_CACHE)
                .b("data",new Gson().toJson(infoMap))
                .a(new d<Object>() {

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleResult((FindRecommendResult)o)  ;
                    }
                    public void handleResult(FindRecommendResult recommendResult){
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
