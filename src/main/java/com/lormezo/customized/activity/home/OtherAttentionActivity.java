/*
 * Shows a paged list of the users another user follows, loaded for the uid in the intent extra
 * "otherUid", and lets a logged-in viewer toggle following on each row. initViews builds the list,
 * its adapter and the pull-to-refresh handlers. initEvents reads the uid and loads page one, and
 * initListeners needs the adapter that initViews created. pageNumber is shared by the refresh
 * listeners and loadAttentionList's callbacks: refresh resets it to 1, load-more raises it, a
 * failed load-more lowers it again, and only page 1 clears the list. Each request's Disposable is
 * kept so onDestroy can cancel it.
 */
package com.lormezo.customized.activity.home;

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

import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.LoginDialogActivity;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.result.OtherAttentionResult;
import com.lormezo.customized.utils.ButtonUtils;
import com.lormezo.customized.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherAttentionActivity extends BaseActivity {
    private MMKV mmkv;
    /**
     * Collects every request started by loadAttentionList and followUser; entries are only added,
     * and onDestroy cancels each one.
     */
    private List<io.reactivex.disposables.Disposable> disposables;

    /**
     * The adapter renders this same list, so it is cleared and appended to in place and never
     * replaced; item-click positions index straight into it.
     */
    private List<OtherAttentionResult.ListBean> attentionList;  // 关注列表
    private BaseQuickAdapter<OtherAttentionResult.ListBean, BaseViewHolder> adapter;
    /**
     * 1-based page sent to the server. The listeners change it before each load, and the callbacks
     * read it to decide whether to clear the list and whether more pages remain.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * Set from the intent in initEvents before the first load, and sent as otherUid in every list
     * request.
     */
    private String otherUid;


    @BindView(R.id.titleBar)
    RelativeLayout titleBar;



    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_all)
    RecyclerView rcvAll;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Created at construction so the list exists before any request is recorded and whenever
     * onDestroy iterates it.
     */
    public OtherAttentionActivity() {
        disposables = new ArrayList<>();
    }

    @Override
    public void initData() {
        this.setContentView(R.layout.activity_other_attention);
    }

    @Override
    public void initViews() {
        mmkv = MMKV.defaultMMKV();
        attentionList = new ArrayList<>();
        rcvAll.setLayoutManager(new LinearLayoutManager(this));
        // One option set is built and reused for every row: circle-cropped avatars, with the
        // default avatar shown while loading and when the image fails.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .circleCrop()
                .error(R.drawable.img_avatar)
                .placeholder(R.drawable.img_avatar);
        // Binds each row from attentionList: avatar, name, sign, sex icon, the follow button state
        // and a grade badge.
        adapter = new BaseQuickAdapter<OtherAttentionResult.ListBean, BaseViewHolder>(R.layout.item_other_attention_all, attentionList) {
            @Override
            protected void convert(BaseViewHolder holder, OtherAttentionResult.ListBean item) {
                ImageView ivFace = holder.getView(R.id.iv_face);
                com.bumptech.glide.Glide.with(OtherAttentionActivity.this).load(item.getHeadImage()).apply(options).into(ivFace);

                holder.setText(R.id.tv_nickname, item.getUserName());
                holder.setText(R.id.tv_rmk, item.getSign());

                ImageView ivSex = holder.getView(R.id.iv_sex);
                // Sex "1" and "2" pick the male and female icons. Any other value hides the icon,
                // so a recycled row never keeps the icon of its previous user.
                if (item.getSex().equals("1")) {
                    ivSex.setImageResource(R.drawable.icon_sex_male);
                    ivSex.setVisibility(View.VISIBLE);
                } else if (item.getSex().equals("2")) {
                    ivSex.setImageResource(R.drawable.icon_sex_female);
                    ivSex.setVisibility(View.VISIBLE);
                } else {
                    ivSex.setVisibility(View.GONE);
                }

                LinearLayout llAttention = holder.getView(R.id.ll_attention);
                TextView tvAttention = holder.getView(R.id.tv_attention);
                TextView tvAdd = holder.getView(R.id.tv_add);
                // mutual "0" means not followed: the plain follow background and the add mark are
                // shown. Any other value shows the followed background with the mark hidden.
                if (item.getMutual().equals("0")) {
                    llAttention.setBackgroundResource(R.drawable.shape_home_attention_bg);
                    tvAttention.setText("关注");
                    tvAdd.setVisibility(View.VISIBLE);
                } else {
                    llAttention.setBackgroundResource(R.drawable.shape_home_already_bg);
                    tvAttention.setText("已关注");
                    tvAdd.setVisibility(View.GONE);
                }

                LinearLayout llLv = holder.getView(R.id.ll_lv);
                LinearLayout llLvBg = holder.getView(R.id.ll_lv_two);
                TextView tvLv = holder.getView(R.id.tv_lv);
                // Only userType "2" shows the badge. Grades "1", "2" and "3" map to the lv3, lv2
                // and lv1 drawables in that order, so a higher grade uses a lower-numbered
                // drawable. Any other grade leaves the badge visible with whatever look the view
                // already had.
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
                // The tap flips item.mutual and the button at once, before the request, so the row
                // shows the new state when it is rebound. followUser sends only the target uid, so
                // follow and unfollow use the same request. A logged-out tap opens the login
                // dialog and changes nothing.
                llAttention.setOnClickListener(v -> {
                    if (JfUtility.isLogin()) {
                        // A quick repeat tap on the same view is dropped, so a fast double tap
                        // gives one flip and one request.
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
                        followUser(item.getTuid());
                    } else {
                        openActivity(LoginDialogActivity.class);
                    }
                });
            }
        };

        rcvAll.setAdapter(adapter);
        // Inflated without a parent; the adapter shows it while attentionList is empty, for
        // example when the first page returns no rows.
        View mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_other_attention_empty, null);
        adapter.setEmptyView(mEmptyView);

        // Pull-to-refresh restarts at page 1, which makes handleResult clear the list before
        // adding rows.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            pageNumber = 1;
            loadAttentionList();
        });
        // Load-more asks for the next page; after pages 1 and 2 the next call asks for 3. onError
        // steps this back if that page fails.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            pageNumber++;
            loadAttentionList();
        });
    }

    @Override
    public void initEvents() {
        // The launching intent must carry an "otherUid" string extra. Page 1 loads as soon as the
        // uid is read.
        otherUid = getIntent().getExtras().getString("otherUid");
        loadAttentionList();
    }

    @Override
    public void initListeners() {
        // position indexes attentionList directly, which works because the adapter renders that
        // same list. The tapped user's tuid goes to OtherInfoActivity under the key "uid".
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("uid", attentionList.get(position).getTuid());
            openActivity(OtherInfoActivity.class, bundle);
        });
    }

    /**
     * 加载他人关注列表
     */
    private void loadAttentionList() {
        // Body shape: comm holds the common fields, otherUid the user whose follow list is wanted,
        // and page the pageNumber and pageSize pair. The whole map is sent as one JSON string in
        // the data parameter.
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> page = new HashMap<>();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        map.put("comm", JfUtility.getCommMap(this));
        map.put("otherUid", otherUid);
        map.put("page", page);
        // NO_CACHE sends every call to the network, so a refresh always fetches the current list.
        io.reactivex.disposables.Disposable disposable = EasyHttp.post("recommendca/hisAttention")
                .baseUrl("https://www.app-server.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<OtherAttentionResult>() {
                    @Override
                    public void onSuccess(OtherAttentionResult data) {
                        handleResult(data);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // A failed load-more asks for the same page next time.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                    }

                    private void handleResult(OtherAttentionResult data) {
                        // Page 1 replaces the list and later pages append. A refresh after three
                        // pages clears the 30 rows before the new first 10 are added.
                        if (pageNumber == 1) {
                            attentionList.clear();
                        }
                        if (data != null && data.getList() != null) {
                            List<OtherAttentionResult.ListBean> list = data.getList();
                            if (list != null) {
                                attentionList.addAll(list);
                            }
                            refreshLayout.finishRefresh(true);
                            // getPages is the total page count. With 3 pages, pages 1 and 2 keep
                            // load-more open (noMoreData false), and page 3 ends it after 500 ms.
                            if (pageNumber < data.getPages()) {
                                // Reopens a load-more that an earlier last page had closed, for
                                // example after a refresh.
                                refreshLayout.setNoMoreData(false);
                                refreshLayout.finishLoadMore(500,true,false);
                            } else {
                                refreshLayout.finishLoadMore(500,true,true);
                            }
                        } else {
                            // A null body or list counts as failure for both indicators and closes
                            // load-more.
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(500,false,true);
                        }
                        // Runs on every result, including a failed one, so the rows or the empty
                        // view match attentionList.
                        adapter.notifyDataSetChanged();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 关注某人，取消关注
     */
    private void followUser(String uid) {
        // attentId carries the user to follow or unfollow; the body has no field saying which of
        // the two.
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        map.put("attentId", uid);

        io.reactivex.disposables.Disposable disposable = EasyHttp.post("usera/attention")
                .baseUrl("https://www.app-server.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {

                    }

                    @Override
                    public void onError(ApiException e) {
                        // Failure only shows the message.
                        showToast(e.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request this screen started, so no callback touches views after the screen
        // is destroyed.
        for (io.reactivex.disposables.Disposable d : disposables) {
            EasyHttp.cancelSubscription(d);
        }
    }
}
