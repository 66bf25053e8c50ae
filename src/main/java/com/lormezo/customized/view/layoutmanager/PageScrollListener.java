package com.lormezo.customized.view.layoutmanager;

/**
 * Page events of a {@link HomeLayoutManager}.
 */
public interface PageScrollListener {

    /**
     * The first page is laid out.
     */
    void onInitComplete();

    /**
     * A page left the screen; isNext is true when the list moved on to a later page.
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * The list came to rest on a page; isBottom is true for the last one.
     */
    void onPageSelected(int position, boolean isBottom);
}
