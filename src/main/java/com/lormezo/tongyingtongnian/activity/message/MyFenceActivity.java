/*
 * Shows a paged list of the user's fans in a RecyclerView inside a SmartRefreshLayout, with a
 * follow toggle, a sex icon and an optional level badge on each row. initView builds the row
 * binder over fans and wires pull-to-refresh and load-more to requestFans, whose success callback
 * fills or appends pages. The follow button updates its row and the item in place, then calls
 * requestAttention. The binder, the listeners and the callbacks share fans and pageNumber. Every
 * request's Disposable is kept so that onDestroy can cancel it.
 */
package com.lormezo.tongyingtongnian.activity.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.github.library.b_2;
import com.github.library.c_2;
import com.google.gson.Gson;
import com.lormezo.tongyingtongnian.R;
import com.lormezo.tongyingtongnian.activity.home.OtherInfoActivity;
import com.lormezo.tongyingtongnian.activity.shot.ShotActivity;
import com.lormezo.tongyingtongnian.base.BaseActivity;
import com.lormezo.tongyingtongnian.result.MsgFansResult;
import com.lormezo.tongyingtongnian.utils.JfUtility;
import com.lormezo.tongyingtongnian.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFenceActivity extends BaseActivity implements b_2.a {

    private List<Disposable> disposables = new ArrayList<>();

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * List handed to the adapter; refresh clears it and each successful page appends to it.
     */
    private List<MsgFansResult.ResultPageBean.ListBean> fans;
    private b_2<MsgFansResult.ResultPageBean.ListBean, c_2> adapter;
    private View emptyView;
    /**
     * Assigned in initView from the empty view, so setListener must run after initView.
     */
    private TextView shootingView;
    /**
     * 1-based page to request next; refresh sets it to 1 and load-more increments it before
     * requesting.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_my_fence);
    }

    @Override
    public void initView() {
        fans = new ArrayList<>();
        xrData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new b_2<MsgFansResult.ResultPageBean.ListBean, c_2>(R.layout.item_my_fence, fans) {

            @Override
            protected void a(c_2 helper, MsgFansResult.ResultPageBean.ListBean item) {
                TextView status = (TextView) helper.a(R.id.msg_status);
                // Status "0" shows the badge and any other value hides it; both branches run
                // because RecyclerView reuses row views.
                if(item.getStatus().equals("0")){
                    status.setVisibility(View.VISIBLE);
                }else {
                    status.setVisibility(View.GONE);
                }
                ImageView face = (ImageView) helper.a(R.id.iv_face);
                Glide.with(MyFenceActivity.this).load(item.getHeadImage()).a(new com.bumptech.glide.f.d().b(R.drawable.img_avatar).a(R.drawable.img_avatar).i()).into(face);
                helper.a(R.id.tv_nickname, "@"+item.getUserName());
                // createTime is shown as the raw string, without parsing.
                helper.a(R.id.tv_time, item.getCreateTime());
                ImageView sex = (ImageView) helper.a(R.id.iv_sex);
                // Sex "1" shows the male icon and "2" the female icon, and any other value hides
                // the icon; visibility is set in every branch so that a reused row does not keep
                // an earlier icon.
                if(item.getSex().equals("1")){
                    sex.setImageResource(R.drawable.icon_sex_male);
                    sex.setVisibility(View.VISIBLE);
                }else if(item.getSex().equals("2")){
                    sex.setImageResource(R.drawable.icon_sex_female);
                    sex.setVisibility(View.VISIBLE);
                }else{
                    sex.setVisibility(View.GONE);
                }
                LinearLayout llAttention = (LinearLayout) helper.a(R.id.ll_attention);
                TextView tvAdd = (TextView) helper.a(R.id.tv_add);
                TextView tvAttention = (TextView) helper.a(R.id.tv_attention);
                // A mutual value of "1" draws the followed style: the mutual-follow label at size
                // 11 with the add icon hidden. Any other value draws the follow style at size 13
                // with the add icon shown.
                if(item.getMutual().equals("1")){
                    llAttention.setBackgroundResource(R.drawable.shape_home_already_bg);
                    tvAttention.setText("相互关注");
                    tvAttention.setTextSize(11);
                    tvAdd.setVisibility(View.GONE);
                }else{
                    llAttention.setBackground(getResources().getDrawable(R.drawable.shape_home_attention_bg));
                    tvAdd.setVisibility(View.VISIBLE);
                    tvAttention.setTextSize(13);
                    tvAttention.setText("关注");
                }
                // A tap flips the row's look and the item's mutual flag before the request is
                // sent, so a later rebind of this row draws the new state; the same request with
                // the fan's fuid is sent in both directions.
                llAttention.setOnClickListener(v->{
                    if(item.getMutual().equals("1")){
                        llAttention.setBackground(getResources().getDrawable(R.drawable.shape_home_attention_bg));
                        tvAdd.setVisibility(View.VISIBLE);
                        tvAttention.setText("关注");
                        tvAttention.setTextSize(13);
                        item.setMutual("0");
                    }else{
                        llAttention.setBackgroundResource(R.drawable.shape_home_already_bg);
                        tvAttention.setText("相互关注");
                        tvAdd.setVisibility(View.GONE);
                        tvAttention.setTextSize(11);
                        item.setMutual("1");
                    }
                    requestAttention(item.getFuid());
                });
                LinearLayout ll_lv = (LinearLayout) helper.a(R.id.ll_lv);
                LinearLayout ll_lv_two = (LinearLayout) helper.a(R.id.ll_lv_two);
                TextView tv_lv = (TextView) helper.a(R.id.tv_lv);
                // Only userType "2" shows the level badge. teacherGrade "1", "2" and "3" select
                // the bronze, silver and gold labels with the lv3, lv2 and lv1 drawables in that
                // order, so the drawable number runs opposite to the grade.
                if(item.getUserType().equals("2")){
                    switch (item.getTeacherGrade()){
                        case "1":
                            ll_lv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv3_right_bg));
                            ll_lv_two.setBackground(getResources().getDrawable(R.drawable.shape_home_lv3_left_bg));
                            tv_lv.setText("铜牌知识代言人");
                            break;
                        case "2":
                            ll_lv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv2_right_bg));
                            ll_lv_two.setBackground(getResources().getDrawable(R.drawable.shape_home_lv2_left_bg));
                            tv_lv.setText("银牌知识代言人");
                            break;
                        case "3":
                            ll_lv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv1_right_bg));
                            ll_lv_two.setBackground(getResources().getDrawable(R.drawable.shape_home_lv1_left_bg));
                            tv_lv.setText("金牌知识代言人");
                            break;
                    }
                    ll_lv.setVisibility(View.VISIBLE);
                }else{
                    ll_lv.setVisibility(View.GONE);
                }
            }
        };
        xrData.setAdapter(adapter);
        // Registers this activity as the b_2.a listener, whose a(View, int) override below
        // receives a view and a position.
        adapter.a(this);
        // Inflated with a null parent and passed to the adapter through d; its tv_shooting link is
        // kept for setListener.
        emptyView = getLayoutInflater().inflate(R.layout.layout_myfence_empty, null);
        shootingView = (TextView) emptyView.findViewById(R.id.tv_shooting);
        adapter.d(emptyView);
        adapter.a(true);
        // the casts pick the refresh and the load-more listener overloads
        refreshLayout.a((com.scwang.smartrefresh.layout.b.d) layout -> {
            // Refresh empties the list and redraws before requesting, so old rows are not shown
            // while page 1 loads.
            fans.clear();
            adapter.notifyDataSetChanged();
            pageNumber = 1;
            requestFans();
        });
        refreshLayout.a((com.scwang.smartrefresh.layout.b.b) layout -> {
            // Raising the page number first makes the request ask for the next page.
            pageNumber++;
            requestFans();
        });
    }

    @Override
    public void initData() {
        requestFans();
    }

    @Override
    public void setListener() {
        shootingView.setOnClickListener(v->{
            openActivity(ShotActivity.class);
        });
    }

    @Override
    public void a(View itemView, int position) {
        // The item is read at position from the list returned by adapter.a(). Only userPlant "4"
        // opens OtherInfoActivity with fuid as uid; other values show a toast saying the user is
        // not on this platform.
        MsgFansResult.ResultPageBean.ListBean item = adapter.a().get(position);
        if(item.getUserPlant().equals("4")){
            Bundle bundle = new Bundle();
            bundle.putString("uid", item.getFuid());
            openActivity(OtherInfoActivity.class, bundle);
        }else{
            ToastUtils.show("该用户非本平台用户");
        }
    }

    private void requestFans(){
        // The body holds the common map under "comm" and {"pageNumber": n, "pageSize": 10} under
        // "page", serialized by Gson and sent as the "data" value.
        Map<String,Object> maps = new HashMap<>();
        maps.put("comm", JfUtility.getCommMap(this));

        Map<String,Object> page = new HashMap<>();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        maps.put("page", page);

        // NO_CACHE sends every page and every refresh to the server.
        Disposable disposable = EasyHttp.a("messagea/queryFansList")
                .a("https://api.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .b("data", new Gson().toJson(maps))
                .a(new com.zhouyou.http.b.d<MsgFansResult>() {

                    @Override
                    public void onSuccess(MsgFansResult msgFansResult) {
                        // Page 1 replaces the list instead of appending to it.
                        if (pageNumber == 1) {
                            fans.clear();
                        }
                        if (msgFansResult.getResultPage() != null && msgFansResult.getResultPage().getList() != null) {
                            List<MsgFansResult.ResultPageBean.ListBean> list = msgFansResult.getResultPage().getList();
                            if (list != null) {
                                fans.addAll(list);
                            }
                            refreshLayout.i(true);
                            // The last argument is false only while more pages remain: with pages
                            // = 2, pageNumber 1 passes false, while pageNumber 2 passes true.
                            if(pageNumber < msgFansResult.getResultPage().getPages()){
                                refreshLayout.a(500, true, false);
                            }else{
                                refreshLayout.a(500, true, true);
                            }
                        } else {
                            // A null resultPage or list passes false to i and as the second
                            // argument, with true as the last argument.
                            refreshLayout.i(false);
                            refreshLayout.a(500, false, true);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Both refreshLayout.a forms are called because the failed request may
                        // have come from either listener.
                        showToast(e.getMessage());
                        refreshLayout.a(500, false);
                        refreshLayout.a(500, false, true);
                    }
                });
        disposables.add(disposable);
    }

    private void requestAttention(String attentId){
        // The body holds the common map and the followed user's fuid as attentId; nothing in it
        // says whether the tap followed or unfollowed.
        Map<String,Object> maps = new HashMap<>();
        maps.put("comm", JfUtility.getCommMap(this));
        maps.put("attentId", attentId);

        Disposable disposable = EasyHttp.a("usera/attention")
                .a("https://api.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .b("data", new Gson().toJson(maps))
                .a(new com.zhouyou.http.b.d<Object>() {

                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
        // Kept with the list requests so that onDestroy cancels it too.
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels each request this screen started, so that no callback touches fans or the views
        // after destruction.
        for(Disposable disposable : disposables){
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
