package com.lormezo.tongyingtongnian.activity.find;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.lormezo.tongyingtongnian.activity.home.LoreDetailActivity;
import com.lormezo.tongyingtongnian.base.BaseActivity;
import com.lormezo.tongyingtongnian.result.FindMoreLoreResult;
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

public class MoreLoreActivity extends BaseActivity implements b_2.a {
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private b_2<FindMoreLoreResult.ListBean, c_2> adapter;
    private List<FindMoreLoreResult.ListBean> items;
    private List<Disposable> disposables=new ArrayList<>();
    private int pageNumber=1;
    private int pageSize=10;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_more_lore);
    }

    @Override
    public void initView() {
        items=new ArrayList<>();
        rcvData.setLayoutManager(new GridLayoutManager(this,2));
        adapter=new b_2<FindMoreLoreResult.ListBean, c_2>(R.layout.item_lore,items) {
            @Override
            protected void a(c_2 helper, FindMoreLoreResult.ListBean item) {
                String[] img_square=item.getLateralCover().split(";");
                String img=img_square[0];
                Glide.with(MoreLoreActivity.this).load(img.trim())
                        .into((ImageView)helper.a(R.id.iv_image));
                helper.a(R.id.tv_title,item.getTitle());
                helper.a(R.id.tv_rmk,item.getIntroduction());
                String num=""+ JfUtility.formatNum(Long.parseLong(item.getPraiseNum()))+""+JfUtility.formatNum(Long.parseLong(TextUtils.isEmpty(item.getCommentNum())?"0":item.getCommentNum()))+""+JfUtility.formatNum(Long.parseLong(item.getWatchNum()));
                helper.a(R.id.tv_rmk2,num);
                helper.a(R.id.tv_rmk2,num);
                TextView tvAudio=(TextView)helper.a(R.id.tv_audio);
                if(item.getType().equals("1")){
                    tvAudio.setVisibility(View.GONE);
                }else{
                    tvAudio.setVisibility(View.VISIBLE);
                }
            }
        };
        rcvData.setAdapter(adapter);
        adapter.a(this);
        refreshLayout.a((com.scwang.smartrefresh.layout.b.d) i -> {pageNumber=1; loadData();});//下拉刷新
        refreshLayout.a((com.scwang.smartrefresh.layout.b.b) i -> {pageNumber++; loadData();});//上拉获取更多

    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void a(View view, int position) {
        Bundle bundle=new Bundle();
        bundle.putString("loreId",items.get(position).getKid());
        bundle.putString("",items.get(position).getBid());
        startActivity(LoreDetailActivity.class,bundle);
    }
    private void loadData(){
        Map pageMap=new HashMap();
        pageMap.put("pageNumber",pageNumber);
        pageMap.put("pageSize",pageSize);
        Map infoMap=new HashMap();
        infoMap.put("comm", JfUtility.getCommMap(this));
        infoMap.put("page",pageMap);
        Disposable disposable= EasyHttp.a("discoverca/knowledgeSelectionPage")
                .a("").a(CacheMode.NO_CACHE)
                .b("data",new Gson().toJson(infoMap))
                .a(new d<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResult((FindMoreLoreResult)o);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());

                        refreshLayout.a(500,false);//传入false表示刷新失败
                        refreshLayout.a(500,false,true);//上拉加载更多失败
                    }
                    public void handleResult(FindMoreLoreResult result){
                        List<FindMoreLoreResult.ListBean> infos=result.getList();
                        if(pageNumber==1){
                            items.clear();
                        }
                        if(pageNumber==1||(infos.size()==pageSize&&items.size()!=result.getTotal())){
                            items.addAll(infos);
                            adapter.notifyDataSetChanged();
                        }
                        refreshLayout.a(500,true);
                        if(infos.size()==pageSize&&items.size()!=result.getTotal()){
                            refreshLayout.h(false);
                            refreshLayout.a(500,true,false);
                        }else{
                            refreshLayout.a(500,true,true);
                        }

                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for(Disposable disposable:disposables){
            EasyHttp.cancelSubscription(disposable);
        }


    }

}
