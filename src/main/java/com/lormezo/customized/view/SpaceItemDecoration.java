package com.lormezo.customized.view;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for a linear list along its orientation: {@code space} between items, {@code start}
 * before the first item and {@code end} after the last.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int start;
    private final int end;
    private final int orientation;

    /**
     * For a horizontal list.
     */
    public SpaceItemDecoration(int space, int start, int end) {
        this(space, start, end, LinearLayoutManager.HORIZONTAL);
    }

    /**
     * @param orientation LinearLayoutManager.HORIZONTAL (0) or VERTICAL (1)
     */
    public SpaceItemDecoration(int space, int start, int end, int orientation) {
        this.space = space;
        this.start = start;
        this.end = end;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This is -1 for a view no longer in the adapter, which then gets nothing before it and
        // space after it.
        int position = parent.getChildAdapterPosition(view);
        int before = position == 0 ? start : 0;
        // Gaps go after items, so n items take start + (n-1)·space + end. For example, 3 items
        // with space 8, start 16 and end 16 take 16+8+8+16 = 48. A single item gets both start and
        // end.
        int after = position == state.getItemCount() - 1 ? end : space;
        // Any orientation other than HORIZONTAL is laid out as vertical.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }
}
