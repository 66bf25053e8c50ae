package com.github.library;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the com.github.library BRVAH fork's BaseQuickAdapter: the BRVAH stand-in (convert,
 * data, empty/header/footer views, mContext) plus the fork's OnRecyclerViewItemClickListener.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends com.chad.library.adapter.base.BaseQuickAdapter<T, K> {
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /** Reports item clicks with the data position. */
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        setOnItemClickListener((adapter, view, position) -> listener.onItemClick(view, position));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
