/*
 * Shows a video's comments in a bottom sheet as tall as the screen minus an offset, loading
 * top-level comments page by page and, for each comment, a nested reply list that can be expanded
 * or collapsed. Likes change the row at once and are then sent to the server. Writing a comment or
 * reply opens CommentaryDialogActivity, and its text comes back as a CEvent.HomeCommentary event
 * that posts a top-level comment or a reply. A reply uses the target fields (replyPid, replyToUid,
 * refUid, replyPosition) saved when a row was tapped, so that tap must happen before the event.
 * Each request is kept in disposables and cancelled in onDestroyView, which also unregisters the
 * EventBus registration made in onCreateView.
 */
package com.lormezo.customized.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.home.CommentaryDialogActivity;
import com.lormezo.customized.activity.home.OtherInfoActivity;
import com.lormezo.customized.events.CEvent;
import com.lormezo.customized.result.HomeCommentResult;
import com.lormezo.customized.result.SubCommentList;
import com.lormezo.customized.utils.ButtonUtils;
import com.lormezo.customized.utils.DateUtil;
import com.lormezo.customized.utils.JfUtility;
import com.lormezo.customized.utils.StringUtil;
import com.lormezo.customized.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Expects the arguments "count" (a digit string parsed as a long), "videoId" and "refUid"; onStart
 * reads them through getArguments() with no fallback, so they must be set before the sheet is
 * shown.
 */
public class CommentDialogBottomFragment extends BottomSheetDialogFragment {

    /**
     * Assigned in onStart only when the design_bottom_sheet view is found; the close button hides
     * the sheet through it.
     */
    private BottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.touch_outside)
    View touchOutside;
    @BindView(R.id.design_bottom_sheet)
    FrameLayout designBottomSheet;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Pixels subtracted from the display height to size the sheet; computePeekHeight reads it
     * during onStart, so setOffset must be called before the sheet starts for it to apply.
     */
    private int offset = 0;
    /**
     * Passed to the adapter as its data; handleResult clears and refills it for page 1 and
     * compares its size with the server total to decide whether more pages exist.
     */
    private List<HomeCommentResult.ListBeanX> comments;
    private BaseQuickAdapter<HomeCommentResult.ListBeanX, BaseViewHolder> adapter;
    /**
     * Every request started in this class is added here so onDestroyView can cancel the ones still
     * running.
     */
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * 1-based page of top-level comments; load-more increments it before fetching, and a
     * successful post resets it to 1 so the list is replaced instead of appended.
     */
    private int pageNumber = 1;
    /**
     * A response with fewer items than this ends paging in handleResult.
     */
    private int pageSize = 10;
    private String videoId;
    private String refUid;
    /**
     * Number of comments and replies posted from this sheet, added to the "count" argument
     * whenever the count text is refreshed; with count "12" and two posts the header shows
     * formatNum(14).
     */
    private int commentDelta = 0;

    //回复评论使用参数
    private String replyCid;
    private String replyPid;
    private String replyToUid;
    /**
     * Adapter position of the top-level comment whose reply list receives the new reply in
     * handleChildComment.
     */
    private int replyPosition;

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // With a context, the sheet uses TransparentBottomSheetStyle; without one the default
        // dialog is returned.
        return getContext() == null ? super.onCreateDialog(savedInstanceState)
                : new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching, and ButterKnife then fills every @BindView field
        // from it.
        View view = inflater.inflate(R.layout.layout_home_comment_dialog, container, false);
        ButterKnife.bind(this, view);
        // ADJUST_NOTHING on both windows keeps the keyboard from resizing or panning the sheet and
        // the screen beneath it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Registered here and unregistered in onDestroyView, so composer events are received only
        // while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //输入法覆盖属性
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The sheet container is looked up through the dialog's AppCompat delegate by the support
        // library's design_bottom_sheet id.
        FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) getDialog()).getDelegate()
                .findViewById(R.id.design_bottom_sheet);

        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            int peekHeight = computePeekHeight();
            // Sheet height is display height minus offset; a 1920 px tall display with offset 300
            // gives 1620 px. The height is set before expanding so the expanded sheet covers that
            // height.
            layoutParams.height = peekHeight;
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

            // Starting expanded shows the full height at once instead of the collapsed peek
            // position.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        // The list, its adapter and the comment count are set up on the first start only; a
        // restart (back from another screen) keeps them.
        if (adapter != null) return;
        //初始化适配器
        comments = new ArrayList<>();
        xrData.setLayoutManager(new LinearLayoutManager(getContext()));
        // One option set for every avatar in the comment and reply rows: circle-cropped, with
        // img_avatar while loading and on error.
        RequestOptions options = new RequestOptions().circleCrop().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar);
        // Binds a top-level comment row; each bind also builds a new reply adapter from the
        // comment's current childPage list, so reply changes show after notifyItemChanged on the
        // parent row.
        adapter = new BaseQuickAdapter<HomeCommentResult.ListBeanX, BaseViewHolder>(R.layout.item_home_comment, comments) {
            @Override
            protected void convert(BaseViewHolder helper, HomeCommentResult.ListBeanX data) {
                ImageView ivFace = helper.getView(R.id.iv_face);
                Glide.with(getContext()).load(data.getHeadImage()).apply(options).into(ivFace);
                ivFace.setOnClickListener(v -> {
                    // Only a userPlant of "4" opens OtherInfoActivity with the author's uid; any
                    // other value only shows a toast.
                    if (data.getUserPlant().equals("4")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", data.getUid());
                        Intent intent = new Intent(getContext(), OtherInfoActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        ToastUtils.show("该用户非本平台用户");
                    }
                });
                ((TextView) helper.getView(R.id.tv_nickname)).setText(data.getUserName());
                ((TextView) helper.getView(R.id.tv_content)).setText(data.getContent());
                // createTime is parsed with DateUtil's date-time format, and the resulting Date is
                // turned into the displayed time text.
                Date date = DateUtil.getDateByDateTimeFormat(data.getCreateTime());
                ((TextView) helper.getView(R.id.tv_time)).setText(DateUtil.getTimeFormatText(date));
                ImageView ivLike = helper.getView(R.id.iv_like);
                // A praiseStatus of "1" shows the selected heart; any other value shows the normal
                // one.
                if (data.getPraiseStatus().equals("1")) {
                    ivLike.setImageDrawable(getResources().getDrawable(R.drawable.btn_comment_heart_select));
                } else {
                    ivLike.setImageDrawable(getResources().getDrawable(R.drawable.btn_comment_heart_normal));
                }
                TextView tvLikeNum = helper.getView(R.id.tv_like_num);
                // The raw string is shown on bind, but a tap shows the count through formatNum.
                tvLikeNum.setText(data.getPraiseNum());
                ivLike.setOnClickListener(v -> {
                    // Taps are ignored when the user is not logged in or when ButtonUtils reports
                    // a fast second tap on this heart.
                    if (JfUtility.isLogin() && !ButtonUtils.isFastDoubleClick(ivLike)) {
                        if (data.getPraiseStatus().equals("1")) {
                            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.btn_comment_heart_normal));
                            data.setPraiseStatus("0");
                            // praiseNum is a string here and is parsed as a long, so it must hold
                            // plain digits for the parse to succeed; only the view is formatted.
                            tvLikeNum.setText(JfUtility.formatNum(Long.parseLong(data.getPraiseNum()) - 1));
                            // The new count is stored back as a digit string so the next tap can
                            // parse it again; "9" becomes "8" after an unlike.
                            data.setPraiseNum(Long.parseLong(data.getPraiseNum()) - 1 + "");
                        } else {
                            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.btn_comment_heart_select));
                            data.setPraiseStatus("1");
                            tvLikeNum.setText(JfUtility.formatNum(Long.parseLong(data.getPraiseNum()) + 1));
                            data.setPraiseNum(Long.parseLong(data.getPraiseNum()) + 1 + "");
                        }


                        //请求点赞接口
                        praiseComment(data.getCid(), data.getUid());
                    }
                });

                //子评论适配器
                List<HomeCommentResult.ListBeanX.ChildPageBean.ListBean> subComments = new ArrayList<>();
                if (data.getChildPage() != null) {
                    subComments = data.getChildPage().getList();
                }
                RecyclerView rvSubComment = helper.getView(R.id.rv_sub_comment);
                rvSubComment.setLayoutManager(new LinearLayoutManager(mContext));
                // Binds one reply inside the parent row; every field it captures (helper, data,
                // options) belongs to the parent bind that created it.
                BaseQuickAdapter<HomeCommentResult.ListBeanX.ChildPageBean.ListBean, BaseViewHolder> subAdapter = new BaseQuickAdapter<HomeCommentResult.ListBeanX.ChildPageBean.ListBean, BaseViewHolder>(R.layout.item_sub_comment, subComments) {
                    @Override
                    protected void convert(BaseViewHolder subHelper, HomeCommentResult.ListBeanX.ChildPageBean.ListBean data1) {
                        TextView tvContent = subHelper.getView(R.id.tv_content);
                        String content = data1.getContent();
                        // indexOf with a negative start searches from index 0, so with no "@"
                        // endIndex can still be positive; the startIndex > 0 test excludes that
                        // case.
                        int startIndex = content.indexOf("@");
                        int endIndex = content.indexOf(":", startIndex);
                        // The name is highlighted only when "@" is not the first character and a
                        // ":" follows it. The highlighted text runs from "@" up to, but not
                        // including, the first ":" after it. For "re @Tom: hi" it is "@Tom".
                        if (startIndex > 0 && endIndex > 0) {
                            String highLightKeyWord = content.substring(startIndex, endIndex);
                            // The "@name" part is coloured black_a0 and the rest of the content
                            // keeps the view's own colour.
                            tvContent.setText(StringUtil.getHighLightKeyWord(getResources().getColor(R.color.black_a0), content, highLightKeyWord));
                        } else {
                            tvContent.setText(content);
                        }
                        ImageView ivFace = subHelper.getView(R.id.iv_face);
                        Glide.with(getContext()).load(data1.getHeadImage()).apply(options).into(ivFace);
                        ivFace.setOnClickListener(v -> {
                            if (data1.getUserPlant().equals("4")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("uid", data1.getUid());
                                Intent intent = new Intent(getContext(), OtherInfoActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                ToastUtils.show("该用户非本平台用户");
                            }
                        });
                        TextView tvNickName = subHelper.getView(R.id.tv_nickname);
                        tvNickName.setText(data1.getUserName());
                        Date date1 = DateUtil.getDateByDateTimeFormat(data1.getCreateTime());
                        ((TextView) subHelper.getView(R.id.tv_time)).setText(DateUtil.getTimeFormatText(date1));
                        ImageView ivLike1 = subHelper.getView(R.id.iv_like);
                        if (data1.getPraiseStatus().equals("1")) {
                            ivLike1.setImageDrawable(getResources().getDrawable(R.drawable.btn_comment_heart_select));
                        } else {
                            ivLike1.setImageDrawable(getResources().getDrawable(R.drawable.btn_comment_heart_normal));
                        }
                        TextView tvLikeNum1 = subHelper.getView(R.id.tv_like_num);
                        // A reply's praiseNum is an int, unlike the parent's string, so it is
                        // changed with plain arithmetic and shown without formatNum.
                        tvLikeNum1.setText(data1.getPraiseNum() + "");
                        ivLike1.setOnClickListener(v -> {
                            if (JfUtility.isLogin() && !ButtonUtils.isFastDoubleClick(ivLike1)) {
                                if (data1.getPraiseStatus().equals("1")) {
                                    ivLike1.setImageDrawable(getResources().getDrawable(R.drawable.btn_comment_heart_normal));
                                    data1.setPraiseStatus("0");
                                    int likeNum = data1.getPraiseNum() - 1;
                                    tvLikeNum1.setText(likeNum + "");
                                    data1.setPraiseNum(likeNum);
                                } else {
                                    ivLike1.setImageDrawable(getResources().getDrawable(R.drawable.btn_comment_heart_select));
                                    data1.setPraiseStatus("1");
                                    int likeNum = data1.getPraiseNum() + 1;
                                    tvLikeNum1.setText(likeNum + "");
                                    // Stores the same value as likeNum, computed again from the
                                    // model.
                                    data1.setPraiseNum(data1.getPraiseNum() + 1);
                                }

                                //请求点赞接口
                                praiseComment(data1.getCid(), data1.getUid());
                            }
                        });
                        // Tapping a reply other than the current user's own (compared with
                        // "userid" in MMKV) opens the composer with the replied name. The
                        // composer's event comes later, after these fields are saved.
                        subHelper.getView(R.id.cl_sub_comment).setOnClickListener(v -> {
                            if (!data1.getUid().equals(MMKV.defaultMMKV().decodeString("userid"))) {
                                Intent intent = new Intent(getActivity(), CommentaryDialogActivity.class);
                                intent.putExtra("showKeyboard", true);
                                intent.putExtra("isSubComment", true);
                                intent.putExtra("replyName", tvNickName.getText().toString());
                                startActivity(intent);
                                replyCid = data1.getCid();
                                // The reply's pid is used, not its cid, so the new reply is posted
                                // under the same top-level comment.
                                replyPid = data1.getPid();
                                refUid = data1.getUid();
                                replyToUid = data1.getUid();
                                // This is the parent row's position, so the new reply is inserted
                                // into the parent's reply list.
                                replyPosition = helper.getLayoutPosition();
                            }
                        });
                    }
                };
                rvSubComment.setAdapter(subAdapter);
                // With nested scrolling off, the inner list does not scroll on its own inside the
                // outer comment list.
                rvSubComment.setNestedScrollingEnabled(false);
                ConstraintLayout clSeeMore = helper.getView(R.id.cl_see_more);
                // The expand/collapse bar appears only with more than two replies; childNum 2
                // hides it, 3 shows it.
                if (data.getChildNum() > 2) {
                    clSeeMore.setVisibility(View.VISIBLE);
                } else {
                    clSeeMore.setVisibility(View.GONE);
                }
                TextView tvSeeMore = helper.getView(R.id.tv_see_more_comment);
                // When every reply is loaded the bar offers collapse, otherwise expand; 2 shown of
                // 5 gives expand with the btn_more icon.
                if (subAdapter.getData().size() >= data.getChildNum()) {
                    tvSeeMore.setText("收起");
                    Drawable drawable = getResources().getDrawable(R.drawable.btn_collapse);
                    // setCompoundDrawables draws with the drawable's current bounds, so the bounds
                    // are set to its intrinsic size first.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tvSeeMore.setCompoundDrawables(null, null, drawable, null);
                } else {
                    tvSeeMore.setText("展开更多回复");
                    Drawable drawable = getResources().getDrawable(R.drawable.btn_more);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tvSeeMore.setCompoundDrawables(null, null, drawable, null);
                }
                // Tapping the parent row replies to the top-level comment itself: cid and pid both
                // take its cid, and refUid comes from its getRefUid.
                helper.getView(R.id.cl_sub_comment).setOnClickListener(v -> {
                    if (!data.getUid().equals(MMKV.defaultMMKV().decodeString("userid"))) {
                        Intent intent = new Intent(getActivity(), CommentaryDialogActivity.class);
                        intent.putExtra("showKeyboard", true);
                        intent.putExtra("isSubComment", true);
                        startActivity(intent);
                        replyCid = data.getCid();
                        replyPid = data.getCid();
                        refUid = data.getRefUid();
                        replyToUid = data.getUid();
                        replyPosition = helper.getLayoutPosition();
                    }
                });
                tvSeeMore.setOnClickListener(v -> {
                    int pageNum = data.getChildPage().getPageNum();
                    int pSize = data.getChildPage().getPageSize();
                    // addComment is set after a local reply insert or a collapse, when the shown
                    // list no longer matches server paging. Paging then restarts at page 1 with a
                    // size of the shown count plus 8; with 3 shown it requests page 1 of size 11,
                    // and the response replaces the list.
                    if (data.isAddComment()) {
                        //重置页码
                        pageNum = 1;
                        //加大每页展示的评论数
                        pSize = subAdapter.getData().size() + 8;
                    } else {
                        //加载更多回复，页面+1
                        pageNum += 1;
                    }
                    // Collapse keeps the first two replies. Because the bar is visible only when
                    // childNum > 2, reaching this branch means at least three replies are loaded,
                    // so subList(0, 2) is in range.
                    if (subAdapter.getData().size() >= data.getChildNum()) {

                        //子评论列表只展示前两条
                        List<HomeCommentResult.ListBeanX.ChildPageBean.ListBean> splitList = subAdapter.getData().subList(0, 2);
                        // The bean is fetched by the row's current layout position so the change
                        // lands on the row that was tapped.
                        HomeCommentResult.ListBeanX workData = adapter.getData().get(helper.getLayoutPosition());
                        workData.setAddComment(true);
                        HomeCommentResult.ListBeanX.ChildPageBean updatePage = workData.getChildPage();
                        //重置子评论页码
                        updatePage.setPageNum(1);
                        //添加子评论（两条）
                        updatePage.setList(splitList);
                        updatePage.setPageSize(splitList.size());
                        // Passing the bean as payload still triggers convert, which builds a new
                        // reply adapter over the two-item list.
                        adapter.notifyItemChanged(helper.getLayoutPosition(), workData);

                    } else {
                        //请求新的子评论数据
                        loadChildComments(data.getVid(), data.getCid(), pageNum, pSize, helper.getLayoutPosition(), data.isAddComment());

                    }
                });
            }
        };
        xrData.setAdapter(adapter);
        xrData.setNestedScrollingEnabled(false);
        // Pull-to-refresh is disabled; the only gesture left is load-more at the bottom of the
        // list.
        refreshLayout.setEnableRefresh(false);
        pageNumber = 1;
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // The page is advanced before fetching, so handleResult sees a page above 1 and
            // appends.
            pageNumber++;
            loadComments();
        });

        //初始化评论数
        tvCommentCount.setText(String.format("评论 %s", JfUtility.formatNum(Long.parseLong(getArguments().getString("count")))));

        videoId = getArguments().getString("videoId");
        // This value is also sent by sendComment, and a reply-row tap overwrites it with the
        // replied user's id.
        refUid = getArguments().getString("refUid");
        //初始化评论差量
        commentDelta = 0;

        //请求评论
        loadComments();
        //初始化评论差量
        commentDelta = 0;
    }

    /**
     * Returns the display height minus offset, or 1920 when there is no context or window manager.
     */
    private int computePeekHeight() {
        if (getContext() != null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            if (wm != null) {
                wm.getDefaultDisplay().getSize(point);
                return point.y - getOffset();
            }
        }

        // The fallback is returned as-is, without subtracting offset.
        return 1920;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Read on each onStart, so a new value applies the next time the sheet starts.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    @OnClick({R.id.tv_content, R.id.iv_close, R.id.btn_emotion})
    public void onViewClicked(View v) {
        Intent intent = new Intent(getActivity(), CommentaryDialogActivity.class);
        switch (v.getId()) {
            case R.id.tv_content:
                if (JfUtility.isLogin()) {
                    intent.putExtra("showKeyboard", true);
                    intent.putExtra("isSubComment", false);
                    startActivity(intent);
                }
                break;
            case R.id.iv_close:
                // A BottomSheetDialog dismisses itself when its sheet reaches the hidden state, so
                // this closes the dialog with the sheet's slide-out.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                break;
            case R.id.btn_emotion:
                if (JfUtility.isLogin()) {
                    intent.putExtra("showKeyboard", false);
                    intent.putExtra("isSubComment", false);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Sends {comm, praise:{uid, praiseType "2", vid, cid, refUid}} as JSON in the "data" form
     * field; the same call is made for like and unlike, and a successful reply is ignored.
     */
    private void praiseComment(String cid, String refUid) {
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        Map<String, String> data = new HashMap<>();
        params.put("praise", data);
        data.put("uid", MMKV.defaultMMKV().decodeString("userid"));
        data.put("praiseType", "2");
        data.put("vid", videoId);
        data.put("cid", cid);
        data.put("refUid", refUid);
        // NO_CACHE makes every request go to the network instead of returning a stored response.
        Disposable disposable = EasyHttp.post("recommenda/commentPraise")
                .baseUrl("https://www.api.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object s) {
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Requests page pageNumber of top-level comments for the video, sending comm, vid, uid and
     * page {pageNumber, pageSize}, and merges the result in handleResult.
     */
    private void loadComments() {
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        params.put("vid", videoId);
        params.put("uid", MMKV.defaultMMKV().decodeString("userid"));
        Map<String, Object> page = new HashMap<>();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        params.put("page", page);

        Disposable disposable = EasyHttp.post("recommendca/commentPage")
                .baseUrl("https://www.api.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                //自己需要转JSON的对象
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<HomeCommentResult>() {
                    @Override
                    public void onSuccess(HomeCommentResult data) {
                        handleResult(data);
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());

                        // finishLoadMore(delay, success, noMoreData) ends the load-more animation
                        // after 500 ms, marks it failed and sets no more data, so load-more stays
                        // off until a later full page calls setNoMoreData(false).
                        refreshLayout.finishLoadMore(500, false, true);
                    }

                    private void handleResult(HomeCommentResult data) {
                        List<HomeCommentResult.ListBeanX> datas = data.getList();
                        // Page 1 (first load or after a post) replaces the list; later pages are
                        // appended.
                        if (pageNumber == 1) {
                            comments.clear();
                            comments.addAll(datas);
                            adapter.notifyDataSetChanged();

                        } else {
                            adapter.addData(datas);
                        }
                        // More pages are offered only when the page was full and the local count
                        // differs from the server total; with a total of 25, pages of 10, 10 and 5
                        // end on the third, and with a total of 20 the second full page ends it
                        // because the count reaches 20.
                        if (datas.size() == pageSize && comments.size() != data.getTotal()) {
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishLoadMore(500, true, false);
                        } else {
                            refreshLayout.finishLoadMore(500, true, true);
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Fetches one page of replies for the top-level comment cid (sent as pid) and merges them into
     * the row at layoutPosition.
     */
    private void loadChildComments(String vid, String cid, int pageNum, int pageSize, int layoutPosition, boolean addComment) {
        Map<String, Object> childPage = new HashMap<>();
        childPage.put("pageNumber", pageNum);
        childPage.put("pageSize", pageSize);
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        params.put("vid", vid);
        params.put("pid", cid);
        params.put("page", childPage);

        Disposable disposable = EasyHttp.post("recommendca/commentChildList")
                .baseUrl("https://www.api.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                //自己需要转JSON的对象
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<SubCommentList>() {
                    @Override
                    public void onSuccess(SubCommentList data) {
                        handleChildList(data);
                    }

                    @Override
                    public void onError(ApiException e) {

                    }

                    private void handleChildList(SubCommentList data) {
                        HomeCommentResult.ListBeanX workData = adapter.getData().get(layoutPosition);
                        // The server total replaces the local reply count, so the expand/collapse
                        // test in convert compares against fresh numbers.
                        workData.setChildNum(data.getTotal());
                        // Clearing addComment makes the next expand continue from the stored
                        // pageNum instead of restarting at page 1.
                        workData.setAddComment(false);
                        //更新页面index
                        workData.getChildPage().setPageNum(pageNum);
                        //分两种情况
                        if (addComment) {
                            //添加评论，直接替换列表
                            workData.getChildPage().setList(data.getList());
                        } else {
                            //加载更多，添加原列表
                            workData.getChildPage().getList().addAll(data.getList());
                        }
                        // The server's page size is stored, so the next expand requests pageNum +
                        // 1 with this size.
                        workData.getChildPage().setPageSize(data.getPageSize());
                        adapter.notifyItemChanged(layoutPosition, workData);
                    }
                });
        disposables.add(disposable);
    }

    @Subscribe
    public void onMessageEvent(CEvent.HomeCommentary commentary) {
        if (!commentary.isSubComment) {
            //直接评论，调用发表评论接口
            sendComment(commentary.commentary);
        } else {
            sendChildComment(commentary.commentary);
            //子评论，单独调用对应接口
        }
    }

    /**
     * Posts a reply with parent "0", pid the top-level comment, buid the replied user and refUid
     * from the field; the response is the new reply bean.
     */
    private void sendChildComment(String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        Map<String, String> data = new HashMap<>();
        params.put("comment", data);
        data.put("uid", MMKV.defaultMMKV().decodeString("userid"));
        data.put("vid", videoId);
        data.put("refUid", refUid);
        data.put("pid", replyPid);
        data.put("buid", replyToUid);
        data.put("parent", "0");
        data.put("content", content);
        Disposable disposable = EasyHttp.post("recommenda/comment")
                .baseUrl("https://www.api.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<HomeCommentResult.ListBeanX.ChildPageBean.ListBean>() {
                    @Override
                    public void onSuccess(HomeCommentResult.ListBeanX.ChildPageBean.ListBean data) {
                        handleChildComment(data);
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    private void handleChildComment(HomeCommentResult.ListBeanX.ChildPageBean.ListBean data) {
                        // replyPosition was saved when the row was tapped, so the reply goes into
                        // that row's comment.
                        HomeCommentResult.ListBeanX workData = adapter.getData().get(replyPosition);
                        HomeCommentResult.ListBeanX.ChildPageBean childPage = workData.getChildPage();
                        if (childPage == null) {
                            childPage = new HomeCommentResult.ListBeanX.ChildPageBean();
                        }
                        List<HomeCommentResult.ListBeanX.ChildPageBean.ListBean> list = childPage.getList();
                        // The new reply goes to the top, the page becomes page 1 sized to the
                        // list, childNum grows by one, and addComment makes the next expand reload
                        // from page 1. With 2 of 5 shown, the list becomes 3 and childNum 6.
                        list.add(0, data);
                        childPage.setList(list);
                        childPage.setPageNum(1);
                        childPage.setPageSize(list.size());
                        workData.setChildNum(workData.getChildNum() + 1);
                        workData.setChildPage(childPage);
                        workData.setAddComment(true);
                        adapter.notifyItemChanged(replyPosition, workData);
                        // Replies count toward the total too, so the header and the commentChange
                        // event include them.
                        commentDelta++;

                        //刷新评论总数
                        tvCommentCount.setText(String.format("评论 %s", JfUtility.formatNum(Long.parseLong(getArguments().getString("count")) + commentDelta)));

                        //修改header的评论
                        EventBus.getDefault().post(new CEvent.commentChange(JfUtility.formatNum(Long.parseLong(getArguments().getString("count")) + commentDelta), videoId));
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Posts a top-level comment with parent "1"; the response body is ignored, and on success page
     * 1 is reloaded so the new comment comes from the server.
     */
    private void sendComment(String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        Map<String, String> data = new HashMap<>();
        params.put("comment", data);
        data.put("uid", MMKV.defaultMMKV().decodeString("userid"));
        data.put("vid", videoId);
        data.put("content", content);
        data.put("refUid", refUid);
        data.put("parent", "1");
        Disposable disposable = EasyHttp.post("recommenda/comment")
                .baseUrl("https://www.api.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        //发布评论成功，回到第一页 ，刷新一级列表
                        pageNumber = 1;
                        //记录+1
                        commentDelta++;
                        // The reload runs asynchronously; the count text below updates at once,
                        // before the list changes.
                        loadComments();

                        //刷新评论总数
                        tvCommentCount.setText(String.format("评论 %s", JfUtility.formatNum(Long.parseLong(getArguments().getString("count")) + commentDelta)));

                        //修改header的评论
                        EventBus.getDefault().post(new CEvent.commentChange(JfUtility.formatNum(Long.parseLong(getArguments().getString("count")) + commentDelta), videoId));
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView; each pending request is then cancelled so its
        // callback does not touch the destroyed views.
        EventBus.getDefault().unregister(this);
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
