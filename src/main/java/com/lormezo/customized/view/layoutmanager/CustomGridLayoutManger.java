package com.lormezo.customized.view.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * A vertical grid that skips a layout pass instead of crashing when its adapter's data changed
 * before the change was announced (RecyclerView's "Inconsistency detected"); the announced
 * change lays it out again.
 */
public class CustomGridLayoutManger extends GridLayoutManager {

    public CustomGridLayoutManger(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("CustomGridLayoutManger", e);
        }
    }
}
