/*
 * Lays out a vertical list whose PagerSnapHelper makes every fling or drag come to rest on one
 * page. The list's child attach and detach events and its scroll state drive the
 * PageScrollListener. The sign of the last scroll step, kept in drift, tells whether a page that
 * leaves was passed going forward.
 */
package com.lormezo.customized.view.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A vertical list of full-screen pages: a fling or drag settles on one page, and the
 * {@link PageScrollListener} hears which page is shown and which left.
 */
public class HomeLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    /**
     * Attached to the RecyclerView when this manager is, so snapping needs no setup from callers.
     */
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private PageScrollListener listener;
    /**
     * Last dy given to scrollVerticallyBy; positive or zero means the list moved toward later
     * pages.
     */
    private int drift;

    public HomeLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setPageScrollListener(PageScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        // Removing first keeps a re-attach from registering this listener twice and doubling every
        // event.
        view.removeOnChildAttachStateChangeListener(this);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // Fires when a page attaches while it is the only child, as for the first page after an
        // empty list.
        if (listener != null && getChildCount() == 1) {
            listener.onInitComplete();
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (listener != null) {
            // A drift of zero also counts as moving on.
            listener.onPageRelease(drift >= 0, getPosition(view));
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
            // After scrolling stops, the snapped page, if found, is reported along with whether it
            // is the last.
            View page = snapHelper.findSnapView(this);
            if (page != null) {
                int position = getPosition(page);
                listener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
