package com.lormezo.tongyingtongnian.activity.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.library.b_2;
import com.github.library.c_2;
import com.google.gson.Gson;
import com.lormezo.tongyingtongnian.R;
import com.lormezo.tongyingtongnian.activity.LoginDialogActivity;
import com.lormezo.tongyingtongnian.base.BaseActivity;
import com.lormezo.tongyingtongnian.result.OtherFenceResult;
import com.lormezo.tongyingtongnian.utils.ButtonUtils;
import com.lormezo.tongyingtongnian.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.a_2;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 他人的粉丝列表
 */
public class OtherFenceActivity extends BaseActivity {
    private MMKV mmkv;
    private List<io.reactivex.b.b> disposables;

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_fence)
    RecyclerView rcvFence;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private String otherUid;
    /**
     * Shared by reference with the adapter, so it must be mutated in place (clear/addAll), never
     * reassigned.
     */
    private List<OtherFenceResult.ListBean> fenceList;
    private b_2<OtherFenceResult.ListBean, c_2> adapter;
    /**
     * One-based page index; refresh resets it to 1 and load-more increments it before the request
     * is sent.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    public OtherFenceActivity() {
        disposables = new ArrayList<>();
    }

    @Override
    public void initLayout() {
        this.setContentView(R.layout.activity_other_fence);
    }

    @Override
    public void initView() {
        mmkv = MMKV.defaultMMKV();
        fenceList = new ArrayList<>();
        rcvFence.setLayoutManager(new LinearLayoutManager(this));
        com.bumptech.glide.f.d options = new com.bumptech.glide.f.d()
                .i()
                .b(R.drawable.img_avatar)
                .a(R.drawable.img_avatar);
        // Binds one fan per row. Every branch sets visibility explicitly because recycled rows
        // keep the previous item's state.
        adapter = new b_2<OtherFenceResult.ListBean, c_2>(R.layout.item_other_fence, fenceList) {
            @Override
            protected void a(c_2 holder, OtherFenceResult.ListBean item) {
                ImageView ivFace = holder.a(R.id.iv_face);
                com.bumptech.glide.c_2.a(OtherFenceActivity.this).a(item.getHeadImage()).a(options).a(ivFace);

                holder.a(R.id.tv_nickname, item.getUserName());
                holder.a(R.id.tv_rmk, item.getSign());

                ImageView ivSex = holder.a(R.id.iv_sex);
                // A null sex from the server throws here; any value other than "1" or "2" hides
                // the icon.
                if (item.getSex().equals("1")) {
                    ivSex.setImageResource(R.drawable.icon_sex_male);
                    ivSex.setVisibility(View.VISIBLE);
                } else if (item.getSex().equals("2")) {
                    ivSex.setImageResource(R.drawable.icon_sex_female);
                    ivSex.setVisibility(View.VISIBLE);
                } else {
                    ivSex.setVisibility(View.GONE);
                }

                LinearLayout llAttention = holder.a(R.id.ll_attention);
                TextView tvAttention = holder.a(R.id.tv_attention);
                TextView tvAdd = holder.a(R.id.tv_add);
                // "0" means the viewer does not follow this fan yet; any other value is shown as
                // already followed.
                if (item.getMutual().equals("0")) {
                    llAttention.setBackgroundResource(R.drawable.shape_home_attention_bg);
                    tvAttention.setText("关注");
                    tvAdd.setVisibility(View.VISIBLE);
                } else {
                    llAttention.setBackgroundResource(R.drawable.shape_home_already_bg);
                    tvAttention.setText("已关注");
                    tvAdd.setVisibility(View.GONE);
                }

                LinearLayout llLv = holder.a(R.id.ll_lv);
                LinearLayout llLvBg = holder.a(R.id.ll_lv_two);
                TextView tvLv = holder.a(R.id.tv_lv);
                // A grade outside 1 to 3 still shows the badge, with the background and text left
                // over from a recycled row.
                if (item.getUserType().equals("2")) {
                    if (item.getTeacherGrade().equals("1")) {
                        llLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv3_right_bg));
                        llLvBg.setBackground(getResources().getDrawable(R.drawable.shape_home_lv3_left_bg));
                        tvLv.setText("铜牌知识代言人");
                    } else if (item.getTeacherGrade().equals("2")) {
                        llLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv2_right_bg));
                        llLvBg.setBackground(getResources().getDrawable(R.drawable.shape_home_lv2_left_bg));
                        tvLv.setText("银牌知识代言人");
                    } else if (item.getTeacherGrade().equals("3")) {
                        llLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv1_right_bg));
                        llLvBg.setBackground(getResources().getDrawable(R.drawable.shape_home_lv1_left_bg));
                        tvLv.setText("金牌知识代言人");
                    }
                    llLv.setVisibility(View.VISIBLE);
                } else {
                    llLv.setVisibility(View.GONE);
                }
                // The toggle is optimistic and is not reverted if the request fails; logged-out
                // taps open the login dialog instead.
                llAttention.setOnClickListener(v -> {
                    if (JfUtility.isLogin()) {
                        if (ButtonUtils.isFastDoubleClick(llAttention))
                            return;
                        if (item.getMutual().equals("0")) {
                            item.setMutual("1");
                            llAttention.setBackgroundResource(R.drawable.shape_home_already_bg);
                            tvAttention.setText("已关注");
                            tvAdd.setVisibility(View.GONE);
                        } else {
                            item.setMutual("0");
                            llAttention.setBackgroundResource(R.drawable.shape_home_attention_bg);
                            tvAttention.setText("关注");
                            tvAdd.setVisibility(View.VISIBLE);
                        }
                        // Fans are identified by getFuid, here and in the row click, not by
                        // getTuid as on the attention screen.
                        followUser(item.getFuid());
                    } else {
                        openActivity(LoginDialogActivity.class);
                    }
                });
            }
        };

        rcvFence.setAdapter(adapter);
        // Inflated with a null parent, so root layout parameters in the empty-view layout are not
        // applied.
        View mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_mine_fans_empty, null);
        adapter.d(mEmptyView);

        refreshLayout.a((com.scwang.smartrefresh.layout.b.d) refreshlayout -> {
            pageNumber = 1;
            loadFenceList();
        });
        refreshLayout.a((com.scwang.smartrefresh.layout.b.b) refreshlayout -> {
            pageNumber++;
            loadFenceList();
        });

    }

    @Override
    public void initData() {
        // Requires an "otherUid" extra; with no extras bundle at all, getExtras returns null and
        // this throws.
        otherUid = getIntent().getExtras().getString("otherUid");
        loadFenceList();
    }

    @Override
    public void initListener() {
        // The position is used directly to index fenceList, which assumes no header rows come
        // before the data.
        adapter.a((view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("uid", fenceList.get(position).getFuid());
            openActivityWithBundle(OtherInfoActivity.class, bundle);
        });
    }

    /**
     * 加载他人粉丝列表
     */
    private void loadFenceList() {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> comm = JfUtility.getCommMap(this);
        Map<String, Object> page = new HashMap<>();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        map.put("comm", comm);
        map.put("otherUid", otherUid);
        map.put("page", page);
        io.reactivex.b.b disposable = a_2.a("recommendca/hisFans")
                .a("https://www.app-server.example/api/")
                .a(CacheMode.NO_CACHE)
                .b("data", new Gson().toJson(map))
                .a(new com.zhouyou.http.b.d<OtherFenceResult>() {
                    @Override
                    public void onSuccess(OtherFenceResult data) {
                        handleResult(data);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Both the refresh and the load-more are finished as failed, and load-more
                        // is marked as having no more data.
                        showMessage(e.getMessage());
                        refreshLayout.a(500,false);
                        refreshLayout.a(500,false,true);
                    }

                    private void handleResult(OtherFenceResult data) {
                        // Page 1 replaces the list; later pages append to it.
                        if (pageNumber == 1) {
                            fenceList.clear();
                        }
                        if (data != null && data.getList() != null) {
                            List<OtherFenceResult.ListBean> list = data.getList();
                            if (list != null) {
                                fenceList.addAll(list);
                            }
                            refreshLayout.i(true);
                            // More pages remain while pageNumber is below the server's page count.
                            if (pageNumber < data.getPages()) {
                                refreshLayout.h(false);
                                refreshLayout.a(500,true,false);
                            } else {
                                refreshLayout.a(500,true,true);
                            }
                        } else {
                            // A null body or a null list stops further loading and finishes marked
                            // as failed.
                            refreshLayout.i(false);
                            refreshLayout.a(500,false,true);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
        // Kept for cancellation in onDestroy; the list only grows for the life of the screen.
        disposables.add(disposable);
    }

    /**
     * 关注某人，取消关注
     */
    private void followUser(String uid) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> comm = JfUtility.getCommMap(this);
        map.put("comm", comm);
        map.put("attentId", uid);

        io.reactivex.b.b disposable = a_2.a("usera/attention")
                .a("https://www.app-server.example/api/")
                .a(CacheMode.NO_CACHE)
                .b("data", new Gson().toJson(map))
                .a(new com.zhouyou.http.b.d<Object>() {
                    @Override
                    public void onSuccess(Object data) {

                    }

                    @Override
                    public void onError(ApiException e) {
                        showMessage(e.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request this screen started, so callbacks do not touch views after
        // destruction.
        for (io.reactivex.b.b d : disposables) {
            a_2.a(d);
        }
    }
}
