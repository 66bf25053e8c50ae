/*
 * Follows the pull with the drag halved and capped at twice the header or footer height, where
 * SmartRefreshLayout damps it progressively and bounces back with animation. Of the multi-purpose
 * listener only onRefresh, onLoadMore and onHeaderMoving are called; the library also reports
 * state changes and each start and finish of header and footer.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.1's SmartRefreshLayout: a layout around its one content view
 * (the XML child). A downward drag while the content cannot scroll up pulls out the header and,
 * released past its height, starts a refresh; an upward drag at the bottom pulls out the footer and
 * starts a load-more (unless disabled or no more data). The finish calls end them. No animation:
 * header, footer and content are simply moved by the drag offset.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int NONE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private int mState, mSpinner, mHeaderHeight, mFooterHeight;
    private final int mTouchSlop;
    private float mTouchX, mTouchY;
    private boolean mEnableRefresh = true, mEnableLoadMore, mManualLoadMore, mEnableAutoLoadMore = true,
            mEnableLoadMoreWhenContentNotFull = true, mNoMoreData;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnMultiPurposeListener mMultiPurposeListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    /** Takes the first child that is no header or footer as the content, then adds the missing header and footer. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof RefreshInternal) {
                if (mHeader == null && v instanceof RefreshHeader) mHeader = (RefreshHeader) v;
                else if (mFooter == null && v instanceof RefreshFooter) mFooter = (RefreshFooter) v;
            } else if (mContent == null) {
                mContent = v;
            }
        }
        Context c = getContext();
        if (mHeader == null) {
            setRefreshHeader(sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(c, this) : new ClassicsHeader(c));
        }
        if (mFooter == null) {
            mFooter = sFooterCreator != null ? sFooterCreator.createRefreshFooter(c, this) : new ClassicsFooter(c);
            addView(mFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mFooter.setNoMoreData(mNoMoreData);
        }
    }

    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        return setRefreshHeader(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /** Uses the given header, sized width x height (px or a LayoutParams constant). */
    public RefreshLayout setRefreshHeader(RefreshHeader header, int width, int height) {
        if (mHeader != null) removeView(mHeader.getView());
        mHeader = header;
        addView(header.getView(), new LayoutParams(width, height));
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Also turns load-more on, unless setEnableLoadMore was called. */
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    /** When on, any upward pull at the bottom starts a load-more, however short. */
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    /** When off, content too short to scroll does not load more. */
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    /** Starts a refresh as if pulled (after the pending layout); false when one cannot start. */
    public boolean autoRefresh() {
        if (mState != NONE || !mEnableRefresh) return false;
        post(() -> {
            if (mState == NONE) startRefresh();
        });
        return true;
    }

    public RefreshLayout finishRefresh() {
        // Ends after just a post; the library's no-argument finishRefresh first waits until the
        // refresh has been shown a short minimum time.
        return finishRefresh(0, true);
    }

    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    public RefreshLayout finishRefresh(int delayed, boolean success) {
        postDelayed(() -> finish(REFRESHING, mHeader, success), delayed);
        return this;
    }

    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    /** Ends the load-more after delayed ms; with noMoreData, further load-more is blocked. */
    public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        postDelayed(() -> {
            if (noMoreData) setNoMoreData(true);
            finish(LOADING, mFooter, success);
        }, delayed);
        return this;
    }

    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) mFooter.setNoMoreData(noMoreData);
        return this;
    }

    public RefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    private void finish(int state, RefreshInternal view, boolean success) {
        if (mState != state) return;
        mState = NONE;
        // The delay the header returns is ignored and the views go back at once; the library holds
        // the header that many ms before rebounding.
        view.onFinish(this, success);
        moveSpinner(0, false);
    }

    private void startRefresh() {
        mState = REFRESHING;
        moveSpinner(mHeaderHeight, false);
        mHeader.onStartAnimator(this, mHeaderHeight, 2 * mHeaderHeight);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        else if (mMultiPurposeListener == null) finishRefresh(3000);
        if (mMultiPurposeListener != null) mMultiPurposeListener.onRefresh(this);
    }

    private void startLoadMore() {
        mState = LOADING;
        moveSpinner(-mFooterHeight, false);
        mFooter.onStartAnimator(this, mFooterHeight, 2 * mFooterHeight);
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        else if (mMultiPurposeListener == null) finishLoadMore(2000);
        if (mMultiPurposeListener != null) mMultiPurposeListener.onLoadMore(this);
    }

    /** Moves content, header and footer down by spinner px (up when negative) and reports it. */
    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        // Every child moves by the same offset, whatever getSpinnerStyle returns; the library
        // places and moves a header according to that style.
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(spinner);
        if (spinner >= 0 && mHeader != null) {
            float percent = mHeaderHeight == 0 ? 0 : (float) spinner / mHeaderHeight;
            mHeader.onMoving(dragging, percent, spinner, mHeaderHeight, 2 * mHeaderHeight);
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onHeaderMoving(mHeader, dragging, percent, spinner, mHeaderHeight, 2 * mHeaderHeight);
            }
        }
        if (spinner <= 0 && mFooter != null) {
            mFooter.onMoving(dragging, mFooterHeight == 0 ? 0 : (float) -spinner / mFooterHeight, -spinner, mFooterHeight, 2 * mFooterHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0, h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v == mContent) {
                measureChild(v, widthMeasureSpec, heightMeasureSpec);
                w = v.getMeasuredWidth();
                h = v.getMeasuredHeight();
            } else {
                measureChild(v, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /** The header sits just above the content, the footer just below the layout's bottom. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop(), bottom = getHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            int w = v.getMeasuredWidth(), h = v.getMeasuredHeight();
            if (v == mContent) {
                v.layout(getPaddingLeft(), top, getPaddingLeft() + w, top + h);
            } else if (mHeader != null && v == mHeader.getView()) {
                v.layout(0, top - h, w, top);
                mHeaderHeight = h;
            } else if (mFooter != null && v == mFooter.getView()) {
                v.layout(0, bottom, w, bottom + h);
                mFooterHeight = h;
            }
        }
        // A refresh started before the first layout shows its header now.
        if (mState == REFRESHING && mSpinner != mHeaderHeight) moveSpinner(mHeaderHeight, false);
        if (mState == LOADING && mSpinner != -mFooterHeight) moveSpinner(-mFooterHeight, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }

    /** Children may not stop this layout from watching the drag; the request still goes up. */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /** Follows a touch; returns true while it drags the header or footer. */
    private boolean track(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = x;
                mTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mTouchY;
                if (mState == NONE && mContent != null && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(x - mTouchX)) {
                    float cx = x - mContent.getLeft(), cy = y - mContent.getTop();
                    boolean pull = dy > 0 ? mEnableRefresh && !canScroll(mContent, -1, cx, cy)
                            : mEnableLoadMore && !canScroll(mContent, 1, cx, cy)
                            && (mEnableLoadMoreWhenContentNotFull || canScroll(mContent, -1, cx, cy));
                    if (pull) {
                        mState = dy > 0 ? PULL_DOWN : PULL_UP;
                        mTouchY = y;
                        dy = 0;
                    }
                }
                if (mState == PULL_DOWN) moveSpinner(Math.min(Math.max(0, (int) (dy / 2)), 2 * mHeaderHeight), true);
                if (mState == PULL_UP) moveSpinner(Math.max(Math.min(0, (int) (dy / 2)), -2 * mFooterHeight), true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == PULL_DOWN && mSpinner >= mHeaderHeight && mHeaderHeight > 0) {
                    startRefresh();
                } else if (mState == PULL_UP && !mNoMoreData && (mEnableAutoLoadMore || -mSpinner >= mFooterHeight)) {
                    startLoadMore();
                } else if (mState == PULL_DOWN || mState == PULL_UP) {
                    mState = NONE;
                    moveSpinner(0, false);
                }
                return false;
        }
        return mState == PULL_DOWN || mState == PULL_UP;
    }

    /** Whether v, or a visible descendant under (x, y) in v's coordinates, can scroll in direction dir. */
    private static boolean canScroll(View v, int dir, float x, float y) {
        if (v.canScrollVertically(dir)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                float cx = x + g.getScrollX() - c.getLeft(), cy = y + g.getScrollY() - c.getTop();
                if (c.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()
                        && canScroll(c, dir, cx, cy)) return true;
            }
        }
        return false;
    }
}
