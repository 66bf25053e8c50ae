package com.github.library;

import android.view.View;

/** Stand-in for the com.github.library BRVAH fork's BaseViewHolder: the BRVAH stand-in's holder (getView, setText). */
public class BaseViewHolder extends com.chad.library.adapter.base.BaseViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
