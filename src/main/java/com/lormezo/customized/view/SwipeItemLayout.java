/*
 * Lays out the content child to fill the row and the optional menu child just beyond its right
 * edge. Opening the row means scrolling it right by up to the menu's width. scrollTo clamps every
 * scroll to that range, smoothTo animates to a target through the OverScroller, and computeScroll
 * advances the animation each frame. The nested ItemTouchListener, added to the RecyclerView,
 * turns horizontal drags into these scrolls. It keeps track of which row is open.
 */
package com.lormezo.customized.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

/**
 * A list row whose first child (the content) fills the row and whose second child (the menu,
 * e.g. a delete button) waits beyond its right edge; swiping the row left slides the menu in.
 * Add an {@link ItemTouchListener} to the RecyclerView to get the swipes.
 */
public class SwipeItemLayout extends ViewGroup {

    /**
     * Drives the open and close animations; only computeScroll applies its positions.
     */
    private final OverScroller scroller;

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
    }

    /**
     * Zero with no menu child, which makes the row impossible to open since scrollTo clamps to
     * this.
     */
    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A first child is required; there is no check for an empty layout.
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        // With no width limit the row takes the content's own width; otherwise it takes the full
        // given size.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? content.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = content.getMeasuredHeight();
        setMeasuredDimension(width, height);
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // The content is measured again at exactly the row's size so it fills the row.
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exactHeight);
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // The menu gets its own layout width, capped at the row's width, and the row's exact
            // height.
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0,
                    menu.getLayoutParams().width), exactHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        getChildAt(0).layout(0, 0, width, height);
        if (getChildCount() > 1) {
            // Placed off the right edge; it comes into view only as scrollX grows.
            getChildAt(1).layout(width, 0, width + menuWidth(), height);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps x to 0..menuWidth and ignores y. With a 200px menu, scrollTo(260) stops at 200
        // and scrollTo(-30) at 0.
        super.scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
    }

    void smoothTo(int x) {
        // Animates from the current offset to x over 250ms; the frames come from computeScroll.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame takes the next animated offset and asks for another frame until the animation
        // ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    /**
     * A recycled row comes back closed.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scroller.abortAnimation();
        // The animation is stopped first so it cannot reopen the row after this reset.
        scrollTo(0, 0);
    }

    /**
     * Drags SwipeItemLayout rows sideways and lets them settle open or closed; one row is open at a
     * time, and a touch on another row or on an open row's content first closes it.
     */
    public static class ItemTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * Distance a finger must move before a horizontal drag is taken over.
         */
        private final int touchSlop;
        private SwipeItemLayout target;
        /**
         * The row left open by the last release, if any, so a later touch can close it.
         */
        private SwipeItemLayout open;
        private float downX;
        private float downY;
        /**
         * The row's scroll offset at touch-down, so dragging continues from where it was.
         */
        private int downScroll;
        private boolean dragging;

        public ItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                dragging = false;
                downX = e.getX();
                downY = e.getY();
                View child = rv.findChildViewUnder(downX, downY);
                target = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                // Closes the open row when the touch lands on another row, or on the open row's
                // visible content rather than its menu. Row 1080 wide, menu 200, fully open: the
                // content shows over 0..880, so downX 500 closes it and downX 950 reaches the
                // menu.
                if (open != null && open.getScrollX() > 0 && (open != target
                        || downX - open.getLeft() < open.getWidth() - open.getScrollX())) {
                    open.smoothTo(0);
                    open = null;
                    target = null;
                    // Taking the whole gesture means this touch only closes the row and never
                    // drags or taps anything.
                    return true;
                }
                // Zero when the touch is on no swipe row.
                downScroll = target == null ? 0 : target.getScrollX();
            } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && target != null && !dragging) {
                float dx = e.getX() - downX;
                // Needs more than the touch slop sideways and more sideways than vertical
                // movement, so vertical list scrolling still works.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                    dragging = true;
                    // Stops the RecyclerView's parent from taking the rest of the gesture.
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            // Once true, the rest of the gesture goes to onTouchEvent instead of the list.
            return dragging;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (!dragging || target == null) {
                return;
            }
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                // Moving the finger left makes dx negative, which raises scrollX; scrollTo keeps
                // it within the menu's width.
                target.scrollTo(downScroll - (int) (e.getX() - downX), 0);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Opens if more than half the menu shows: menu 200, scrollX 120 > 100 opens, 80
                // closes.
                boolean toOpen = target.getScrollX() > target.menuWidth() / 2;
                target.smoothTo(toOpen ? target.menuWidth() : 0);
                // Only a row released open is remembered.
                open = toOpen ? target : null;
                dragging = false;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
