/*
 * Shows a user's short videos as a three-column grid that pages in twelve at a time. Depending on
 * the class of the parent fragment, the grid holds either another user's works or the signed-in
 * user's own. initViews builds the adapter and starts the first load only when an other-user id is
 * stored or the host is OtherInfoActivity; otherwise the owner calls refreshData. refreshData
 * cancels pending requests and restarts at page 1, the load-more listener advances pageNumber, and
 * loadData routes to one of two requests whose callbacks replace the grid on page 1 and append on
 * later pages. Tapping a tile opens either the draft box or the player, which receives the paging
 * state and a copy of the list.
 */
package com.lormezo.customized.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.doris.sample.greendao.DbUtil;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.home.OtherInfoActivity;
import com.lormezo.customized.activity.home.SvideoPlayActivity;
import com.lormezo.customized.activity.mine.MyDraftBoxActivity;
import com.lormezo.customized.base.BaseFragment;
import com.lormezo.customized.fragment.mine.MineFragment;
import com.lormezo.customized.model.DraftBox;
import com.lormezo.customized.result.OtherWorkResult;
import com.lormezo.customized.utils.JfUtility;
import com.lormezo.customized.view.layoutmanager.CustomGridLayoutManger;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OtherWorkFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Holds the tiles; on the own-works path the first item can be a synthetic draft-box tile
     * built locally rather than returned by the server.
     */
    private BaseQuickAdapter<OtherWorkResult.ListBean, BaseViewHolder> adapter;
    @BindView(R.id.rcv_other_works)
    RecyclerView rcvOtherWorks;
    private MMKV kv;
    private String userId;
    /**
     * Set by loadData to the endpoint path of the current grid and only forwarded to the player in
     * onItemClick; the requests themselves use literal paths.
     */
    private String postUrl;
    /**
     * Every request started by the two loaders is kept here so refreshData and onDestroy can
     * cancel them; refreshData also empties it.
     */
    private List<Disposable> requests = new ArrayList<>();
    /**
     * Reset to 1 by refreshData; the load-more listener bumps it before each fetch and a failed
     * fetch rolls it back, so it always names the page currently being requested.
     */
    private int pageNumber = 1;
    /**
     * Sent as the page size on every request and forwarded to the player.
     */
    private int pageSize = 12;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_other_work, null);
    }

    @Override
    protected void initViews(View view) {
        kv = MMKV.defaultMMKV();
        userId = kv.decodeString("userid");
        // Each grid row holds three tiles.
        rcvOtherWorks.setLayoutManager(new CustomGridLayoutManger(activity, 3));
        adapter = new BaseQuickAdapter<OtherWorkResult.ListBean, BaseViewHolder>(R.layout.item_home_other_work, null) {
            @Override
            protected void convert(BaseViewHolder helper, OtherWorkResult.ListBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder holder, OtherWorkResult.ListBean item) {
                TextView likeNum = holder.getView(R.id.tv_like_num);
                ImageView lockIcon = holder.getView(R.id.iv_lock);
                ImageView cover = holder.getView(R.id.iv_image);
                TextView title = holder.getView(R.id.tv_title);
                TextView draftBox = holder.getView(R.id.tv_draft_box);
                // The draft tile shows only its label and cover; real works show title, like count
                // and lock.
                if (item.isDraftBox()) {
                    draftBox.setVisibility(View.VISIBLE);
                    likeNum.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                    lockIcon.setVisibility(View.GONE);
                    RequestOptions.frameOf(1000L)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    Glide.with(activity).load(item.getStaticCover()).into(cover);
                } else {
                    draftBox.setVisibility(View.GONE);
                    likeNum.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    lockIcon.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(item.getStaticCover()).into(cover);
                }
                title.setText(item.getTitle());
                // The like count string is parsed to a long and shortened by JfUtility.formatNum;
                // a value that is not a whole number makes parseLong throw NumberFormatException.
                likeNum.setText(JfUtility.formatNum(Long.parseLong(item.getPraiseNum())));
                // Decides the lock icon last, overriding both branches above: it is shown only
                // when the visible flag is "0" and hidden for any other value.
                if (item.getVisible().equals("0")) lockIcon.setVisibility(View.VISIBLE);
                else lockIcon.setVisibility(View.GONE);

            }
        };

        // The empty placeholder is installed only outside MineFragment, so the own-works grid
        // stays blank when there is nothing to show.
        if (getParentFragment().getClass() != MineFragment.class) {
            View emptyView = getLayoutInflater().inflate(R.layout.layout_other_work_empty, null);
            adapter.setEmptyView(emptyView);
            // Lets a header and the empty view show together.
            adapter.setHeaderAndEmpty(true);
        }
        rcvOtherWorks.setAdapter(adapter);
        // Load-more fires once the user scrolls within four items of the end of the list.
        adapter.setPreLoadNumber(4);
        // The page is bumped before the fetch and the error callback decrements it again, e.g. a
        // failed page 3 returns pageNumber to 2, so the next scroll retries page 3.
        adapter.setOnLoadMoreListener(() -> {
            pageNumber++;
            loadData();
        }, rcvOtherWorks);
        adapter.setOnItemClickListener(this);
        // Auto-loads only when the other-user id is present in MMKV or the host activity is
        // OtherInfoActivity; in any other case the grid stays empty until refreshData is called.
        if (!TextUtils.isEmpty(kv.decodeString("OTHER_USERID"))
                || getActivity().getClass() == OtherInfoActivity.class)
            refreshData();

    }

    public void refreshData() {
        if (adapter != null) {
            // Going back to page 1 makes the result handler replace the list instead of appending
            // to it; a later page still in flight is cancelled, so it cannot land as page 1.
            for (Disposable request : requests) {
                EasyHttp.cancelSubscription(request);
            }
            requests.clear();
            pageNumber =1;
            loadData();
        }

    }

    /**
     * Empties the grid without touching pageNumber or pending requests; a later refreshData
     * reloads it.
     */
    public void clearData(){
        if (adapter != null) {
            adapter.setNewData(null);
        }
    }

    /**
     * Routes on the parent fragment's class: OtherHomepageFragment loads another user's works and
     * MineFragment loads the caller's own; any other parent starts no request and leaves postUrl
     * as it was.
     */
    private void loadData() {
        if (getParentFragment().getClass() == OtherHomepageFragment.class) {
            postUrl = "recommendca/hisSvideo";
            //获取他人主页
            loadOtherWorks();
        } else if (getParentFragment().getClass() == MineFragment.class) {
            //获取个人主页
            postUrl = "usera/personalSvideo";
            loadMyWorks();
        }
    }

    /**
     * Posts the comm parameters, the page object and the other user's id stored in MMKV as one
     * JSON string in the data field, with caching off.
     */
    private void loadOtherWorks() {
        HashMap<String, Object> params = new HashMap<>();
        //1.其余公参
        params.put("comm", JfUtility.getCommMap(getActivity()));
        //2.分页数据
        HashMap<String, Object> page = new HashMap<>();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        params.put("page", page);
        params.put("otherUid", kv.decodeString("OTHER_USERID"));

        Disposable disposable = EasyHttp
                .post("recommendca/hisSvideo")
                .baseUrl("https://www.media-app.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<OtherWorkResult>() {
                    @Override
                    public void onSuccess(OtherWorkResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Rolls back the bump so pageNumber names the last page that loaded; after
                        // a failed page-1 refresh it drops to 0, and the next load-more raises it
                        // back to 1, which the success path treats as a full replacement.
                        pageNumber--;
                        adapter.loadMoreFail();

                    }

                    private void handleResult(OtherWorkResult result) {
                        if (result != null) {
                            List<OtherWorkResult.ListBean> list = result.getList();
                            // Page 1 replaces all tiles and may jump to the top; later pages
                            // append.
                            if (pageNumber == 1) {
                                adapter.setNewData(list);
                                scrollToTopIfUserChanged();
                            }
                            else adapter.addData(list);
                            // Stops paging when the page is empty or the last page is reached,
                            // e.g. when 3 pages are reported, page 3 ends loading while page 2
                            // re-arms it.
                            if (list.size() == 0 || pageNumber >= result.getPages()) adapter.loadMoreEnd();
                            else adapter.loadMoreComplete();
                        }

                    }
                });
        requests.add(disposable);
    }

    /**
     * Uses the same request shape as loadOtherWorks but sends no other-user id; on page 1 it also
     * puts a draft tile in front when local drafts exist for userId.
     */
    private void loadMyWorks() {
        HashMap<String, Object> params = new HashMap<>();
        //1.其余公参
        params.put("comm", JfUtility.getCommMap(getActivity()));
        //2.分页数据
        HashMap<String, Object> page = new HashMap<>();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        params.put("page", page);

        Disposable disposable = EasyHttp
                .post("usera/personalSvideo")
                .baseUrl("https://www.media-app.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<OtherWorkResult>() {
                    @Override
                    public void onSuccess(OtherWorkResult result) {
                        handleResult(result);
                    }


                    @Override
                    public void onError(ApiException e) {
                        pageNumber--;
                        adapter.loadMoreFail();
                    }

                    private void handleResult(OtherWorkResult result) {
                        List<OtherWorkResult.ListBean> list = result.getList();

                        // Drafts are read from the local database for the signed-in user on every
                        // page, though only page 1 uses them.
                        List<DraftBox> draftList = DbUtil.queryDraftList(userId);
                        if (pageNumber == 1) {

                            if (draftList.size() > 0) {
                                OtherWorkResult.ListBean draftBox = new OtherWorkResult.ListBean();
                                draftBox.setDraftBox(true);
                                // The tile's cover is the video path of the last draft in the list
                                // returned by DbUtil.
                                draftBox.setStaticCover(draftList.get(draftList.size() - 1).getVideoPath());
                                // Inserting at index 0 of the server's list makes the draft tile
                                // the first grid cell; onItemClick relies on that position.
                                list.add(0, draftBox);
                            }
                            adapter.setNewData(list);
                        }else adapter.addData(list);
                        // Here the list size includes the draft tile, so a page 1 with no works
                        // but with drafts has size 1 and falls through to the page-count test.
                        if (list.size() == 0 || pageNumber >= result.getPages()) adapter.loadMoreEnd();
                        else adapter.loadMoreComplete();

                    }
                });
        requests.add(disposable);
    }

    /**
     * Compares the other-user id with the one saved after the last page-1 load and scrolls to the
     * first tile when they differ, then saves the current id for the next comparison; if no
     * current id is stored, equals returns false and the grid scrolls.
     */
    private void scrollToTopIfUserChanged() {
        //回到顶部（如果变了用户）
        if (!kv.decodeString("COURSE_LAST_USERID", "").equals(kv.decodeString("OTHER_USERID")))
            rcvOtherWorks.scrollToPosition(0);
        kv.encode("COURSE_LAST_USERID", kv.decodeString("OTHER_USERID"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request still running so no callback touches the adapter after the
        // fragment is gone.
        for (Disposable request : requests) {
            EasyHttp.cancelSubscription(request);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Copies the adapter data so that removing the draft tile below does not change the grid.
        List<OtherWorkResult.ListBean> datas = new ArrayList<>(adapter.getData());
        if (datas == null || datas.size() == 0) return;
        // A draft tile opens the draft box screen; any other tile opens the player.
        if (datas.get(position).isDraftBox()) {
            openActivity(MyDraftBoxActivity.class);
        } else {
            Bundle bundle = new Bundle();
            // Marks the video as the caller's own, with "oneself" set to "1", when its uid matches
            // the signed-in id; otherwise the key is left out.
            if (datas.get(position).getUid().equals(kv.decodeString("userid")))
                bundle.putString("oneself", "1");
            bundle.putString("vid", datas.get(position).getVid());
            // Passes the current page, page size and endpoint path along with the list and
            // position.
            bundle.putInt("pageNumber", pageNumber);
            bundle.putInt("pageSize", pageSize);
            bundle.putString("postUrl", postUrl);
            // The player gets the list without the draft tile, so the position moves down by one
            // to match; the tile is removed from this copy only, the adapter keeps it.
            if (datas.get(0).isDraftBox()) {
                bundle.putInt("position", position - 1);// -1是因为去掉草稿箱那一项
                datas.remove(0);
            } else bundle.putInt("position", position);
            bundle.putSerializable("datas", (Serializable) datas);
            openActivity(SvideoPlayActivity.class, bundle);
        }
    }

    @Override
    public void initData() {

    }
}
