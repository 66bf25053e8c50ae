/*
 * Shows a user's short-video works in a three-column grid with paging. It works either for another
 * user, when nested in OtherHomepageFragment and using the id stored under "OTHER_USERID", or for
 * the signed-in user, when nested in MineFragment, where a tile for the last draft from the local
 * query is put first on page one. initView must run first: it creates works, the list the adapter
 * shares, and reload() does nothing while works is null. reload() resets pageNumber to 1 and the
 * load-more listener advances it; loadWorks picks the request by parent fragment, and each result
 * handler replaces works on page 1 or hands later pages to the adapter. Taps go to the draft box
 * or to the player with a draft-free copy of the list.
 */
package com.lormezo.tongyingtongnian.fragment.home;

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
import com.doris.sample.greendao.DaoUtils;
import com.github.library.b_2;
import com.github.library.c_2;
import com.google.gson.Gson;
import com.lormezo.tongyingtongnian.R;
import com.lormezo.tongyingtongnian.activity.home.OtherInfoActivity;
import com.lormezo.tongyingtongnian.activity.home.SvideoPlayActivity;
import com.lormezo.tongyingtongnian.activity.mine.MyDraftBoxActivity;
import com.lormezo.tongyingtongnian.base.BaseFragment;
import com.lormezo.tongyingtongnian.fragment.mine.MineFragment;
import com.lormezo.tongyingtongnian.model.DraftBox;
import com.lormezo.tongyingtongnian.result.OtherWorkResult;
import com.lormezo.tongyingtongnian.utils.JfUtility;
import com.lormezo.tongyingtongnian.view.layoutmanager.CustomGridLayoutManger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 他人作品
 */
public class OtherWorkFragment extends BaseFragment implements b_2.a {

    @BindView(R.id.rcv_other_works)
    RecyclerView rcvOtherWorks;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Adapter given to rcvOtherWorks and built over works, so changes made to works reach the grid
     * through notifyDataSetChanged.
     */
    private b_2<OtherWorkResult.ListBean, c_2> adapter;

    /**
     * Backing list shared with the adapter; it is null until initView runs, which is what reload()
     * checks. On the personal page its first entry may be a synthetic draft tile whose
     * isDraftBox() is true.
     */
    private List<OtherWorkResult.ListBean> works;
    /**
     * 1-based page number sent to the server. reload() sets it to 1 and each load-more trigger
     * adds 1 before the request, so it names the page being fetched or last fetched.
     */
    private int pageNumber = 1;
    /**
     * Page size sent with every request. A reply with exactly this many server items is taken as a
     * sign that more pages may follow.
     */
    private int pageSize = 12;
    private MMKV kv;
    //user对于 draftbox
    private String userId;

    /**
     * Every request started here is added and none is removed, so onDestroy can cancel all of
     * them.
     */
    private List<Disposable> disposables = new ArrayList<>();


    @Override
    public void initListeners() {

    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_other_work, null);
    }

    @Override
    protected void initView(View view) {
        kv = MMKV.defaultMMKV();
        userId = kv.decodeString("userid");
        works = new ArrayList<>();
        // Three columns per row, so a page of 12 fills four rows.
        rcvOtherWorks.setLayoutManager(new CustomGridLayoutManger(activity, 3));
        // Applied only to server covers below; the draft cover loads without these options.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.d);
        adapter = new b_2<OtherWorkResult.ListBean, c_2>(R.layout.item_home_other_work, works) {
            @Override
            protected void a(c_2 holder, OtherWorkResult.ListBean item) {
                TextView tvLikeNum = (TextView) holder.a(R.id.tv_like_num);
                ImageView ivLock = (ImageView) holder.a(R.id.iv_lock);
                ImageView ivImage = (ImageView) holder.a(R.id.iv_image);
                TextView tvTitle = (TextView) holder.a(R.id.tv_title);
                TextView tvDraftBox = (TextView) holder.a(R.id.tv_draft_box);
                // A draft tile shows only the draft label and its cover, which comes from a local
                // video path. A normal tile shows title, like count and lock.
                if (item.isDraftBox()) {
                    tvDraftBox.setVisibility(View.VISIBLE);
                    tvLikeNum.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.GONE);
                    ivLock.setVisibility(View.GONE);
                    //显示草稿封面
                    Glide.with(activity).load(item.getStaticCover()).into(ivImage);
                } else {
                    tvDraftBox.setVisibility(View.GONE);
                    tvLikeNum.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.VISIBLE);
                    ivLock.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(item.getStaticCover()).apply(requestOptions).into(ivImage);
                }
                tvTitle.setText(item.getTitle());
                // The praise count arrives as a string and is parsed as a long before
                // JfUtility.formatNum.
                tvLikeNum.setText(JfUtility.formatNum(Long.parseLong(item.getPraiseNum())));

                // Decided last, so it overrides the lock visibility set in either branch above:
                // "0" shows the lock and any other value hides it.
                if (item.getVisible().equals("0")) {
                    ivLock.setVisibility(View.VISIBLE);
                } else {
                    ivLock.setVisibility(View.GONE);
                }
            }

        };
        // The empty-state layout is inflated and passed to the adapter only when the parent is not
        // MineFragment.
        if (getParentFragment().getClass() != MineFragment.class) {

            View empty_view = getLayoutInflater().inflate(R.layout.layout_other_work_empty, null);
            adapter.d(empty_view);
            adapter.a(true);
        }
        rcvOtherWorks.setAdapter(adapter);


        refreshLayout.b(false);

        // The load-more listener advances pageNumber before loading, so after page 1 the first
        // trigger requests page 2.
        refreshLayout.a((com.scwang.smartrefresh.layout.b.b) refresh -> {
            pageNumber++;
            loadWorks();
        });
        // Registers this fragment for the b_2.a callback, which a(View, int) below handles.
        adapter.a(this);
        // The first load runs only when an other-user id is stored or the host is
        // OtherInfoActivity; otherwise nothing is requested until reload() is called.
        if (!TextUtils.isEmpty(kv.decodeString("OTHER_USERID")) ||
                getActivity().getClass() == OtherInfoActivity.class) {
            reload();
        }
    }

    /**
     * Restarts paging from page 1 so the result handler replaces the list instead of adding to it.
     * Calls made before initView are ignored because works is still null.
     */
    public void reload() {
        if (works != null) {
            pageNumber = 1;
            loadWorks();
        }
    }

    /**
     * Chooses the request by the exact class of the parent fragment; any other parent sends
     * nothing.
     */
    private void loadWorks() {
        if (getParentFragment().getClass() == OtherHomepageFragment.class) {
            loadOtherHomepageWorks();
        } else if (getParentFragment().getClass() == MineFragment.class) {
            //我的主页
            loadPersonalWorks();
        }
    }

    /**
     * Sends the common params, the page object and the viewed user's id as one JSON string under
     * "data". For example, page 2 gives "page":{"pageNumber":2,"pageSize":12}.
     */
    private void loadOtherHomepageWorks() {
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        Map<String, Object> pageParams = new HashMap<>();
        pageParams.put("pageNumber", pageNumber);
        pageParams.put("pageSize", pageSize);
        params.put("page", pageParams);
        params.put("otherUid", kv.decodeString("OTHER_USERID"));

        // NO_CACHE means each page is fetched fresh. The returned Disposable is stored so
        // onDestroy can cancel it.
        Disposable disposable = ((com.zhouyou.http.request.b) EasyHttp.a("recommendca/hisSvideo")
                .a("https://www.backend.example/timeKnowledge/").cacheMode(CacheMode.NO_CACHE)
                .b("data", new Gson().toJson(params)))
                .a(new com.zhouyou.http.b.d() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResult((OtherWorkResult) o);
                    }


                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        refreshLayout.a(500, false, true);
                    }

                    public void handleResult(OtherWorkResult result) {
                        if (result != null) {

                            List<OtherWorkResult.ListBean> list = result.getList();
                            // Page 1 replaces works wholesale, then may scroll back to the top
                            // when a different user is now shown.
                            if (pageNumber == 1) {
                                works.clear();
                                works.addAll(list);
                                adapter.notifyDataSetChanged();
                                scrollToTopIfUserChanged();
                            } else {
                                // A later page is passed to the adapter only while the size from
                                // adapter.a() plus the new items stays within the server total.
                                // With 24 held, 6 new and a total of 30 it is passed; with 24
                                // held, 12 new and a total of 30 it is dropped.
                                if (adapter.a().size() + list.size() <= result.getTotal()) {
                                    adapter.b(list);
                                }
                            }
                            refreshLayout.a(500, true);
                            // More pages are expected only when the page came back full and works
                            // has not reached the total. A total of 30 with 12 items on page 1
                            // takes the false third argument below; a page of 6 takes true.
                            if (list.size() == pageSize && works.size() != result.getTotal()) {
                                //设置true或false控制全部加载完之后不会回弹
                                refreshLayout.h(false);
                                refreshLayout.a(500, true, false);
                            } else {
                                refreshLayout.a(500, true, true);
                            }

                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 获取个人主页的作品
     */
    private void loadPersonalWorks() {
        // Same request shape as loadOtherHomepageWorks but without otherUid, sent to the personal
        // endpoint.
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        Map<String, Object> pageParams = new HashMap<>();
        pageParams.put("pageNumber", pageNumber);
        pageParams.put("pageSize", pageSize);
        params.put("page", pageParams);


        Disposable disposable = ((com.zhouyou.http.request.b) EasyHttp.a("usera/personalSvideo")
                .a("https://www.backend.example/timeKnowledge/").cacheMode(CacheMode.NO_CACHE)
                .b("data", new Gson().toJson(params)))
                .a(new com.zhouyou.http.b.d() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResult((OtherWorkResult) o);
                    }


                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        refreshLayout.a(500, false, true);
                    }

                    public void handleResult(OtherWorkResult result) {

                        List<OtherWorkResult.ListBean> list = result.getList();
                        // Drafts are queried from the local database for the cached userId on
                        // every page, and their count feeds both checks below.
                        List<DraftBox> draftBoxes = DaoUtils.queryDraftBoxList(userId);
                        if (pageNumber == 1) {
                            works.clear();
                            // At most one draft tile is inserted, at index 0 of the server list
                            // itself, so it becomes the first entry of works.
                            if (draftBoxes.size() > 0) {
                                //有草稿，在头部添加
                                OtherWorkResult.ListBean listBean = new OtherWorkResult.ListBean();
                                listBean.setDraftBox(true);
                                //只显示最后一条草稿
                                listBean.setStaticCover(draftBoxes.get(draftBoxes.size() - 1).getVideoPath());
                                list.add(0, listBean);
                            }
                            works.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            // The draft count is subtracted before comparing with the server
                            // total. With 13 held, 12 new, 1 draft and a total of 24, 13 + 12 - 1
                            // = 24 stays within the total, so the page is passed to the adapter.
                            if (adapter.a().size() + list.size() - draftBoxes.size() <= result.getTotal()) {
                                adapter.b(list);
                            }
                        }

                        refreshLayout.a(500, true);

                        // The one draft tile added on page 1 is not counted against the page size.
                        if (list.size() - (pageNumber == 1 && draftBoxes.size() > 0 ? 1 : 0) == pageSize && works.size() != result.getTotal()) {
                            //设置true或false控制全部加载完之后不会回弹
                            refreshLayout.h(false);
                            refreshLayout.a(500, true, false);
                        } else {
                            refreshLayout.a(500, true, true);
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 用户变了之后需要将列表滚动到顶部
     */
    private void scrollToTopIfUserChanged() {
        // Called only after a page-1 result for another user's works. It scrolls to the first item
        // when the value read under "COURSE_LAST_USERID" differs from the current "OTHER_USERID",
        // then passes the current id under that key so the next page-1 result compares against it.
        if (!kv.b("COURSE_LAST_USERID", "").equals(kv.decodeString("OTHER_USERID"))) {
            rcvOtherWorks.scrollToPosition(0);
        }
        kv.a("COURSE_LAST_USERID", kv.decodeString("OTHER_USERID"));
    }

    /**
     * Handles item taps: an empty list is ignored, the draft tile opens MyDraftBoxActivity, and
     * any other tile opens SvideoPlayActivity with the vid, the paging state and the current list.
     */
    @Override
    public void a(View view, int position) {
        if (works == null || works.size() == 0) return;
        if (works.get(position).isDraftBox()) {
            openActivity(MyDraftBoxActivity.class);
        } else {
            Bundle bundle = new Bundle();
            // Marks the video as the signed-in user's own when its uid equals the stored "userid".
            if (works.get(position).getUid().equals(kv.decodeString("userid"))) {
                //自己的视频
                bundle.putString("oneself", "1");
            }
            bundle.putString("vid", works.get(position).getVid());
            //作品页面的第一个位置可能含有草稿
            //复制一份，避免改动列表数据
            List<OtherWorkResult.ListBean> list = new ArrayList<>(works);
            // pageNumber and pageSize go along with the list and match what has been loaded so
            // far.
            bundle.putInt("pageNumber", pageNumber);
            bundle.putInt("pageSize", pageSize);
            // The draft tile can only sit at index 0, so removing it shifts every index down by
            // one: a tap at position 3 becomes position 2 in the list sent.
            if (list.get(0).isDraftBox()) {
                position = position - 1;
                list.remove(0);
            }
            bundle.putInt("position", position);
            bundle.putSerializable("datas", (Serializable) list);
            openActivity(SvideoPlayActivity.class, bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request this fragment started, so their callbacks, which touch
        // refreshLayout and the adapter, are not delivered after destruction.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }


}
